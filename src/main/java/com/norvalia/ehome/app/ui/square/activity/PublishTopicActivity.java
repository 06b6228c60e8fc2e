/*
 * Lets the user create a topic from a title, a subtitle and an optional background picture, then
 * posts it to the server. finishPublish validates the trimmed text, shows the loading dialog and
 * disables the done button. With no picture it calls publishTopic directly; otherwise it sends
 * UPLOAD_PICTURE_MSG so that uploadPicture runs from onWorkerMessage. uploadPicture stores the
 * file path and returned URL in fields and reports back through UI messages, which onUiMessage
 * turns into a retry dialog or the publish call. Picking a picture goes through a storage
 * permission check and the picker activity, and onActivityResult then fills selectedBitmap.
 */
package com.norvalia.ehome.app.ui.square.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norvalia.ehome.app.ApiResponseUtils;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.AppDataCache;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.HttpTask;
import com.norvalia.ehome.app.LoadingDialog;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.ui.other.pickphoto.MultiImageSelectorActivity;
import com.norvalia.ehome.app.utils.BitmapUtils;
import com.norvalia.ehome.app.utils.CommonUtil;
import com.norvalia.ehome.app.utils.MultipartUploader;
import com.norvalia.ehome.app.utils.StringUtils;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONObject;

public class PublishTopicActivity extends BaseWorkerActivity
{

    private static final int PICK_IMAGE_REQUEST = 1008;

    /**
     * Starts uploadPicture through onWorkerMessage; the retry button in the failure dialog sends
     * it again.
     */
    private static final int UPLOAD_PICTURE_MSG = 1009;

    /**
     * Failure and success results posted back by uploadPicture and handled in onUiMessage.
     */
    private static final int UPLOAD_FAILED_MSG = 1010;

    private static final int UPLOAD_SUCCESS_MSG = 1011;

    private static final int PERMISSION_REQUEST = 1;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.toolbar_right)
    TextView titleRight;

    @BindView(R.id.toolbar_title)
    TextView titleView;

    @BindView(R.id.bgTopic)
    ImageView bgTopic;

    @BindView(R.id.etTopicTitle)
    EditText etTopicTitle;

    @BindView(R.id.etTopicSubTitle)
    EditText etTopicSubTitle;

    @BindView(R.id.title_num)
    TextView tvTitle_num;

    @BindView(R.id.subTitle_num)
    TextView tvSubTitle_num;

    /**
     * 选择的图片
     */
    private Bitmap selectedBitmap;

    /**
     * 保存到本地的图片路径
     */
    private String compressedPicPath;

    /**
     * 返回的图片地址
     */
    private String uploadedPicUrl;
    
    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_publish_topic;
    }

    /**
     * Sets up the toolbar with a back indicator and a done button, and attaches watchers that
     * refresh the character counters after every edit.
     */
    @Override
    protected void initViews()
    {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        titleView.setText("发布话题");
        titleRight.setVisibility(View.VISIBLE);
        titleRight.setText("完成");
        // 显示话题标题的字数
        etTopicTitle.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                String str = etTopicTitle.getText().toString();
                // Counts the untrimmed text, while finishPublish checks the trimmed length, so "
                // ab" shows 4/20 but is validated as 2 characters.
                tvTitle_num.setText(str.length() + "/20");
            }
        });

        etTopicSubTitle.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                String str = etTopicSubTitle.getText().toString();
                // Same counter for the subtitle against 30; typing 31 characters shows 31/30,
                // since nothing here stops the input.
                tvSubTitle_num.setText(str.length() + "/30");
            }
        });

    }

    /**
     * 创建话题
     */
    @OnClick(R.id.toolbar_right)
    public void finishPublish()
    {
        String title = etTopicTitle.getText().toString().trim();
        String subTitle = etTopicSubTitle.getText().toString().trim();
        // A blank title or subtitle stops here before any length check, so an empty form only ever
        // gets this toast.
        if (StringUtils.isBlank(title) || StringUtils.isBlank(subTitle))
        {
            showToast("话题没填完整，先完善下吧~");
            return;
        }
        // The limits match the counters: a 21-character title is rejected here, and a 20-character
        // title with a 31-character subtitle falls to the next branch.
        if (title.length() > 20)
        {
            showToast("话题名称长度不能超过20个字符~");
            return ;
        }
        else if (subTitle.length() > 30)
        {
            showToast("话题子标题长度不能超过30个字符~");
            return ; 
        }
        else if (title.length() < 1)
        {
            showToast("话题名称必须填写哟~");
            return ;
        }
        // The dialog is created once and reused; it stays showing until publishTopic gets a result
        // or the upload retry dialog is cancelled.
        if (mLoadingDialog == null)
        {
            mLoadingDialog = new LoadingDialog(this);
        }
        mLoadingDialog.setMessage("正在发布...");
        mLoadingDialog.show();
        // Blocks repeat submissions while a request is in flight; each failure path and the
        // success path make it clickable again.
        titleRight.setClickable(false);
        // With no picture an empty pictureUrl is sent straight away; with a picture the upload
        // must finish first so its path can go into the topic.
        if (selectedBitmap == null)
        {
            publishTopic("");
        }
        else
        {
            sendEmptyWorkerMessage(UPLOAD_PICTURE_MSG);
        }
    }

    @Override
    protected void onWorkerMessage(Message msg)
    {
        switch (msg.what)
        {
            case UPLOAD_PICTURE_MSG:
            {
                uploadPicture();
                break;
            }
        }
    }

    @Override
    protected void onUiMessage(Message msg)
    {
        switch (msg.what)
        {
            case UPLOAD_FAILED_MSG:
            {
                // The local compressed copy is deleted on failure; a retry calls uploadPicture
                // again, which saves the bitmap to a fresh path.
                BitmapUtils.deleteFile(compressedPicPath);
                titleRight.setClickable(true);
                AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.MyAlertDialogStyle);
                builder.setMessage("图片上传失败啦~");
                // Retry keeps the loading dialog showing and restarts the upload; cancel only
                // dismisses the loading dialog and leaves the form as it was.
                builder.setPositiveButton("重新发布", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        sendEmptyWorkerMessage(UPLOAD_PICTURE_MSG);
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        if (mLoadingDialog != null && mLoadingDialog.isShowing())
                        {
                            mLoadingDialog.dismiss();
                        }
                    }
                });
                builder.create().show();
                break;
            }
            case UPLOAD_SUCCESS_MSG:
                // The temporary file is removed once uploaded, then the returned path is passed
                // on; an empty value would publish without a picture.
                BitmapUtils.deleteFile(compressedPicPath);
                titleRight.setClickable(true);
                if (StringUtils.isEmpty(uploadedPicUrl))
                {
                    publishTopic("");
                }
                else
                {
                    publishTopic(uploadedPicUrl);
                }
                break;
        }
    }

    /**
     * Saves selectedBitmap to a file, posts it as multipart field "file" and parses the reply as
     * JSON. The reply body first lands in uploadedPicUrl and is then replaced by its "path" value:
     * {"path":"p"} gives "p". An empty body, a missing path (optString yields "") or any
     * exception, such as a non-JSON reply, ends in UPLOAD_FAILED_MSG.
     */
    private void uploadPicture()
    {
        try
        {
            compressedPicPath = BitmapUtils.saveBitmap(selectedBitmap);
            Map<String, String> textMap = new HashMap<>();
            Map<String, String> fileMap = new HashMap<>();
            fileMap.put("file", compressedPicPath);
            uploadedPicUrl = MultipartUploader.postWithFileMap(ApiUrls.FILE_SINGLE_UPLOADING, textMap, fileMap, null);
            if (StringUtils.isEmpty(uploadedPicUrl))
            {
                sendEmptyUiMessage(UPLOAD_FAILED_MSG);
                return;
            }
            JSONObject jsonObject = new JSONObject(uploadedPicUrl);
            uploadedPicUrl = jsonObject.optString("path");
            if (StringUtils.isEmpty(uploadedPicUrl))
            {
                sendEmptyUiMessage(UPLOAD_FAILED_MSG);
                return;
            }
            sendEmptyUiMessage(UPLOAD_SUCCESS_MSG);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            sendEmptyUiMessage(UPLOAD_FAILED_MSG);
        }
    }

    /**
     * 发布话题
     */
    private void publishTopic(String pictureUrl)
    {
        // Hashtable throws on null values, so every value put here must be non-null, which is why
        // a missing picture arrives as "" rather than null. The map is signed by
        // CommonUtil.addSignParams before posting.
        Hashtable<String, Object> data = new Hashtable<>();
        data.put("pictureUrl", pictureUrl);
        data.put("userId", AppDataCache.getInstance().getUserId());
        data.put("title", etTopicTitle.getText().toString().trim());
        data.put("subtitle", etTopicSubTitle.getText().toString().trim());
        // The description reuses the subtitle text; topicrule is empty and isofficial is 0 for
        // every topic posted from this screen.
        data.put("description", etTopicSubTitle.getText().toString().trim());
        data.put("topicrule", "");
        data.put("isofficial", 0);
        data = CommonUtil.addSignParams(data);
        HttpTask.post(ApiUrls.RELEASE_TOPIC, data, new HttpHandler<String>("", String.class)
        {
            @Override
            public void onResult(String response, ResponseError error)
            {
                // On failure the button is re-enabled and the dialog dismissed, but the screen
                // stays open with the user's input intact.
                if (ApiResponseUtils.isFailedResponseStrict(response, error))
                {
                    titleRight.setClickable(true);
                    if (mLoadingDialog != null && mLoadingDialog.isShowing())
                    {
                        mLoadingDialog.dismiss();
                    }
                    showToast("发布失败");
                    return;
                }
                if (mLoadingDialog != null && mLoadingDialog.isShowing())
                {
                    mLoadingDialog.dismiss();
                }
                titleRight.setClickable(true);
                // A broadcast with this action is sent before the screen closes with a fade.
                Intent intent = new Intent("UpdateTopic.broadcast.action");
                sendBroadcast(intent);
                finishWithFade();
            }
        }, false, false, true);
    }

    @OnClick(R.id.llSelectBgPic)
    void selectBgPic()
    {
        // From API 23 storage read access must be granted at run time; below that the picker opens
        // directly. The request's answer arrives in onRequestPermissionsResult under
        // PERMISSION_REQUEST.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            int check = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            if (check != PackageManager.PERMISSION_GRANTED)
            {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST);
            }
            else
            {
                openImagePicker();
            }
        }
        else
        {
            openImagePicker();
        }
    }

    public void openImagePicker()
    {
        Intent intent = new Intent(this, MultiImageSelectorActivity.class);
        // 是否显示调用相机拍照
        intent.putExtra("show_camera", true);
        // 选择模式
        intent.putExtra("select_count_mode", 0);
        // The crop extras ask for 16:9, and 400 by 225 keeps that ratio, since 400/16 = 25 and 25
        // × 9 = 225.
        intent.putExtra("aspectX", 16);
        intent.putExtra("aspectY", 9);
        intent.putExtra("outputX", 400);
        intent.putExtra("outputY", 225);
        startActivityForResult(intent, PICK_IMAGE_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK)
        {
            try
            {
                Bundle bundle = data.getExtras();
                // If data or its extras are null the exception is caught and selectedBitmap keeps
                // its earlier value; a cancelled pick never reaches here.
                selectedBitmap = (Bitmap) bundle.getParcelable("data");
                bgTopic.setImageBitmap(selectedBitmap);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST)
        {
            // 请求被中断时 grantResults 为空
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                openImagePicker();
            }
            else
            {
                showToast("未授权读取手机内存权限");
            }
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The bitmap is recycled on destroy and must not be drawn or uploaded afterward.
        if (selectedBitmap != null)
        {
            selectedBitmap.recycle();
        }
    }
}
