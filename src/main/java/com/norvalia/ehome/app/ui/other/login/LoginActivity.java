/*
 * Runs the login screen in two ways: phone number and password, or authorization through a social
 * platform via UMShareAPI. Both ways post a request with HttpTask, and the login response is
 * turned into a Message for onUiMessage. On success it stores the account, updates AppDataCache,
 * sends refresh broadcasts, may start ChatService, and finishes with finishWithFade. A platform
 * login runs startOauth, then fetchPlatformInfo, then doThirdPartyLogin. If the returned user has
 * no portrait, the platform avatar is uploaded through onWorkerMessage and the new path is saved
 * by modifyUserInfo. Both request paths need imei, which is read from the device once
 * READ_PHONE_STATE is held.
 */
package com.norvalia.ehome.app.ui.other.login;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.igexin.sdk.PushManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.norvalia.ehome.app.ApiResponseUtils;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.AppDataCache;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.HttpTask;
import com.norvalia.ehome.app.LoadingDialog;
import com.norvalia.ehome.app.MessageDbHelper;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.RequestParams;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.ResponseParser;
import com.norvalia.ehome.app.ChatMessageStore;
import com.norvalia.ehome.app.UserEntity;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.ui.main.service.ChatService;
import com.norvalia.ehome.app.ui.marriage.activity.MarriageActivity;
import com.norvalia.ehome.app.ui.other.findpwd.FindPwdActivity;
import com.norvalia.ehome.app.ui.other.register.RegisterActivity;
import com.norvalia.ehome.app.utils.AppLogger;
import com.norvalia.ehome.app.utils.BitmapUtils;
import com.norvalia.ehome.app.utils.CommonUtil;
import com.norvalia.ehome.app.utils.DeviceUtils;
import com.norvalia.ehome.app.utils.MultipartUploader;
import com.norvalia.ehome.app.utils.NetworkUtils;
import com.norvalia.ehome.app.utils.StringUtils;
import com.norvalia.ehome.app.view.ClearEditText;

import java.io.IOException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类名称：com.norvalia.ehome.app.ui.other.login
 * <p>
 * 类描述：登录界面
 */
public class LoginActivity extends BaseWorkerActivity {
    /**
     * Message codes for onUiMessage and onWorkerMessage; all are distinct, so no value matches two
     * cases. REQUEST_PHONE_PERMISSION is only the request code passed to requestPermissions and
     * matched in onRequestPermissionsResult.
     */
    private static final int MSG_LOGIN_OK = 0x0002; // 登录成功
    private static final int MSG_LOGIN_FAILED = 0x0003; // 登录失败
    private static final int MSG_OTHER_LOGIN_FAILED = 0x0004; // 第三方登录失败
    private static final int MSG_OTHER_LOGIN_OK = 0x0006; // 第三方登录成功
    private static final int MSG_INFO_UPDATE_FAILED = 0x0005; // 信息修改失败
    private static final int MSG_AVATAR_UPLOAD_FAILED = 0x0007; // 头像上传失败
    private static final int REQUEST_PHONE_PERMISSION = 0x0008;


    private static final int MSG_MODIFY_INFO = 0x0009; // 修改信息
    private static final int MSG_UPLOAD_AVATAR = 0x0010; // 上传头像

    private static final String TAG = LoginActivity.class.getSimpleName();

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView titleView;

    /**
     * True when the launching Intent carries an isMarriage extra. It decides whether a RESULT_OK
     * with a status extra is set before the screen finishes.
     */
    private boolean fromMarriage;

    private SharedPreferences preferences;
    private UMShareAPI shareApi;

    @BindView(R.id.login_PhoneNum)
    ClearEditText login_phonenum;
    @BindView(R.id.login_pwd)
    EditText login_pwd;
    @BindView(R.id.login_checkbox)
    CheckBox checkBox;
    @BindView(R.id.qq_login)
    ImageView qq_login;
    @BindView(R.id.sina_login)
    ImageView sina_login;
    @BindView(R.id.wechat_login)
    ImageView wechat_login;

    /**
     * 密码
     */
    private String password;
    /**
     * These fields are filled by startOauth and fetchPlatformInfo during a platform login. They
     * are read later by doThirdPartyLogin, the MSG_OTHER_LOGIN_OK branch and modifyUserInfo, and
     * each new platform login overwrites them.
     */
    private String openId;
    private String accessToken;
    private String loginType;
    private String avatarUrl;
    private String nickName;
    private String avatarPath;
    private String gender;
    private String phone;
    /**
     * Starts as an empty string. startOauth replaces it with the platform's unionid for WEIXIN, or
     * with a fixed value for the other platforms.
     */
    private String unionId = "";

    /**
     * volatile because loadAvatarAsync writes it from its own thread while uploadAvatar reads it
     * later. The write becomes visible to the reading thread without extra locking.
     */
    private volatile Bitmap avatarBitmap;

    /**
     * Device id sent with every login request. It stays null until it is read in initViews or
     * after the permission is granted, and both doLogin and doThirdPartyLogin refuse to send while
     * it is empty.
     */
    String imei;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initViews() {
        initSystemBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        titleView.setText("登录");

        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        // Must run after the views are bound, since it attaches a listener to checkBox that
        // changes login_pwd.
        initPasswordToggle();
        // Needed before any platform button is tapped, because startOauth, fetchPlatformInfo and
        // onActivityResult all call it.
        shareApi = UMShareAPI.get(getApplicationContext());

        // From Android 6.0, READ_PHONE_STATE is granted at run time, so the id is read only after
        // a check; below that version it is read directly. When a request dialog is shown, imei
        // stays null until onRequestPermissionsResult runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                // 先判断有没有权限，没有就在这里进行权限的申请
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_PHONE_PERMISSION);
            } else {
                // 已有读取手机状态权限
                imei = CommonUtil.getDeviceId(this);
            }
        } else {
            imei = CommonUtil.getDeviceId(this);
        }

        Intent intent = getIntent();
        // Only the presence of the extra is tested, so an extra holding false still counts as
        // coming from the marriage screen.
        fromMarriage = intent.hasExtra("isMarriage");
    }

    /**
     * 设置显示密码监听
     */
    private void initPasswordToggle() {
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // HideReturnsTransformationMethod shows the typed characters and
                // PasswordTransformationMethod masks them again. Only the display changes; the
                // text itself stays the same.
                if (isChecked) {
                    // 选中时显示密码
                    login_pwd
                            .setTransformationMethod(HideReturnsTransformationMethod
                                    .getInstance());
                } else {
                    login_pwd
                            .setTransformationMethod(PasswordTransformationMethod
                                    .getInstance());
                }
            }
        });
    }


    /**
     * 登录
     */
    @OnClick(R.id.login_btn)
    public void clickBtnLogin() {
        hideSoftInput(this);
        // The phone number is trimmed but the password is kept exactly as typed, so any
        // surrounding spaces are part of what is sent and stored.
        phone = login_phonenum.getText().toString().trim();
        password = login_pwd.getText().toString();
        // The checks run in order and stop at the first failure, each with its own toast: empty
        // account, wrong mobile format, blank password, then no network. doLogin runs only when
        // all of them pass.
        if (StringUtils.isEmpty(phone)) {
            showToast("亲，帐号不能为空哦！");
        } else if (!StringUtils.isMobileNumber(phone)) {
            showToast("亲，您帐号的格式错误了哦！");
        } else if (StringUtils.isBlank(password)) {
            showToast("亲，密码不能为空哦！");
        } else if (!NetworkUtils.isNetworkConnected(this)) {
            showToast("亲，您的网络不给力哦！");
        } else {
            doLogin();
        }
    }


    private void doLogin() {

        // When the permission was refused or has not been granted yet, imei is empty and no
        // request is made.
        if (StringUtils.isEmpty(imei)) {
            showToast("未获取到读取手机权限");
        } else {
            // The dialog is created once and then reused, through mLoadingDialog, by both login
            // paths.
            if (mLoadingDialog == null) {
                mLoadingDialog = new LoadingDialog(this);
            }
            mLoadingDialog.setMessage("正在登录...");
            mLoadingDialog.show();
            HttpTask.post(ApiUrls.LOGIN, RequestParams
                            .getInstance()
                            .buildLoginParams(phone,
                                    password,
                                    imei),
                    new HttpHandler<String>("", String.class) {
                        @Override
                        public void onResult(String response, ResponseError error) {

                            // Dismissed before the result is checked, so the dialog closes on
                            // success and on failure alike.
                            if (mLoadingDialog != null) {
                                mLoadingDialog.dismiss();
                            }

                            // The outcome is posted as a Message instead of being handled here,
                            // and onUiMessage does the state updates and toasts. On failure obj
                            // holds the error text; on success it holds the raw response body.
                            if (ApiResponseUtils.isFailedResponse(response, error)) {
                                Message message = new Message();
                                message.what = MSG_LOGIN_FAILED;
                                message.obj = ApiResponseUtils.getErrorMessage(
                                        LoginActivity.this, response,
                                        error);
                                sendUiMessage(message);
                            } else {
                                Message message = new Message();
                                message.what = MSG_LOGIN_OK;
                                message.obj = response;
                                sendUiMessage(message);

                            }

                        }
                    }, false, false, true);
        }
    }

    @OnClick(R.id.rigister_btn)
    public void register() {
        Intent intent = new Intent(this, RegisterActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.login_forgot_pwd)
    public void forgetPwd() {
        Intent intent = new Intent(this, FindPwdActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.qq_login)
    public void qqLogin() {
        // loginType is sent unchanged as from_type by doThirdPartyLogin. Each platform button sets
        // its own value before authorization starts.
        loginType = "3";
        startOauth(SHARE_MEDIA.QQ);
    }

    @OnClick(R.id.sina_login)
    public void sinaLogin() {
        loginType = "4";
        startOauth(SHARE_MEDIA.SINA);
    }

    @OnClick(R.id.wechat_login)
    public void wechatLogin() {
        loginType = "2";
        startOauth(SHARE_MEDIA.WEIXIN);
    }

    /**
     * Asks shareApi to authorize on the chosen platform. On success, onComplete takes the user key
     * from openid for WEIXIN and from uid otherwise, and records access_token, then fetches the
     * profile. Errors and cancellations only show a toast.
     */
    private void startOauth(final SHARE_MEDIA platform) {
        shareApi.doOauthVerify(this, platform, new UMAuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA media, int action, Map<String, String> data) {
                if (platform == SHARE_MEDIA.WEIXIN) {
                    openId = data.get("openid");
                    unionId = data.get("unionid");
                } else if (platform == SHARE_MEDIA.QQ) {
                    openId = data.get("uid");
                    // For the platforms other than WEIXIN, unionId is set to a fixed value instead
                    // of one taken from the platform data.
                    unionId = "1";
                } else {
                    openId = data.get("uid");
                    unionId = "2";
                }
                accessToken = data.get("access_token");
                // An empty openId ends the flow here without any message to the user.
                if (StringUtils.isEmpty(openId)) {
                    return;
                }
                fetchPlatformInfo(platform);
            }

            @Override
            public void onError(SHARE_MEDIA media, int action, Throwable t) {
                showToast("授权失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA media, int action) {
                showToast("授权取消");
            }
        });
    }

    /**
     * Sends the platform identity to OTHERLOGIN. Like doLogin, it needs imei. Its parameters come
     * from fields set by startOauth and fetchPlatformInfo, so it is reached only after both
     * callbacks have run.
     */
    private void doThirdPartyLogin() {
        if (StringUtils.isEmpty(imei)) {
            showToast("未获取到读取手机权限");
        } else {
            // Hashtable.put throws NullPointerException on a null value, so every value put here
            // has to be non-null.
            Hashtable<String, Object> params = new Hashtable<>();
            params.put("from_type", loginType);
            params.put("user_account", openId);
            params.put("unionId", unionId);
            params.put("access_token", accessToken);
            params.put("source_device", 3);
            params.put("imei", imei);
            if (mLoadingDialog == null) {
                mLoadingDialog = new LoadingDialog(this);
            }
            mLoadingDialog.setMessage("登录中...");
            mLoadingDialog.show();
            HttpTask
                    .post(ApiUrls.OTHERLOGIN, params,
                            new HttpHandler<String>("", String.class) {
                                @Override
                                public void onResult(String response, ResponseError error) {

                                    if (mLoadingDialog != null) {
                                        mLoadingDialog.dismiss();
                                    }

                                    if (ApiResponseUtils.isFailedResponse(response,
                                            error)) {
                                        Message message = new Message();
                                        message.what = MSG_OTHER_LOGIN_FAILED;
                                        message.obj = ApiResponseUtils.getErrorMessage(LoginActivity.this,
                                                response,
                                                error);
                                        sendUiMessage(message);
                                    } else {
                                        Message message = new Message();
                                        message.what = MSG_OTHER_LOGIN_OK;
                                        message.obj = response;
                                        sendUiMessage(message);
                                    }

                                }
                            }, false, false, true);
        }
    }

    /**
     * Reads the profile once authorization has succeeded. SINA gives its avatar under avatar_large
     * and the others under profile_image_url. The avatar download starts on its own thread before
     * doThirdPartyLogin is called, so the bitmap may or may not be ready when an upload is
     * requested later. An error or cancellation here ends the flow silently.
     */
    private void fetchPlatformInfo(final SHARE_MEDIA platform) {
        shareApi.getPlatformInfo(this, platform, new UMAuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA media, int action, Map<String, String> data) {
                if (platform.equals(SHARE_MEDIA.SINA)) {
                    avatarUrl = data.get("avatar_large");
                } else {
                    avatarUrl = data.get("profile_image_url");
                }
                loadAvatarAsync();
                nickName = data.get("screen_name");
                gender = data.get("gender");
                doThirdPartyLogin();
            }

            @Override
            public void onError(SHARE_MEDIA media, int action, Throwable t) {
            }

            @Override
            public void onCancel(SHARE_MEDIA media, int action) {
            }
        });
    }

    /**
     * Runs from onWorkerMessage after a platform login returned no portrait. If the early download
     * has not finished, the avatar is fetched here synchronously; with no bitmap at all, nothing
     * is sent and no message follows. The bitmap is sent as a base64 file field, and the JSON
     * reply must carry a non-blank path to go on to MSG_MODIFY_INFO. A blank reply, a blank path,
     * an IOException or unparsable JSON each post MSG_AVATAR_UPLOAD_FAILED.
     */
    private void uploadAvatar() {
        if (avatarBitmap == null && avatarUrl != null) {
            avatarBitmap = ImageLoader.getInstance().loadImageSync(avatarUrl);
        }
        if (avatarBitmap != null) {
            try {
                String base64Str = BitmapUtils.toBase64(avatarBitmap);
                HashMap<String, String> headers = new HashMap<>();
                Map<String, String> params = new HashMap<>();
                params.put("file", base64Str);
                avatarPath = MultipartUploader.postWithFileMap(
                        ApiUrls.FILE_SINGLE_UPLOADING, params, null,
                        headers);
                if (StringUtils.isBlank(avatarPath)) {
                    sendEmptyUiMessage(MSG_AVATAR_UPLOAD_FAILED);
                } else {
                    // 解析返回的json
                    avatarPath = new JSONObject(avatarPath)
                            .optString("path");
                    if (!StringUtils.isBlank(avatarPath)) {
                        sendEmptyUiMessage(MSG_MODIFY_INFO);
                    } else {
                        sendEmptyUiMessage(MSG_AVATAR_UPLOAD_FAILED);
                    }
                }
            } catch (IOException e) {
                AppLogger.error("ysx", "保存图片失败");
                e.printStackTrace();
                sendEmptyUiMessage(MSG_AVATAR_UPLOAD_FAILED);
            } catch (JSONException e) {
                e.printStackTrace();
                sendEmptyUiMessage(MSG_AVATAR_UPLOAD_FAILED);
            }

        }
    }

    /**
     * Starts the avatar download early on a plain thread so it overlaps the login request. The
     * result only lands in avatarBitmap, and a null avatarUrl leaves the bitmap unset.
     */
    private void loadAvatarAsync() {
        new Thread() {
            @Override
            public void run() {
                if (avatarUrl != null) {
                    avatarBitmap = ImageLoader
                            .getInstance()
                            .loadImageSync(avatarUrl);
                }
            }
        }.start();
    }

    /**
     * Saves the uploaded avatar path and the nickname to the user record. It reads
     * account_username, which the MSG_OTHER_LOGIN_OK branch commits as openId before it queues the
     * upload; with no stored account, nothing is sent. nick_name is added only when it is known,
     * since Hashtable does not accept nulls.
     */
    private void modifyUserInfo() {
        Hashtable<String, Object> params = new Hashtable<>();
        if (nickName != null)
            params.put("nick_name", nickName);
        String account = PreferenceManager.getDefaultSharedPreferences(
                this)
                .getString("account_username",
                        null);
        if (!StringUtils
                .isBlank(account)) {
            params.put("portrait", avatarPath);
            params.put("id", AppDataCache.getInstance()
                    .getUserId());
            params.put("user_account", account);
            HttpTask
                    .post(ApiUrls.MODIFY_MINEINFO,
                            params,
                            new HttpHandler<String>(
                                    "",
                                    String.class) {
                                @Override
                                public void onResult(
                                        String response,
                                        ResponseError error) {

                                    if (ApiResponseUtils.isFailedResponse(response,
                                            error)) {
                                        Message message = new Message();
                                        message.what = MSG_INFO_UPDATE_FAILED;
                                        message.obj = ApiResponseUtils.getErrorMessage(LoginActivity.this,
                                                response,
                                                error);
                                        sendUiMessage(message);
                                    } else {
                                        // On success the response is parsed into the user info and
                                        // listeners are told to refresh. On failure the error text
                                        // goes to onUiMessage as MSG_INFO_UPDATE_FAILED.
                                        ResponseParser
                                                .getInstance()
                                                .parseUserInfo(response);
                                        sendBroadcast(new Intent(
                                                "com.update.user.info"));
                                    }

                                }
                            }, false, false, true);
        }
    }

    @Override
    protected void onUiMessage(Message inputMessage) {
        switch (inputMessage.what) {

            case MSG_LOGIN_OK:
                // 登录成功
                showToast("登录成功");
                // commit writes synchronously, so the stored account and password are saved before
                // the screen finishes.
                preferences.edit().putString("account_username", phone)
                        .commit();
                preferences.edit().putString("account_password", password).commit();

                AppDataCache.getInstance().setAccount(phone);
                AppDataCache.getInstance().setPassword(password);
                AppDataCache.getInstance().setLoggedIn(true);

                // The response body comes from doLogin as obj. It is parsed before
                // sendLoginBroadcasts, so the broadcasts and the push alias follow the user info
                // processing.
                ResponseParser.getInstance().parseUserInfo(inputMessage.obj.toString());

                sendLoginBroadcasts();


                // The service is looked up by its full class name and started only when it is not
                // already running.
                if (!CommonUtil.isServiceRunning(this,
                        "com.norvalia.ehome.app.ui.main.service.ChatService")) {
                    Intent intent_service = new Intent(this,
                            ChatService.class);
                    startService(intent_service);
                }

                // dbName is assigned from the user id in AppDataCache before the ChatMessageStore
                // is built and its tables are created.
                MessageDbHelper.dbName = AppDataCache.getInstance()
                        .getUserId();
                new ChatMessageStore(this)
                        .createTables();

                // When the screen was opened from the marriage screen, the caller gets RESULT_OK
                // with a status extra; otherwise no result is set before finishing.
                if(fromMarriage) {
                    Intent it = new Intent(this, MarriageActivity.class);
                    it.putExtra("status", "4");
                    setResult(RESULT_OK, it);
                }

                finishWithFade();

                break;
            case MSG_OTHER_LOGIN_OK: {
                // 登录成功
                showToast("登录成功");
                // For a platform login the stored account is the platform openId, not a phone
                // number, and no password is stored. modifyUserInfo later reads this value.
                preferences.edit().putString("account_username", openId)
                        .commit();
                AppDataCache.getInstance().setLoggedIn(true);
                UserEntity user = ResponseParser.getInstance().parseUserInfo(inputMessage.obj.toString());
                // A blank portrait leads the local user to take the platform avatar URL, nickname
                // and sex, and queues the upload. Sex becomes "1" only when gender equals "男"; any
                // other value, null included, gives "2".
                if (StringUtils.isBlank(user.getPortrait())) {
                    user.setPortrait(avatarUrl);
                    user.setNickName(nickName);
                    user.setSex(
                            "男"
                                    .equals(gender) ? "1"
                                    : "2");
                    sendEmptyWorkerMessage(MSG_UPLOAD_AVATAR);
                }
                AppDataCache.getInstance().setAppUser(user);
                sendLoginBroadcasts();
                // Unlike the password path, this one starts the chat service only when the user
                // has a non-blank chat id.
                if (!StringUtils.isBlank(
                        user.getChatId())
                        &&
                        !CommonUtil
                                .isServiceRunning(this,
                                        "com.norvalia.ehome.app.ui.main.service.ChatService")) {
                    Intent intent_service = new Intent(this,
                            ChatService.class);
                    startService(intent_service);
                }
                MessageDbHelper.dbName = AppDataCache.getInstance()
                        .getUserId();
                new ChatMessageStore(this)
                        .createTables();

                // An account without a bound phone lands on the tabs, where the marriage tab asks to bind one.
                if(fromMarriage && AppDataCache.getInstance().getPhone() != null && AppDataCache.getInstance().getPhone().length() == 11) {
                    Intent it = new Intent(this, MarriageActivity.class);
                    it.putExtra("status", "4");
                    setResult(RESULT_OK, it);
                }

                finishWithFade();

                break;
            }
            // Both login failure codes carry, as obj, the error text prepared in the request
            // callback.
            case MSG_LOGIN_FAILED:
                showToast(inputMessage.obj.toString());
                break;
            case MSG_OTHER_LOGIN_FAILED:
                showToast(inputMessage.obj.toString());
                break;
            // Only tells the user; the login that came before the upload still stands.
            case MSG_AVATAR_UPLOAD_FAILED:
                showToast("头像上传失败");
                break;
            case MSG_INFO_UPDATE_FAILED:
                showToast(inputMessage.obj.toString());
                break;
            // Posted by uploadAvatar once a path is known; the update request is sent from here.
            case MSG_MODIFY_INFO:
                modifyUserInfo();
                break;

            default:
                break;
        }
    }

    /**
     * Handles messages posted with sendEmptyWorkerMessage. uploadAvatar is dispatched here because
     * it downloads and uploads synchronously.
     */
    @Override
    protected void onWorkerMessage(Message inputMessage) {
        switch (inputMessage.what) {
            case MSG_UPLOAD_AVATAR:
                uploadAvatar();
                break;
            default:
                break;
        }
    }

    /**
     * Tells other screens, through four broadcast actions, to reload user info, messages, topics
     * and anonymous posts. It then binds the push alias to the current user id, and both login
     * branches call it after parsing the user info.
     */
    private void sendLoginBroadcasts() {
        // 通知用户信息刷新
        sendBroadcast(new Intent("com.update.user.info"));

        // 通知消息刷新
        sendBroadcast(new Intent("com.update.message"));

        // 通知话题刷新
        sendBroadcast(new Intent(
                "UpdateTopic.broadcast.action"));

        // 通知匿名动态刷新
        sendBroadcast(new Intent(
                "UpdateAnonymous.broadcast.action"));

        PushManager.getInstance().bindAlias(this,
                AppDataCache.getInstance().getUserId());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (shareApi != null) {
            shareApi = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on to shareApi, because the platform screens opened by doOauthVerify
        // report back through this callback.
        shareApi.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //授权申请返回
        if (requestCode == REQUEST_PHONE_PERMISSION) {
            // Only one permission was requested, so its result is grantResults[0]. An empty array,
            // as returned when the request is interrupted, counts as denied.
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                imei = CommonUtil.getDeviceId(LoginActivity.this);
            } else {
                showToast("没有获取到权限，无法登录");
            }
        }
    }
}
