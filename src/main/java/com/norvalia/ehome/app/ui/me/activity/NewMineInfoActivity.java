/*
 * Shows the cached user's profile and saves each edit at once. A tap on the avatar row opens the
 * picker with a square 300x300 crop; a tap on a text field opens ModifyActivity with the shown
 * value. onActivityResult turns the result into pendingChange and queues the work with
 * sendEmptyWorkerMessage, where uploadAvatar or submitInfo runs; submitInfo's callback posts a UI
 * message, and onUiMessage closes the loading dialog and shows a toast. pendingChange and
 * selectedAvatar are shared by these steps, so a new edit replaces the change being saved.
 */
package com.norvalia.ehome.app.ui.me.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvalia.ehome.app.ApiResponseUtils;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.AppDataCache;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.HttpTask;
import com.norvalia.ehome.app.LoadingDialog;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.ResponseParser;
import com.norvalia.ehome.app.UserEntity;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.ui.other.pickphoto.MultiImageSelectorActivity;
import com.norvalia.ehome.app.utils.BitmapUtils;
import com.norvalia.ehome.app.utils.ImageOptionsCache;
import com.norvalia.ehome.app.utils.MultipartUploader;
import com.norvalia.ehome.app.utils.StringUtils;
import com.norvalia.ehome.app.utils.UrlUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

/**
 * The profile editor that the mine tab opens: avatar, nickname, signature and WeChat id. The
 * avatar is picked and cropped with MultiImageSelectorActivity and uploaded; the texts are edited
 * in ModifyActivity (result codes 2 name, 3 signature, 4 weixin). Each change is saved at once
 * with MODIFY_MINEINFO; on success the cached user is updated, "com.update.user.info" is
 * broadcast and the screen's result becomes RESULT_OK.
 */
public class NewMineInfoActivity extends BaseWorkerActivity implements View.OnClickListener {

    /**
     * Shared by all three text edits; the result code from ModifyActivity, not the request code,
     * tells which field changed.
     */
    private static final int REQUEST_MODIFY = 1;
    /**
     * Must differ from REQUEST_MODIFY so onActivityResult can tell the two returns apart.
     */
    private static final int REQUEST_PICK_AVATAR = 1008;

    /**
     * MSG_UPLOAD_AVATAR and MSG_SUBMIT_INFO go to onWorkerMessage; the other three are sent with
     * sendUiMessage or sendEmptyUiMessage and read in onUiMessage.
     */
    private static final int MSG_UPLOAD_AVATAR = 1;
    private static final int MSG_SUBMIT_INFO = 2;
    private static final int MSG_UPLOAD_FAILED = 3;
    private static final int MSG_SUBMIT_SUCCESS = 4;
    private static final int MSG_SUBMIT_FAILED = 5;

    private ImageView avatarView;
    private TextView nameView;
    private TextView signatureView;
    private TextView weixinView;

    /**
     * The cropped bitmap from the picker, kept after the upload so onUiMessage can show it without
     * loading the new portrait from the server.
     */
    private Bitmap selectedAvatar;
    /**
     * The JPEG written for the upload; uploadAvatar deletes it once the reply is in or the upload
     * fails.
     */
    private String avatarFilePath;
    /** The fields of the change being saved; only those set are sent. */
    private Hashtable<String, Object> pendingChange;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_mine_info;
    }

    @Override
    protected void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar only after setSupportActionBar, so these calls
        // must follow it.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((TextView) findViewById(R.id.toolbar_title)).setText("个人资料");

        avatarView = (ImageView) findViewById(R.id.iv_info_picture);
        nameView = (TextView) findViewById(R.id.tv_info_name);
        signatureView = (TextView) findViewById(R.id.tv_info_signature);
        weixinView = (TextView) findViewById(R.id.tv_info_weixin);
        // All four listeners route to onClick, which switches on the view id.
        findViewById(R.id.Layout_info_touxiang).setOnClickListener(this);
        nameView.setOnClickListener(this);
        signatureView.setOnClickListener(this);
        weixinView.setOnClickListener(this);

        // Nothing is filled when no user is cached, and the portrait is loaded only when
        // non-empty, so the layout's own image stays otherwise.
        UserEntity user = AppDataCache.getInstance().getAppUser();
        if (user != null) {
            nameView.setText(user.getNickName());
            signatureView.setText(user.getSignature());
            if (!StringUtils.isEmpty(user.getPortrait())) {
                ImageLoader.getInstance().displayImage(UrlUtils.resolveUrl(user.getPortrait()), avatarView,
                        ImageOptionsCache.getOptions(R.drawable.default_me));
            }
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Closing keeps whatever result a save has set, so the caller still gets RESULT_OK after a
        // save.
        finish();
        return true;
    }

    @Override
    public void onClick(View v) {
        // Built up front for the three text cases; the avatar case and unknown ids return without
        // using it.
        Intent intent = new Intent(this, ModifyActivity.class);
        switch (v.getId()) {
            case R.id.Layout_info_touxiang:
                Intent picker = new Intent(this, MultiImageSelectorActivity.class);
                picker.putExtra("show_camera", true);
                // The picker returns the cropped bitmap in the "data" extra, read in
                // onActivityResult.
                picker.putExtra("select_count_mode", 0);
                picker.putExtra("aspectX", 1);
                picker.putExtra("aspectY", 1);
                picker.putExtra("outputX", 300);
                picker.putExtra("outputY", 300);
                startActivityForResult(picker, REQUEST_PICK_AVATAR);
                return;
            case R.id.tv_info_name:
                // Each text case passes the shown value under its own key for ModifyActivity to
                // read.
                intent.putExtra("old_name", nameView.getText().toString());
                break;
            case R.id.tv_info_signature:
                intent.putExtra("old_signature", signatureView.getText().toString());
                break;
            case R.id.tv_info_weixin:
                intent.putExtra("old_weix", weixinView.getText().toString());
                break;
            default:
                return;
        }
        startActivityForResult(intent, REQUEST_MODIFY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled screen that returns no data ends here, so nothing is sent.
        if (data == null) {
            return;
        }
        // A null bitmap sends nothing and shows no dialog.
        if (requestCode == REQUEST_PICK_AVATAR && resultCode == RESULT_OK) {
            selectedAvatar = data.getParcelableExtra("data");
            if (selectedAvatar != null) {
                // The dialog is shown before the work is queued and closed in onUiMessage,
                // whatever the outcome.
                showLoading("正在上传头像...");
                sendEmptyWorkerMessage(MSG_UPLOAD_AVATAR);
            }
            return;
        }
        if (requestCode != REQUEST_MODIFY) {
            return;
        }
        // Holds only the changed field; submit adds the user id, and result codes other than 2, 3
        // and 4 return without touching views or sending.
        Hashtable<String, Object> change = new Hashtable<>();
        switch (resultCode) {
            case 2:
                String name = data.getStringExtra("name");
                // The label is set before the save, so it shows the new value even while the save
                // is running.
                nameView.setText(name);
                change.put("nick_name", name);
                break;
            case 3:
                String signature = data.getStringExtra("signature");
                signatureView.setText(signature);
                change.put("signature", signature);
                break;
            case 4:
                String weixin = data.getStringExtra("weixin");
                weixinView.setText(weixin);
                // The server key is "weixing", while the extra read above is "weixin".
                change.put("weixing", weixin);
                break;
            default:
                return;
        }
        submit(change);
    }

    private void submit(Hashtable<String, Object> change) {
        // The id replaces any "id" already in the map; since submitInfo posts pendingChange, an
        // edit made before the last one finishes replaces it.
        change.put("id", AppDataCache.getInstance().getUserId());
        pendingChange = change;
        showLoading("正在保存...");
        sendEmptyWorkerMessage(MSG_SUBMIT_INFO);
    }

    /**
     * One dialog is reused for both messages; mLoadingDialog is the inherited field that
     * onUiMessage dismisses.
     */
    private void showLoading(String text) {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
        }
        mLoadingDialog.setMessage(text);
        mLoadingDialog.show();
    }

    @Override
    protected void onWorkerMessage(Message msg) {
        // Unknown codes are ignored.
        switch (msg.what) {
            case MSG_UPLOAD_AVATAR:
                uploadAvatar();
                break;
            case MSG_SUBMIT_INFO:
                submitInfo();
                break;
        }
    }

    /** Uploads the cropped avatar; its stored path is then saved as the portrait. */
    private void uploadAvatar() {
        try {
            // The uploader takes file paths, so the bitmap is written to a JPEG and sent as the
            // "file" part with no other form fields.
            avatarFilePath = BitmapUtils.saveBitmap(selectedAvatar);
            Map<String, String> files = new HashMap<>();
            files.put("file", avatarFilePath);
            String result = MultipartUploader.postWithFileMap(ApiUrls.FILE_SINGLE_UPLOADING,
                    new HashMap<String, String>(), files, null);
            // A blank reply or a missing "path" field gives "", reported below as a failed upload;
            // a reply that is not JSON throws into the catch.
            String path = StringUtils.isBlank(result) ? "" : new JSONObject(result).optString("path");
            // The file is removed once the reply is in, before the outcome is checked, so it is
            // not left on either branch.
            BitmapUtils.deleteFile(avatarFilePath);
            if (StringUtils.isBlank(path)) {
                sendEmptyUiMessage(MSG_UPLOAD_FAILED);
                return;
            }
            // A fresh map with only the portrait and id, so the avatar save sends no text field
            // left from an earlier edit; submitInfo is called directly since this already runs
            // from the worker message.
            Hashtable<String, Object> change = new Hashtable<>();
            change.put("portrait", path);
            change.put("id", AppDataCache.getInstance().getUserId());
            pendingChange = change;
            submitInfo();
        } catch (Exception e) {
            e.printStackTrace();
            if (avatarFilePath != null) {
                BitmapUtils.deleteFile(avatarFilePath);
            }
            sendEmptyUiMessage(MSG_UPLOAD_FAILED);
        }
    }

    private void submitInfo() {
        // Posts pendingChange as it is when the call is made; the callback touches no views and
        // packs the outcome into a Message for onUiMessage.
        HttpTask.post(ApiUrls.MODIFY_MINEINFO, pendingChange, new HttpHandler<String>("", String.class) {
            @Override
            public void onResult(String data, ResponseError error) {
                Message msg = new Message();
                // On failure obj holds the text from getErrorMessage, which onUiMessage shows as
                // is; on success it is the raw reply for parseUserInfoUpdate.
                if (ApiResponseUtils.isFailedResponse(data, error)) {
                    msg.what = MSG_SUBMIT_FAILED;
                    msg.obj = ApiResponseUtils.getErrorMessage(NewMineInfoActivity.this, data, error);
                } else {
                    msg.what = MSG_SUBMIT_SUCCESS;
                    msg.obj = data;
                }
                sendUiMessage(msg);
            }
        }, false, false, true);
    }

    @Override
    protected void onUiMessage(Message msg) {
        // Every UI message ends the current wait, so the dialog is dismissed before the switch.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        switch (msg.what) {
            case MSG_UPLOAD_FAILED:
                showToast("上传图片失败");
                break;
            case MSG_SUBMIT_FAILED:
                showToast(String.valueOf(msg.obj));
                break;
            case MSG_SUBMIT_SUCCESS:
                // The reply is parsed before the broadcast is sent.
                ResponseParser.getInstance().parseUserInfoUpdate(msg.obj.toString());
                // The local bitmap is shown only after a portrait save; text saves leave the image
                // alone, their labels already set in onActivityResult.
                if (pendingChange != null && pendingChange.containsKey("portrait") && selectedAvatar != null) {
                    avatarView.setImageBitmap(selectedAvatar);
                }
                showToast("保存成功");
                sendBroadcast(new Intent("com.update.user.info"));
                // RESULT_OK stays set even if a later save fails, so the caller learns that at
                // least one change was saved.
                setResult(RESULT_OK);
                break;
        }
    }
}
