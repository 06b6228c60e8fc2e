/*
 * Lets a user fill in a basic profile (avatar, nickname, sex, area, birthday, height and income)
 * and submit it before returning to the marriage screen. initViews prefills the fields from the
 * cached user. Click handlers open wheel dialogs or other activities, and onActivityResult writes
 * what they return back into the text views. Slow work is sent as worker messages: uploadAvatar
 * posts the picked bitmap and stores the returned path in avatarUrl, and submitInfo posts all
 * fields. Each reports back through UI messages handled in onUiMessage. Text views are the source
 * of truth: validateInput copies them into fields, and submitInfo then reads those fields, so
 * validation has to run before each submission.
 */
package com.norvalia.ehome.app.ui.marriage.activity;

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
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.AppDataCache;
import com.norvalia.ehome.app.ApiResponseUtils;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.HttpTask;
import com.norvalia.ehome.app.LoadingDialog;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.RequestCodes;
import com.norvalia.ehome.app.RequestParams;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.ResponseParser;
import com.norvalia.ehome.app.TipDialog;
import com.norvalia.ehome.app.UserEntity;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.ui.me.activity.ModifyActivity;
import com.norvalia.ehome.app.ui.other.choosearea.activity.NewChooseProviceActivity;
import com.norvalia.ehome.app.ui.other.pickphoto.MultiImageSelectorActivity;
import com.norvalia.ehome.app.utils.AppLogger;
import com.norvalia.ehome.app.utils.BitmapUtils;
import com.norvalia.ehome.app.utils.DictLists;
import com.norvalia.ehome.app.utils.ImageOptionsCache;
import com.norvalia.ehome.app.utils.MultipartUploader;
import com.norvalia.ehome.app.utils.StringUtils;
import com.norvalia.ehome.app.utils.UrlUtils;
import com.norvalia.ehome.app.view.WheelView;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BaseInfoActivity extends BaseWorkerActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView titleView;
    @BindView(R.id.toolbar_right)
    TextView toolbar_right;
    @BindView(R.id.iv_info_picture)
    ImageView iv_info_picture;
    @BindView(R.id.tv_info_name)
    TextView tv_info_name;
    @BindView(R.id.tv_info_height)
    TextView mTvInfoHeight;
    @BindView(R.id.tv_info_birthday)
    TextView mTvInfoBirthday;
    @BindView(R.id.tv_info_local)
    TextView tv_info_local;
    @BindView(R.id.tv_info_income)
    TextView mTvInfoIncome;
    @BindView(R.id.tv_info_sex)
    TextView tv_info_sex;

    private ImageLoader imageLoader;
    private DisplayImageOptions imageOptions;
    /**
     * Set by the download thread in showUserInfo and read only inside the runOnUiThread block
     * that follows.
     */
    private Bitmap downloadedAvatar;
    /**
     * Distinct from the other request codes used here: 1 for the name editor,
     * REQUEST_CODE_FOR_CHOOSE_CITY for the area picker, 111 for the storage permission.
     */
    private static final int REQUEST_PICK_AVATAR = 1008;

    /**
     * Snapshot of the text views taken by validateInput and read by submitInfo; name and sex are
     * refreshed again there, the rest are sent as copied.
     */
    private String name;
    private String sex;
    private String local;
    private String height;
    private String birthday;
    private String income;

    /**
     * Cached user loaded in showUserInfo; the avatar download thread reads its portrait URL.
     */
    private UserEntity userInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_marriage_baseinfo;
    }

    @Override
    protected void initViews() {
        // The toolbar's own title is hidden and the centred titleView carries the screen title
        // instead.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        titleView.setText("基本资料填写");

        //create a image loader
        imageLoader = ImageLoader.getInstance();
        // Options come from a shared cache keyed by the placeholder drawable shown while loading
        // or on failure.
        imageOptions = ImageOptionsCache.getOptions(R.drawable.default_me);
        showUserInfo();

    }

    //基本信息
    private void showUserInfo() {
        // getAppUser is dereferenced immediately, so this screen assumes a logged-in user is
        // cached.
        userInfo = AppDataCache.getInstance().getAppUser();
        // An absolute http(s) portrait is loaded directly; anything else falls back to the cached
        // head path, which must first be resolved against the server.
        if (!StringUtils.isEmpty(userInfo.getPortrait()) && userInfo.getPortrait().startsWith("http")) {
            // avatarUrl is set in both branches because submitInfo sends it back even when the
            // user never picks a new avatar.
            avatarUrl = userInfo.getPortrait();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // loadImageSync blocks, hence the separate thread; the bitmap is handed to the
                    // UI thread through the field because views may only be touched there.
                    downloadedAvatar = ImageLoader.getInstance().loadImageSync(userInfo.getPortrait());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            iv_info_picture.setImageBitmap(downloadedAvatar);
                        }
                    });
                }
            }).start();
        } else {
            avatarUrl = AppDataCache.getInstance().getHeadUrl();
            imageLoader.displayImage(UrlUtils.resolveUrl(avatarUrl), iv_info_picture, imageOptions);
            AppLogger.error("BaseInfoActivity", "头像:" + ApiUrls.HTTP_URL_NEW_FILE + avatarUrl);
        }
        tv_info_name.setText(userInfo.getNickName());
        // Sex codes "2" and "1" are shown as their labels and the row is made non-clickable, so a
        // sex already on record cannot be changed here; an unknown code leaves it empty and
        // editable.
        if (("2").equals(AppDataCache.getInstance().getUserSex())) {
            tv_info_sex.setText("女");
            tv_info_sex.setClickable(false);
        } else if (("1").equals(AppDataCache.getInstance().getUserSex())) {
            tv_info_sex.setText("男");
            tv_info_sex.setClickable(false);
        } else {
            tv_info_sex.setText("");
        }
        mTvInfoBirthday.setText(userInfo.getBirthday());
        tv_info_local.setText(userInfo.getWorkPlace());
        // The stored income code is turned into its display label from the same list the income
        // wheel shows.
        mTvInfoIncome.setText(DictLists.getDictLabel(DictLists.info_income, userInfo.getAnnualIncome()));
    }

    /**
     * What values share one switch per thread side: worker codes trigger network work, UI codes
     * report its outcome.
     */
    private static final int MSG_UPLOAD_AVATAR = 1009;
    private static final int MSG_UPLOAD_FAILED = 1010;
    private static final int MSG_UPLOAD_SUCCESS = 1011;
    private static final int MSG_SUBMIT_SUCCESS = 1012;
    private static final int MSG_SUBMIT_FAILED = 1013;
    private static final int MSG_SUBMIT_INFO = 1014;

    @Override
    public void onWorkerMessage(Message msg) {
        switch (msg.what) {
            case MSG_UPLOAD_AVATAR:
                uploadAvatar();
                break;
            case MSG_SUBMIT_INFO://提交资料
                submitInfo();
                break;
        }
    }

    @Override
    public void onUiMessage(Message msg) {
        switch (msg.what) {
            case MSG_UPLOAD_FAILED:
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
                showToast("上传图片失败");
                break;
            case MSG_UPLOAD_SUCCESS:
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
                showToast("头像上传成功");
                // 删除压缩图片
                BitmapUtils.deleteFile(avatarFilePath);
                iv_info_picture.setImageBitmap(selectedAvatar);
                break;
            case MSG_SUBMIT_SUCCESS://提交基本资料成功
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
                // obj is the raw response string set in submitInfo's success branch, parsed into
                // the cached user before the screen closes.
                String data = msg.obj.toString();
                ResponseParser.getInstance().parseUserInfoUpdate(data);
                showToast("提交成功");
                // The broadcast lets other screens refresh user info; the result extra status "1"
                // tells the caller the profile was completed, while onBackPressed sends "0".
                sendBroadcast(new Intent("com.update.user.info"));
                Intent intent = new Intent(BaseInfoActivity.this, MarriageActivity.class);
                intent.putExtra("status", "1");
                setResult(RESULT_OK, intent);
                finishWithFade();
                break;
            case MSG_SUBMIT_FAILED://提交基本资料失败
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
                showToast(msg.obj.toString());
                break;
        }
    }

    @OnClick({R.id.Layout_info_touxiang, R.id.tv_info_name, R.id.tv_info_sex, R.id.tv_info_local, R.id.tv_info_birthday, R.id.tv_info_height, R.id.tv_info_income, R.id.next_tv,})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Layout_info_touxiang://点击头像
                // Runtime permission checks only exist from API 23; below that, the install-time
                // grant is assumed and the picker opens directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // 先检查权限
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {// 权限没有授权
                        // 动态申请权限
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION_STORAGE);
                    } else {// 权限已经授权
                        openAvatarPicker();
                    }
                } else {
                    openAvatarPicker();
                }
                break;
            case R.id.tv_info_name://修改姓名
                String old_name = tv_info_name.getText().toString();
                Intent intent = new Intent(BaseInfoActivity.this, ModifyActivity.class);
                intent.putExtra("old_name", old_name);
                startActivityForResult(intent, 1);
                break;
            case R.id.tv_info_height://修改身高
                // 110 entries from 140cm up to 249cm; index i holds 140 + i.
                String[] wheel_height = new String[110];
                int height = 140;
                for (int stature = 0; stature < 110; stature++) {
                    wheel_height[stature] = (height) + "cm";
                    height++;
                }
                View heightView = LayoutInflater.from(this).inflate(R.layout.wheel_view, null);
                final WheelView wh = (WheelView) heightView.findViewById(R.id.wheel_view_wv);
                wh.setOffset(1);
                wh.setItems(Arrays.asList(wheel_height));
                // Index 30 is preselected, giving "170cm" (140 + 30), and the same value is stored
                // below so an untouched confirm applies it.
                wh.setSeletion(30);
                selectedHeight = wheel_height[30];
                wh.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                    @Override
                    public void onWheelSelected(int selectedIndex, String item) {
                        selectedHeight = item;
                    }
                });
                TipDialog tipdialog_height = new TipDialog(this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.dialog_btn_sure:
                                mTvInfoHeight.setText(selectedHeight);
                                break;
                        }

                    }
                });
                tipdialog_height.setTitleText("请选择身高");
                tipdialog_height.setTitleColor(getResources().getColor(R.color.colorAccent));
                tipdialog_height.setCustomContent(heightView);
                tipdialog_height.setSureText("确定");
                tipdialog_height.show();
                break;
            case R.id.tv_info_sex://启动dialog弹窗设置性别
                // No setSeletion call here, so the default stored is the first entry of the sex
                // list.
                String[] wheel_sex = DictLists.sexArray;
                View sexView = LayoutInflater.from(this).inflate(R.layout.wheel_view, null);
                WheelView temp = (WheelView) sexView.findViewById(R.id.wheel_view_wv);
                temp.setOffset(1);
                temp.setItems(Arrays.asList(wheel_sex));
                selectedSex = wheel_sex[0];
                temp.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                    @Override
                    public void onWheelSelected(int selectedIndex, String item) {
                        selectedSex = item;
                    }
                });
                TipDialog tipDialog = new TipDialog(this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.dialog_btn_sure:
                                tv_info_sex.setText(selectedSex);
                                break;
                        }

                    }
                });
                tipDialog.setTitleText("请选择性别");
                tipDialog.setTitleColor(getResources().getColor(R.color.colorAccent));
                tipDialog.setCustomContent(sexView);
                tipDialog.setSureText("确定");
                tipDialog.show();
                break;
            case R.id.tv_info_birthday://修改生日
                // Years run backwards from the current year over 100 entries, so index i is the
                // current year minus i.
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                String[] wheel_year = new String[100];
                String[] wheel_month = new String[12];
                String[] wheel_day = new String[31];
                for (int periods = 0; periods < 100; periods++) {
                    wheel_year[periods] = String.valueOf(year - periods);
                }
                for (int instance = 0; instance < 12; instance++) {
                    wheel_month[instance] = String.valueOf(instance + 1);
                }
                for (int contracts = 0; contracts < 31; contracts++) {
                    wheel_day[contracts] = String.valueOf(contracts + 1);
                }
                View birthdayView = LayoutInflater.from(this).inflate(R.layout.wheel_three_view, null);
                WheelView wv_year = (WheelView) birthdayView.findViewById(R.id.wheel_view_wv1);
                WheelView wv_month = (WheelView) birthdayView.findViewById(R.id.wheel_view_wv2);
                WheelView wv_day = (WheelView) birthdayView.findViewById(R.id.wheel_view_wv3);
                wv_year.setOffset(1);
                wv_year.setItems(Arrays.asList(wheel_year));
                // Defaults are index 36 for the year (36 years before the current year) and index
                // 5 for month and day, i.e. month 6 and day 6.
                wv_year.setSeletion(36);
                birthYear = wheel_year[36];
                wv_year.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                    @Override
                    public void onWheelSelected(int selectedIndex, String item) {
                        birthYear = item;
                    }
                });
                wv_month.setOffset(1);
                wv_month.setItems(Arrays.asList(wheel_month));
                wv_month.setSeletion(5);
                birthMonth = wheel_month[5];
                wv_month.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                    @Override
                    public void onWheelSelected(int selectedIndex, String item) {
                        birthMonth = item;
                    }
                });
                wv_day.setOffset(1);
                wv_day.setItems(Arrays.asList(wheel_day));
                wv_day.setSeletion(5);
                birthDay = wheel_day[5];
                wv_day.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                    @Override
                    public void onWheelSelected(int selectedIndex, String item) {
                        birthDay = item;
                    }
                });
                TipDialog tipdialog_birthday = new TipDialog(this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.dialog_btn_sure:
                                // The text is built as year-month-day without zero padding, e.g. a
                                // June 6 pick becomes "Y-6-6"; days up to 31 are offered for every
                                // month.
                                mTvInfoBirthday.setText(birthYear + "-" + birthMonth + "-" + birthDay);
                                break;
                        }
                    }
                });
                tipdialog_birthday.setTitleText("请选择出生日期");
                tipdialog_birthday.setTitleColor(getResources().getColor(R.color.common_white));
                tipdialog_birthday.setCustomContent(birthdayView);
                tipdialog_birthday.setSureText("确定");
                tipdialog_birthday.show();
                break;
            case R.id.tv_info_local:
                // type "0" asks the area picker for the mode that onActivityResult later checks
                // before reading province and city.
                Intent localIntent = new Intent(BaseInfoActivity.this, NewChooseProviceActivity.class);
                localIntent.putExtra("type", "0");
                startActivityForResult(localIntent, RequestCodes.REQUEST_CODE_FOR_CHOOSE_CITY);
                break;
            case R.id.tv_info_income://年收入
                String[] wheel_income = DictLists.info_income;
                View incomeView = LayoutInflater.from(this).inflate(R.layout.wheel_view, null);
                WheelView incomeWh = (WheelView) incomeView.findViewById(R.id.wheel_view_wv);
                incomeWh.setOffset(1);
                incomeWh.setItems(Arrays.asList(wheel_income));
                // Index 2 of the income list is both preselected and stored as the default.
                incomeWh.setSeletion(2);
                selectedIncome = wheel_income[2];
                incomeWh.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                    @Override
                    public void onWheelSelected(int selectedIndex, String item) {
                        selectedIncome = item;
                    }
                });
                TipDialog tipDialog_income = new TipDialog(this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.dialog_btn_sure:
                                mTvInfoIncome.setText(selectedIncome);
                                break;
                        }

                    }
                });
                tipDialog_income.setTitleText("请选择年收入");
                tipDialog_income.setTitleColor(getResources().getColor(R.color.colorAccent));
                tipDialog_income.setCustomContent(incomeView);
                tipDialog_income.setSureText("确定");
                tipDialog_income.show();
                break;
            case R.id.next_tv:
                //验证提交信息
                if (validateInput()) {
                    if (mLoadingDialog == null) {
                        mLoadingDialog = new LoadingDialog(BaseInfoActivity.this);
                    }
                    mLoadingDialog.setMessage("提交中...");
                    mLoadingDialog.show();
                    sendEmptyWorkerMessage(MSG_SUBMIT_INFO);
                }
                break;
        }
    }

    private String pendingAvatar;
    /**
     * Bitmap returned by the picker; uploadAvatar saves it to a file and the upload-success branch
     * displays it.
     */
    private Bitmap selectedAvatar;

    //打开头像选择
    private void openAvatarPicker() {
        // Requests a 1:1 crop at 300x300, and the cropped bitmap comes back in the "data" extra
        // read in onActivityResult.
        Intent intent = new Intent(BaseInfoActivity.this, MultiImageSelectorActivity.class);

        // 是否显示调用相机拍照
        intent.putExtra("show_camera", true);
        // 选择模式
        intent.putExtra("select_count_mode", 0);
        // 裁剪
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        startActivityForResult(intent, REQUEST_PICK_AVATAR);
    }

    /**
     * Returns true only when all six fields are non-empty after trimming; otherwise it shows a
     * toast and returns false.
     */
    private boolean validateInput() {
        boolean flag = false;
        name = tv_info_name.getText().toString().trim();
        sex = tv_info_sex.getText().toString();
        local = tv_info_local.getText().toString().trim();
        height = mTvInfoHeight.getText().toString().trim();
        birthday = mTvInfoBirthday.getText().toString().trim();
        income = mTvInfoIncome.getText().toString().trim();
        if (StringUtils.isEmpty(name)
                || StringUtils.isEmpty(sex)
                || StringUtils.isEmpty(height)
                || StringUtils.isEmpty(birthday)
                || StringUtils.isEmpty(local)
                || StringUtils.isEmpty(income)) {
            showToast("亲,信息不完整哦！");
        } else {
            flag = true;
        }
        return flag;
    }

    private String avatarFilePath;
    private String avatarUrl;

    //上传头像
    private void uploadAvatar() {
        // Any exception, including a malformed JSON reply, is reported as MSG_UPLOAD_FAILED so the
        // loading dialog is still dismissed.
        try {
            avatarFilePath = BitmapUtils.saveBitmap(selectedAvatar);
            Map<String, String> files = new HashMap<>();
            Map<String, String> params = new HashMap<>();
            files.put("file", avatarFilePath);
            // The image is sent as a multipart part named "file" with no other form fields.
            String reply = MultipartUploader.postWithFileMap(ApiUrls.FILE_SINGLE_UPLOADING, params, files, null);
            if (StringUtils.isBlank(reply)) {
                sendEmptyUiMessage(MSG_UPLOAD_FAILED);
            } else {
                // A reply without a non-blank "path" counts as a failure, and avatarUrl keeps its
                // previous value.
                String path = new JSONObject(reply).optString("path");
                if (!StringUtils.isBlank(path)) {
                    avatarUrl = path;
                    sendEmptyUiMessage(MSG_UPLOAD_SUCCESS);
                } else {
                    sendEmptyUiMessage(MSG_UPLOAD_FAILED);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            sendEmptyUiMessage(MSG_UPLOAD_FAILED);
        }
    }

    /**
     * 提交基本信息
     */
    private void submitInfo() {
        // Sex labels are turned back into the "2" and "1" codes used in showUserInfo; any other
        // text is sent unchanged.
        name = tv_info_name.getText().toString();
        sex = tv_info_sex.getText().toString();
        if (sex.equals("女")) {
            sex = "2";
        } else if (sex.equals("男")) {
            sex = "1";
        }
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        // The stored account name identifies the user to the update call and is null if nothing
        // was saved.
        String username = settings.getString("account_username", null);
        // Income is sent as the displayed label, and the trailing null and empty strings leave the
        // remaining profile fields blank in the request.
        HttpTask.post(ApiUrls.MODIFY_MINEINFO, RequestParams.getInstance().buildUserInfoParams(
                username,
                sex,
                name,
                avatarUrl,
                local,
                height,
                birthday,
                income,
                null,
                "",
                "",
                "",
                "",
                "",
                ""
        ), new HttpHandler<String>("", String.class) {
            @Override
            public void onResult(String data, ResponseError error) {
                // Both outcomes are posted as UI messages because onResult does not touch views
                // itself.
                if (ApiResponseUtils.isFailedResponse(data, error)) {
                    Message msg = new Message();
                    msg.what = MSG_SUBMIT_FAILED;
                    msg.obj = ApiResponseUtils.getErrorMessage(BaseInfoActivity.this, data, error);
                    sendUiMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = MSG_SUBMIT_SUCCESS;
                    // The cached sex is updated only on success, so showUserInfo on a later visit
                    // locks the sex row.
                    AppDataCache.getInstance().setUserSex("" + sex);
                    msg.obj = data;
                    sendUiMessage(msg);
                }
            }
        }, false, false, true);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 昵称
        switch (resultCode) {
            case 2:
                String newName = data.getExtras().getString("name");
                tv_info_name.setText(newName);
                break;
        }

        // 头像选择
        if (requestCode == REQUEST_PICK_AVATAR && resultCode == RESULT_OK) {
            try {
                // The picker returns the cropped image as a Bitmap extra, and the upload starts at
                // once rather than waiting for the next button.
                selectedAvatar = data.getExtras().getParcelable("data");
                if (mLoadingDialog == null) {
                    mLoadingDialog = new LoadingDialog(BaseInfoActivity.this);
                }
                mLoadingDialog.setMessage("正在上传头像...");
                mLoadingDialog.show();
                sendEmptyWorkerMessage(MSG_UPLOAD_AVATAR);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 地区选择
        if (requestCode == RequestCodes.REQUEST_CODE_FOR_CHOOSE_CITY && resultCode == RESULT_OK) {
            String type = data.getExtras()
                    .getString("type");
            // Only type "0" is handled, matching the extra sent when the area picker was opened;
            // the text shows province-city.
            if (type.equals("0")) {
                //地点
                provinceName = data
                        .getExtras().getString("provinceName");
                cityName = data.getExtras()
                        .getString("cityName");
                cityId = data.getExtras()
                        .getString("cityId");
                tv_info_local.setText(provinceName + "-" + cityName);
            }
        }
    }

    private String provinceName;
    private String cityName;
    private String cityId;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION_STORAGE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openAvatarPicker();
            } else {
                showToast("未授权读取手机内存权限");
            }
        }
    }

    /**
     * Request code for the storage permission, matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_PERMISSION_STORAGE = 111;
    private static final int REQUEST_RESERVED = 1015;
    /**
     * Wheel selections, each set to the wheel's default when its dialog opens and updated by its
     * listener until the sure button copies it into a text view.
     */
    private String birthYear;
    private String birthMonth;
    private String birthDay;
    private String selectedSex;
    private String selectedHeight;
    private String selectedIncome;

    /**
     * Back never closes the screen directly; only the dialog's sure button finishes it with status
     * "0" so the caller knows the profile was left unfinished.
     */
    @Override
    public void onBackPressed() {
        //返回提示
        TipDialog tipDialog = new TipDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.dialog_btn_sure:
                        Intent intent = new Intent(BaseInfoActivity.this, MarriageActivity.class);
                        intent.putExtra("status", "0");
                        setResult(RESULT_OK, intent);
                        finish();
                        break;
                }

            }
        });
        tipDialog.setMessageText("填写资料才能遇到同样出色的TA\n确认放弃 ?");
        tipDialog.show();
    }
}
