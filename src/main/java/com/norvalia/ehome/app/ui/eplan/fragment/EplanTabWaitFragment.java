/*
 * Shows one day of a plan inside the plan detail screen and lets the user check in for it, share
 * the plan and pick a location. Check-in runs as a chain: onClick validates the text and chosen
 * images and compresses them. It then posts a worker message that uploads the files, and
 * uploadSignIn sends the attachment ids with the text, day and location. UI messages close the
 * loading dialog and report the outcome. A server-time request sent from onCreateView returns the
 * seconds left, which drive a CountDownTimer shown in mCountTv. Permission requests and picker
 * activities come back through onRequestPermissionsResult and onActivityResult, keyed by the
 * request codes below.
 */
package com.norvalia.ehome.app.ui.eplan.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.ApiResponseUtils;
import com.norvalia.ehome.app.AttachmentInfo;
import com.norvalia.ehome.app.EplanBean;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.HttpTask;
import com.norvalia.ehome.app.LoadingDialog;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.ResponseParser;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.norvalia.ehome.app.CompressCallback;
import com.norvalia.ehome.app.ImageCompressor;
import com.norvalia.ehome.app.ui.eplan.activity.EplanDetailActivity;
import com.norvalia.ehome.app.ui.eplan.activity.EplanSelectLocationActivity;
import com.norvalia.ehome.app.ui.home.activity.PicsPreviewActivity;
import com.norvalia.ehome.app.ui.square.adapter.PublishImageAdapter;
import com.norvalia.ehome.app.utils.DisPlayTimeUtil;
import com.norvalia.ehome.app.utils.MultipartUploader;
import com.norvalia.ehome.app.utils.AppLogger;
import com.norvalia.ehome.app.view.NoscrollGridview;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import com.norvalia.ehome.app.ui.other.pickphoto.MultiImageSelectorActivity;

import org.json.JSONObject;

public class EplanTabWaitFragment extends PlanRangeFragment {

    /**
     * Request codes and message codes share one numbering. REQUEST_PICK_IMAGE serves both the
     * storage permission request and the image picker result, which arrive through different
     * callbacks and so do not collide.
     */
    protected static final int REQUEST_PICK_IMAGE = 1;
    protected static final int REQUEST_PREVIEW_IMAGE = 2;
    protected static final int REQUEST_SELECT_LOCATION = 3;
    /**
     * Message types are mixed with request codes in this list: MSG_UPLOAD_PICTURES, MSG_SHARE_SEND
     * and MSG_LOAD_SERVER_TIME go to onWorkerMessage, the other MSG_ codes to onUiMessage.
     */
    protected static final int MSG_UPLOAD_PICTURES = 4;
    protected static final int MSG_UPLOAD_FAILED = 5;
    protected static final int MSG_SIGN_RESULT = 6;
    protected static final int MSG_SIGN_DONE = 7;

    protected static final int REQUEST_SHARE_PERMISSION = 8;
    protected static final int MSG_SHARE_SEND = 9;

    protected static final int MSG_LOAD_SERVER_TIME = 16;
    protected static final int MSG_SERVER_TIME_RESULT = 17;
    protected static final int REQUEST_LOCATION_PERMISSION = 18;

    @BindView(R.id.btn1_tv)
    TextView mBtn1Tv;
    @BindView(R.id.btn2_tv)
    TextView mBtn2Tv;
    @BindView(R.id.ev_send_news)
    EditText mEvSendNews;
    @BindView(R.id.gv_send_gridview)
    NoscrollGridview gv_send_gridview;
    @BindView(R.id.local_rl)
    RelativeLayout mLocalRl;
    @BindView(R.id.local_tv)
    TextView mLocalTv;
    @BindView(R.id.date_tv)
    TextView mDateTv;
    @BindView(R.id.count_tv)
    TextView mCountTv;
    private PublishImageAdapter imageAdapter;
    /**
     * Paths of the chosen images; starts empty and is replaced wholesale by the list each picker
     * or preview result returns. Its size decides which grid cell opens the picker and whether a
     * check-in may start.
     */
    private ArrayList<String> selectedImages = new ArrayList<>();
    /**
     * Absolute paths of the compressed copies, rebuilt on each check-in and read by the upload
     * step.
     */
    private ArrayList<String> uploadPaths;
    private List<AttachmentInfo> uploadedPictures;
    private LoadingDialog loadingDialog;
    /**
     * Coordinates from the location picker; sent only when the location label holds neither of the
     * two fixed texts.
     */
    private String longitude;
    private String latitude;
    private EplanBean plan;
    /**
     * Kept so a new server-time result or onDestroyView can cancel the running countdown.
     */
    private CountDownTimer countDownTimer;

    private UMImage shareImage;//分享图标

    /**
     * The no-argument constructor leaves plan null, in which case setupViews skips all grid setup
     * and sharePlan returns at once.
     */
    public EplanTabWaitFragment() {

    }

    public EplanTabWaitFragment(EplanBean plan) {
        this.plan = plan;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_eplan_tab_wait, container, false);
        // Binding must come before setupViews, which reads the bound fields.
        ButterKnife.bind(this, view);
        setupViews(view);
        // The remaining check-in time is fetched each time the view is created; the countdown
        // starts when the answer reaches onUiMessage.
        sendEmptyWorkerMessage(MSG_LOAD_SERVER_TIME);
        return view;
    }

    @Override
    public void onDestroyView() {
        // The timer keeps ticking on its own, so it is cancelled here to stop it writing to
        // mCountTv after the view is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroyView();
    }

    private void setupViews(View view) {
        if (plan != null) {
            // Shows the day as mBefore + 1 over the plan's period, e.g. mBefore 2 and a period of
            // 21 give day 3 of 21.
            mDateTv.setText("第" + (mBefore + 1) + "/" + plan.getPeriod() + "天");
            setupImageGrid();
            // A ColorDrawable of 0 is fully transparent, so tapped cells show no selection
            // highlight.
            gv_send_gridview.setSelector(new ColorDrawable(0));
            gv_send_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Positions 0 to count - 1 hold the chosen images and open the previewer at
                    // that index; the position equal to the count, e.g. 3 with three images, is
                    // the cell after the last image and opens the picker.
                    if (position == EplanTabWaitFragment.this.getSelectedCount()) {
                        // On API 23+ without storage permission, it only requests and returns;
                        // a grant taps this cell again from onRequestPermissionsResult.
                        if (Integer.valueOf(Build.VERSION.SDK_INT) >= 23) {
                            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                requestPermissions(
                                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                        REQUEST_PICK_IMAGE);
                                return;
                            }
                        }
                        Intent intent = new Intent(getContext(), MultiImageSelectorActivity.class);
                        intent.putExtra("show_camera", true);
                        // The picker is capped at 6 images; a non-empty current list is passed
                        // along as its starting selection.
                        intent.putExtra("max_select_count", 6);
                        intent.putExtra("select_count_mode", 1);
                        if (selectedImages != null && selectedImages.size() > 0) {
                            intent.putExtra("default_list", selectedImages);
                        }
                        startActivityForResult(intent, REQUEST_PICK_IMAGE);
                    } else {
                        Intent intent = new Intent(getContext(), PicsPreviewActivity.class);
                        intent.putStringArrayListExtra("images_extra_list", selectedImages);
                        // The previewer opens at the tapped image, and its result is read back
                        // from select_result in onActivityResult.
                        intent.putExtra("images_current_index", position);
                        intent.putExtra("title_visibility", true);
                        intent.putExtra("load_type", 0);
                        startActivityForResult(intent, REQUEST_PREVIEW_IMAGE);
                    }
                }
            });
            //初始化分享的图片

            shareImage = new UMImage(getActivity(),R.drawable.ic_launcher);
        }
    }

    private void setupImageGrid() {
        // A fresh adapter is built over the current list each time, since selectedImages itself is
        // replaced rather than edited when results come back.
        imageAdapter = new PublishImageAdapter(getContext(), selectedImages, 9, 0);
        gv_send_gridview.setAdapter(imageAdapter);
    }

    private int getSelectedCount() {
        // Treats a null list, which getStringArrayListExtra returns when the extra is absent, as
        // zero images.
        return selectedImages == null ? 0 : selectedImages.size();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A picker result replaces the whole selection and rebuilds the grid.
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == Activity.RESULT_OK) {
            selectedImages = data.getStringArrayListExtra("select_result");
            setupImageGrid();
        }
        // Preview results are taken whatever the result code, as long as an intent came back.
        if (requestCode == REQUEST_PREVIEW_IMAGE) {
            if (data == null) {
                return;
            }
            selectedImages = data.getStringArrayListExtra("select_result");
            setupImageGrid();
            selectedImages = data.getStringArrayListExtra("select_result");
            imageAdapter = new PublishImageAdapter(getContext(), selectedImages, 9, 0);
            gv_send_gridview.setAdapter(imageAdapter);
        }
        // The picked place name becomes the label that uploadSignIn later checks before sending
        // city and coordinates.
        if (requestCode == REQUEST_SELECT_LOCATION && resultCode == Activity.RESULT_OK) {
            String location = data.getStringExtra("location");
            longitude = data.getStringExtra("longitude2");
            latitude = data.getStringExtra("latitude2");
            mLocalTv.setText(location);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_PICK_IMAGE && grantResults.length >= 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Replays a tap on the cell after the last image, so a granted storage permission goes
            // straight on to the picker.
            gv_send_gridview.performItemClick(null, getSelectedCount(), 0);
        }
        if (requestCode == REQUEST_SHARE_PERMISSION) {
            // An empty result array, as when the request is cancelled, does nothing.
            if (grantResults.length >= 1) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    sharePlan();
                } else {
                    showToast("应用没有权限,无法分享");
                }
            }
        }
        if (requestCode == REQUEST_LOCATION_PERMISSION) {
            if (grantResults.length >= 2) {
                // Either fine or coarse location is enough to open the location picker; fewer than
                // two results do nothing.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED || grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    startActivityForResult(new Intent(getContext(), EplanSelectLocationActivity.class), REQUEST_SELECT_LOCATION);
                } else {
                    showToast("应用没有权限,无法定位");
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    //分享
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            // Success on WEIXIN_FAVORITE is ignored; any other platform shows a toast and reports
            // the share to the server through MSG_SHARE_SEND.
            if (platform.name().equals("WEIXIN_FAVORITE")) {

            } else {
                Toast.makeText(getActivity(), " 分享成功啦", Toast.LENGTH_SHORT).show();
                sendEmptyWorkerMessage(MSG_SHARE_SEND);
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(getActivity(), " 分享失败啦", Toast.LENGTH_SHORT).show();
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        // Cancelling shows nothing and reports nothing.
        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };


    // 分享
    private void sharePlan() {
        // Without a plan there is no title, amount or id to share, and the worker's share report
        // relies on this check since it reads plan without one.
        if (plan == null) {
            return;
        }
        // Opens a share board listing four platforms plus one extra button keyed sina_share; each
        // choice builds its own ShareAction with the same title, text, icon and link to the plan.
        new ShareAction(getActivity()).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                .addButton("sina_share", "sina_share", "umeng_socialize_sina_on", "umeng_socialize_sina_on")
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        // The added button is recognised by the keyword it was added with and sent
                        // to SHARE_MEDIA.SINA. Every other board entry uses the platform passed
                        // in.
                        if (snsPlatform.mShowWord.equals("sina_share")) {
                            new ShareAction(getActivity())
                                    .withTitle("说出来可能你也不信，[" + plan.getTitle() + "]我还真可以！")
                                    .withText("[" + plan.getGoodMoney() + "]元我赌你不信！")
                                    .setPlatform(SHARE_MEDIA.SINA)
                                    .withMedia(shareImage)
                                    .withTargetUrl(ApiUrls.EPLAN_SHARE + plan.getId())
                                    .setCallback(shareListener)
                                    .share();
                        } else {
                            new ShareAction(getActivity())
                                    .withTitle("说出来可能你也不信，[" + plan.getTitle() + "]我还真可以！")
                                    .withText("[" + plan.getGoodMoney() + "]元我赌你不信！")
                                    .setPlatform(share_media)
                                    .withMedia(shareImage)
                                    .withTargetUrl(ApiUrls.EPLAN_SHARE + plan.getId())
                                    .setCallback(shareListener)
                                    .share();
                        }
                    }
                }).open();
    }

    @Override
    protected void onWorkerMessage(Message msg) {
        switch (msg.what) {
            case MSG_UPLOAD_PICTURES:
                try {
                    HashMap<String, String> params = new HashMap<String, String>();
                    // Uploads every compressed file in one multipart request with no extra form
                    // fields, then parses the attachment list from the reply.
                    String result = MultipartUploader.postWithFileList(ApiUrls.FILE_MULTI_UPLOADING, params, uploadPaths, null);
                    uploadedPictures = ResponseParser.getInstance().parseAttachments(result);
                    // Only a non-empty attachment list moves on to the check-in request; a null or
                    // empty list ends the flow as an exception does, closing the dialog and
                    // posting MSG_UPLOAD_FAILED.
                    if (uploadedPictures != null && uploadedPictures.size() > 0) {
                        uploadSignIn();
                    } else {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        sendEmptyUiMessage(MSG_UPLOAD_FAILED);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    sendEmptyUiMessage(MSG_UPLOAD_FAILED);
                }
                break;
            case MSG_LOAD_SERVER_TIME:
                Hashtable<String, Object> params = new Hashtable<>();
                // On success the raw response string is passed to onUiMessage as
                // MSG_SERVER_TIME_RESULT; a failed request is dropped, so no countdown starts.
                HttpTask.post(ApiUrls.GET_SERVE_TIME, params, new HttpHandler<String>("", String.class) {
                    @Override
                    public void onResult(String obj, ResponseError error) {
                        boolean isFailed = ApiResponseUtils.isFailedResponse(obj, error);
                        if (!isFailed) {
                            Message msg = new Message();
                            msg.obj = obj;
                            msg.what = MSG_SERVER_TIME_RESULT;
                            sendUiMessage(msg);
                        }
                    }
                }, false, false, true);
                break;
            case MSG_SHARE_SEND:
                Hashtable<String, Object> params2 = new Hashtable<>();
                // plan is non-null here: this message is only sent after a share started from
                // sharePlan, which returns early without a plan.
                params2.put("planId", plan.getId());
                HttpTask.post(ApiUrls.EPLAN_SEND_SHARE, params2, new HttpHandler<String>("", String.class) {
                    @Override
                    public void onResult(String obj, ResponseError error) {
                        boolean isFailed = ApiResponseUtils.isFailedResponse(obj, error);
                        // The response is not used either way.
                        if (isFailed) return;
                    }
                }, false, false, true);
                break;

        }
    }

    @Override
    protected void onUiMessage(Message msg) {
        JSONObject obj;
        int restSeconds;
        CountDownTimer timer;
        switch (msg.what) {
            case MSG_UPLOAD_FAILED:
                showToast("上传图片失败");
                break;
            case MSG_SIGN_RESULT:
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // msg.obj carries the error text built in uploadSignIn.
                showToast(msg.obj.toString());
                break;
            case MSG_SIGN_DONE:
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // The host must be EplanDetailActivity, since it is cast to reload the plan detail
                // after a check-in.
                showToast("签到成功");
                ((EplanDetailActivity) getActivity()).reloadDetail();
                break;
            case MSG_SERVER_TIME_RESULT:
                try {
                    obj = new JSONObject(msg.obj.toString());
                    // Expects a data object holding restSeconds, the seconds left to check in; any
                    // parse error is swallowed and leaves mCountTv unchanged.
                    restSeconds = obj.getJSONObject("data").getInt("restSeconds");
                    // Cancelling the previous timer keeps one countdown running when the time is
                    // reloaded.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    // Starts 1 ms short of the full span, e.g. restSeconds 90 gives 89999 ms, so
                    // each tick shows the whole seconds left by integer division: 89, 88 and so
                    // on.
                    timer = new CountDownTimer(restSeconds * 1000 - 1, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            String countdownText = DisPlayTimeUtil.formatDuration((int) (millisUntilFinished / 1000));
                            mCountTv.setText(countdownText);
                        }

                        @Override
                        public void onFinish() {
                            // mCountTv is enabled once the time runs out, and its text switches to
                            // the past-deadline label.
                            mCountTv.setEnabled(true);
                            mCountTv.setText("已过签到时间");
                        }
                    };
                    timer.start();
                    countDownTimer = timer;
                } catch (Exception e) {
                }
                break;
        }
    }

    private void uploadSignIn() {
        // The guard also ensures at least one attachment, so the trailing-comma strip below always
        // has a character to remove.
        if (plan == null || uploadedPictures == null || uploadedPictures.size() == 0) {
            return;
        }
        String picPaths = "";
        String picIds = "";
        // Joins ids with commas and drops the last one, e.g. ids 5 and 7 give 5,7.
        for (AttachmentInfo picture : uploadedPictures) {
            picPaths += picture.getPath() + ",";
            picIds += picture.getId() + ",";
        }
        picPaths.substring(0, picPaths.length() - 1);
        picIds = picIds.substring(0, picIds.length() - 1);
        Hashtable<String, Object> params = new Hashtable<>();
        params.put("appUserId", plan.getAppUserId());
        params.put("planId", plan.getId());
        params.put("pictures", picIds);
        params.put("content", mEvSendNews.getText().toString().trim());
        // Coordinates default to 0 and are replaced with the picked ones, plus the city, only when
        // the location label matches neither of the two fixed texts.
        params.put("longitude", "0");
        params.put("latitude", "0");
        // part uses the same day numbering as mDateTv, e.g. 3/21.
        params.put("part", (mBefore + 1) + "/" + plan.getPeriod());
        if (!"不显示位置".equals(mLocalTv.getText().toString().trim()) && !"所在位置".equals(mLocalTv.getText().toString().trim())) {
            params.put("city", mLocalTv.getText().toString().trim());
            params.put("longitude", longitude);
            params.put("latitude", latitude);
        }
        params.put("signDate", DisPlayTimeUtil.getToday());
        HttpTask.post(ApiUrls.EPLAN_SIGN, params, new HttpHandler<String>("", String.class) {
            @Override
            public void onResult(String obj, ResponseError error) {
                boolean isFailed = ApiResponseUtils.isFailedResponse(obj, error);
                // A failure sends the server's or the request's error message to the UI; success
                // sends MSG_SIGN_DONE. Both close the loading dialog there.
                if (isFailed) {
                    String message = ApiResponseUtils.getErrorMessage(getActivity(), obj, error);
                    Message msg = new Message();
                    msg.what = MSG_SIGN_RESULT;
                    msg.obj = message;
                    sendUiMessage(msg);
                } else {
                    sendEmptyUiMessage(MSG_SIGN_DONE);
                }
            }
        }, false, false, true);
    }

    @OnClick({R.id.btn1_tv, R.id.btn2_tv, R.id.local_rl})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn1_tv:
                // On Android 6.0 and later the phone-state permission is asked for before sharing;
                // the grant continues in onRequestPermissionsResult.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new
                                        String[]{Manifest.permission.READ_PHONE_STATE},
                                REQUEST_SHARE_PERMISSION);
                    } else {
                        sharePlan();
                    }
                } else {
                    sharePlan();
                }
                break;
            case R.id.btn2_tv:
                // The trimmed text needs at least 2 characters and at least one image must be
                // chosen before anything is sent.
                if (mEvSendNews.getText().toString().trim().length() < 2) {
                    showToast("签到文字必须大于2个字符");
                    break;
                }
                if (selectedImages.size() < 1) {
                    showToast("请选择至少一张图片");
                    break;
                }
                // One dialog is created lazily and reused across check-ins; the upload and sign
                // steps close it.
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(getContext());
                }
                loadingDialog.setMessage("签到中...");
                loadingDialog.show();
                uploadPaths = new ArrayList<String>();
                List<File> files = new ArrayList<>();
                for (int i = 0; i < selectedImages.size(); i++) {
                    files.add(new File(selectedImages.get(i)));
                }
                //压缩多张
                ImageCompressor.compress(getContext(), files).setLevel(1)
                        .launch(new CompressCallback() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onSuccess(List<File> files) {
                                // Compressed copies are collected in the order returned, and only
                                // then is the upload posted to the worker, which reads
                                // uploadPaths.
                                for (File file : files) {
                                    uploadPaths.add(file.getAbsolutePath());
                                    AppLogger.error("ysx", "图片压缩地址:" + file.getAbsolutePath());
                                }
                                sendEmptyWorkerMessage(MSG_UPLOAD_PICTURES);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // A compression error ends the check-in the same way an upload
                                // failure does.
                                if (loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }
                                sendEmptyUiMessage(MSG_UPLOAD_FAILED);
                            }
                        });
                break;
            case R.id.local_rl:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Permission is requested only when neither location permission is held;
                    // holding either opens the picker directly.
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                                REQUEST_LOCATION_PERMISSION);
                        break;
                    } else {
                        startActivityForResult(new Intent(getContext(), EplanSelectLocationActivity.class), REQUEST_SELECT_LOCATION);
                        break;
                    }
                } else {
                    startActivityForResult(new Intent(getContext(), EplanSelectLocationActivity.class), REQUEST_SELECT_LOCATION);
                    break;
                }
        }
    }
}
