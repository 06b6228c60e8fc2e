/*
 * Lets the user attach one photo, a caption of up to 100 characters and an optional place, then
 * posts them in two stages. publishMarriage validates the input, compresses the image and uploads
 * it on a background thread, which stores pictureId and uploadedPath and reports back with the
 * publishMessage or errorMessage code. onUiMessage turns those codes into a call to publishPhoto
 * or an error toast, and publishPhoto sends the post, broadcasts an update action on success and
 * closes the screen. imagePath is shared state that the picker result, the delete button and the
 * validation all read or write.
 */
package com.norvalia.ehome.app.ui.marriage.activity;

import android.content.Intent;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvalia.ehome.app.ApiResponseUtils;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.AppDataCache;
import com.norvalia.ehome.app.CompressListener;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.HttpTask;
import com.norvalia.ehome.app.ImageCompressor;
import com.norvalia.ehome.app.LoadingDialog;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.TipDialog;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.utils.CommonUtil;
import com.norvalia.ehome.app.utils.MultipartUploader;
import com.norvalia.ehome.app.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import com.norvalia.ehome.app.ui.other.pickphoto.MultiImageSelectorActivity;

import org.json.JSONObject;

/**
 * <p/>
 * 发布婚照
 */
public class PublishMarriageActivity extends BaseWorkerActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.toolbar_title)
    TextView titleView;

    /**
     * The image is checked first; then the caption is trimmed and its newlines removed before the
     * empty and length checks, so a caption made only of line breaks counts as empty.
     */
    @OnClick(R.id.toolbar_right)
    public void publishMarriage() {
        hideSoftInput(this);

        if (StringUtils.isEmpty(imagePath)) {
            showToast("请先选择一张图片哦~");
            return;
        }

        content = etMarriageContent.getText().toString().trim();
        // Because newlines are stripped before measuring, this limit counts differently from the
        // counter under the field: a 102-character entry with two inner line breaks shows 102/100
        // in red yet passes here at 100.
        content = content.replaceAll("\\n", "");

        if (StringUtils.isEmpty(content)) {
            showToast("为你的图片配上一段精彩文字，会更吸引人哦~");
            return;
        }

        if (content.length() > 100) {
            showToast("超出了字数限制~");
            return;
        }

        // If no location was picked, the view still holds "所在位置". publishPhoto turns that into
        // an empty location.
        location = tvLocation.getText().toString();

        // The dialog is created once and reused, so onUiMessage and publishPhoto later update or
        // dismiss this same instance.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(PublishMarriageActivity.this);
        }

        mLoadingDialog.setMessage("正在上传图片");
        mLoadingDialog.show();

        ImageCompressor.compress(PublishMarriageActivity.this, new File(imagePath)).setLevel(1).launch(new CompressListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(Throwable e) {
                // The toast text travels in msg.obj; the upload failures below send an empty
                // message, so they dismiss the dialog without a toast.
                Message msg = new Message();
                msg.obj = "图片压缩出错,请重试";
                msg.what = errorMessage;
                PublishMarriageActivity.this.sendUiMessage(msg);
            }

            @Override
            public void onSuccess(final File file) {
                // The multipart upload runs on a new thread, and its outcome is handed back only
                // as a message code rather than by touching views here.
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            HashMap<String, String> mapParam = new HashMap<String, String>();
                            Map<String, String> mapFile = new HashMap<>();
                            mapFile.put("file", file.getAbsolutePath());

                            String result = MultipartUploader.postWithFileMap(ApiUrls.FILE_SINGLE_UPLOADING, mapParam, mapFile, null);


                            if (StringUtils.isBlank(result)) {
                                PublishMarriageActivity.this.sendEmptyUiMessage(errorMessage);
                            } else {
                                JSONObject jsonObject = new JSONObject(result);
                                // Both values are written on this worker thread and read by
                                // publishPhoto after publishMessage is handled; if either is blank
                                // the attempt is reported as an error.
                                uploadedPath = jsonObject.optString("path");
                                pictureId = jsonObject.optString("id");
                                if (StringUtils.isBlank(pictureId) || StringUtils.isBlank(uploadedPath)) {
                                    PublishMarriageActivity.this.sendEmptyUiMessage(errorMessage);
                                } else {
                                    PublishMarriageActivity.this.sendEmptyUiMessage(publishMessage);
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            PublishMarriageActivity.this.sendEmptyUiMessage(errorMessage);
                        }
                    }
                }).start();
            }
        });
    }

    @OnClick(R.id.rlLocation)
    public void selectLocation() {
        startActivityForResultWithFade(new Intent(this, SelectLocationActivity.class), locationRequestCode);
    }

    @OnClick(R.id.ivDelete)
    public void deletePic() {
        // Clearing imagePath blocks publishing until a new photo is chosen and lets selectPhoto
        // open the picker again.
        ivDelete.setVisibility(View.GONE);
        ivMarriagePic.setImageResource(R.drawable.ico_camera01);
        imagePath = null;
    }

    @OnClick(R.id.ivMarriagePic)
    public void selectPhoto() {
        // While an image is set, a tap on it does nothing; the user must delete it first. The
        // picker result returns under photoRequestCode.
        if(StringUtils.isEmpty(imagePath)){
            Intent intent = new Intent(PublishMarriageActivity.this, MultiImageSelectorActivity.class);
            // 是否显示拍摄图片
            intent.putExtra("show_camera", true);
            // 选择模式
            intent.putExtra("select_count_mode", 0);
            startActivityForResult(intent, photoRequestCode);
        }

    }

    @BindView(R.id.toolbar_right)
    TextView toolBarRight;

    @BindView(R.id.etMarriageContent)
    EditText etMarriageContent;

    @BindView(R.id.tvLocation)
    TextView tvLocation;

    @BindView(R.id.ivMarriagePic)
    ImageView ivMarriagePic;

    @BindView(R.id.ivDelete)
    ImageView ivDelete;

    @BindView(R.id.tvContentLength)
    TextView tvContentLength;

    /**
     * The two request codes tell picker results apart in onActivityResult; the two message codes
     * are the what values onUiMessage switches on.
     */
    private static final int photoRequestCode = 0x01;
    private static final int publishMessage = 0x02;
    private static final int errorMessage = 0x03;

    private static final int locationRequestCode = 0x04;

    private String pictureId;

    private String content;

    private String location;

    /**
     * Caption text captured just before each edit, used to undo an edit that introduced an emoji.
     */
    private String lastText;

    private List<String> selectedPaths;

    private String imagePath;

    private String uploadedPath;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_publish_marriage;
    }

    @Override
    protected void initViews() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        titleView.setText("发布照片");

        toolBarRight.setVisibility(View.VISIBLE);
        toolBarRight.setBackground(null);
        toolBarRight.setTextColor(ContextCompat.getColor(this, R.color.main_text_c));
        toolBarRight.setText("发送");

        // An opening intent may carry already chosen paths under mSelectPath; only the first is
        // used, and the delete button is shown so it can be replaced.
        if (getIntent().hasExtra("mSelectPath")) {
            selectedPaths = (ArrayList<String>) getIntent().getSerializableExtra("mSelectPath");
            if (selectedPaths != null && selectedPaths.size() > 0) {
                imagePath = selectedPaths.get(0);
                ivDelete.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage("file://" + imagePath, ivMarriagePic);
            }
        }

        etMarriageContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (s != null) {
                    lastText = s.toString();
                } else {
                    lastText = "";
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (CommonUtil.containsEmoji(s.toString())) {
                    showToast("不允许输入emoji表情");
                    // Resetting the text runs this watcher again with the restored text, which
                    // replaces the edit that contained the emoji.
                    etMarriageContent.setText(lastText);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the raw length, newlines included, and turns red only above
                // 100; for example 37 typed characters show 37/100 in the normal color.
                if (StringUtils.isEmpty(s.toString())) {
                    tvContentLength.setText("0/100");
                    tvContentLength.setTextColor(ContextCompat.getColor(PublishMarriageActivity.this, R.color.comment_nick_name));
                } else {
                    tvContentLength.setText(String.format("%d/100", s.length()));
                    if (s.length() > 100) {
                        tvContentLength.setTextColor(ContextCompat.getColor(PublishMarriageActivity.this, R.color.red));
                    } else {
                        tvContentLength.setTextColor(ContextCompat.getColor(PublishMarriageActivity.this, R.color.comment_nick_name));
                    }
                }
            }
        });

    }


    /**
     * Runs once the upload has set pictureId and uploadedPath; it reuses the dialog already
     * showing and only changes its message.
     */
    private void publishPhoto() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(PublishMarriageActivity.this);
        }

        mLoadingDialog.setMessage("正在发布照片");

        Hashtable<String, Object> params = new Hashtable<String, Object>();
        params.put("appUserId", AppDataCache.getInstance().getUserId());
        params.put("pictureId", pictureId);
        params.put("pictureUrl", uploadedPath);
        params.put("idea", content);
        params.put("location", "所在位置".equals(location) ? "" : location);
        params.put("sourceDevice", "3");

        HttpTask.post(ApiUrls.PUBLISH_MARRIAGE_PHOTO, params, new HttpHandler<String>("", String.class) {
            @Override
            public void onResult(String obj, ResponseError err) {
                // Both branches dismiss the dialog; only success broadcasts and closes the screen,
                // while failure leaves the form filled so the user can send again.
                if (ApiResponseUtils.isFailedResponse(obj, err)) {

                    if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                        mLoadingDialog.dismiss();
                    }

                    PublishMarriageActivity.this.showToast("发布失败");
                } else {

                    if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                        mLoadingDialog.dismiss();
                    }

                    // The action string is built as UpdateTopic.broadcast.action, so receivers
                    // registered for that action learn that a new photo was posted.
                    Intent intent = new Intent("UpdateTopic." + "broadcast.action");
                    PublishMarriageActivity.this.sendBroadcast(intent);
                    PublishMarriageActivity.this.finishWithFade();
                }
            }
        }, false, false, true);
    }

    @Override
    protected void onUiMessage(Message msg) {
        switch (msg.what) {
            case publishMessage:
                // Relies on the dialog created in publishMarriage, the only place these codes are
                // sent from.
                mLoadingDialog.setMessage("正在发布...");
                publishPhoto();
                break;
            case errorMessage:
                mLoadingDialog.dismiss();
                if (msg.obj != null) {
                    showToast(msg.obj.toString());
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {

        // Back never closes the screen directly; only the dialog's confirm button finishes it, and
        // clicks on any other button id fall through the switch.
        TipDialog tipDialog = new TipDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                switch (view.getId()) {
                    case R.id.dialog_btn_sure:
                        PublishMarriageActivity.this.finishWithFade();
                        break;
                }
            }
        });
        tipDialog.setMessageText("还未发布，确认放弃？");
        tipDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == photoRequestCode) {
                if (selectedPaths != null) {
                    selectedPaths.clear();
                }
                // The list is replaced, and if the picker returns no paths the earlier imagePath
                // stays in place.
                selectedPaths = data.getStringArrayListExtra("select_result");
                if (selectedPaths != null && selectedPaths.size() > 0) {
                    imagePath = selectedPaths.get(0);
                    ivDelete.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage("file://" + imagePath, ivMarriagePic);
                }
            }

            if (requestCode == locationRequestCode) {
                String location = data.getStringExtra("location");
                // An empty place name is ignored, so the placeholder or the earlier choice
                // remains.
                if (!StringUtils.isEmpty(location)) {
                    tvLocation.setText(location);
                }
            }
        }
    }
}
