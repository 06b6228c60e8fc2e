/*
 * A screen for writing a comment on an item identified by activeId, with up to nine attached
 * images and an emoji panel. postNews checks the input, shows a loading dialog and disables
 * submit. It then compresses any selected images and posts MSG_UPLOAD_IMAGES to the worker
 * handler, which uploads the compressed files, parses attachment ids into commentResults and posts
 * MSG_POST_COMMENT to the UI handler. That handler joins the ids and calls submitComment, whose
 * success toasts the earned coins and closes the screen, while a failure re-enables submit.
 * commentText, selectedImagePaths, uploadedPaths and commentResults carry state between these
 * steps.
 */
package com.norvalia.ehome.app.ui.me.active.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.AppDataCache;
import com.norvalia.ehome.app.ItemInfo;
import com.norvalia.ehome.app.AttachmentInfo;
import com.norvalia.ehome.app.ApiResponseUtils;
import com.norvalia.ehome.app.ResponseParser;
import com.norvalia.ehome.app.HttpTask;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.FaceAdapter;
import com.norvalia.ehome.app.ViewListPagerAdapter;
import com.norvalia.ehome.app.LoadingDialog;
import com.norvalia.ehome.app.TipDialog;
import com.norvalia.ehome.app.ImageCompressor;
import com.norvalia.ehome.app.CompressCallback;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.ui.square.activity.PublishAnonymousActivity;
import com.norvalia.ehome.app.ui.square.adapter.PublishImageAdapter;
import com.norvalia.ehome.app.utils.StringUtils;
import com.norvalia.ehome.app.utils.MultipartUploader;
import com.norvalia.ehome.app.utils.PicsPreviewLauncher;
import com.norvalia.ehome.app.utils.EmojiManager;
import com.norvalia.ehome.app.view.NoscrollGridview;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import com.norvalia.ehome.app.ui.other.pickphoto.MultiImageSelectorActivity;

public class PublishCommentActivity extends BaseWorkerActivity {
    public final String TAG = PublishAnonymousActivity.class.getSimpleName();
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView titleView;
    @BindView(R.id.toolbar_right)
    TextView toolBarRight;
    @BindView(R.id.ev_send_news)
    EditText messageInput;
    @BindView(R.id.gv_send_gridview)
    NoscrollGridview gv_send_gridview;
    @BindView(R.id.chat_expression_btn)
    ImageButton mExpressbtn;
    @BindView(R.id.tvCommentMaxLength)
    TextView tvCommentMaxLength;
    /**
     * Paths chosen in the picker or kept after preview; null until the first pick, and replaced
     * wholesale by each picker or preview result.
     */
    private ArrayList<String> selectedImagePaths;
    /**
     * Absolute paths of the compressed copies; these, not the originals, are what the worker
     * uploads.
     */
    private ArrayList<String> uploadedPaths;
    private PublishImageAdapter imageAdapter;
    // 表情
    private ArrayList<View> emojiGridViews;// 表情页
    private ArrayList<FaceAdapter> emojiAdapters;// 表情按钮适配器
    /**
     * One inner list per emoji page; its index lines up with emojiGridViews and emojiAdapters.
     */
    private List<List<ItemInfo>> emojiLists;
    private ViewPager emojiPager;
    private ArrayList<ImageView> pageIndicators; // 表情指示器
    /**
     * Read by the emoji grid click handler to choose the adapter of the page on screen.
     */
    private int currentEmojiPage = 0;// 当前表情页
    private RelativeLayout emojiPanel;// 表情面板
    private RelativeLayout rootLayout;// 父布局
    private InputMethodManager inputMethodManager;//输入法
    /**
     * Captured trimmed in postNews and read later by the message handlers when the comment is
     * finally sent.
     */
    private String commentText;//评论文字
    /**
     * Stays null when the intent has no "activeId" extra, in which case submitComment sends
     * nothing.
     */
    private String activeId;

    @Override
    protected int getLayoutId() {
        return R.layout.publish_commnet_activity;
    }

    @Override
    protected void initViews() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        titleView.setText("添加点评");
        toolBarRight.setVisibility(View.VISIBLE);
        toolBarRight.setText("提交");
        if (getIntent().hasExtra("activeId")) {
            activeId = getIntent().getStringExtra("activeId");
        }
        // Emojis are loaded before emojiLists is read, because setupEmojiGrids builds exactly one
        // page per inner list.
        EmojiManager.getInstance().loadEmojis(getApplication());
        if(emojiLists!=null)
            emojiLists.clear();
        emojiLists = EmojiManager.getInstance().emojiLists;
        emojiPager = (ViewPager) findViewById(R.id.chat_vp_contains);
        emojiPanel = (RelativeLayout) findViewById(R.id.chat_ll_facechoose);
        rootLayout = (RelativeLayout) findViewById(R.id.chat_ll_all);
        emojiLists = EmojiManager.getInstance().emojiLists;
        // Grids must be built first, since setupEmojiPager hands emojiGridViews straight to the
        // pager adapter.
        setupEmojiGrids();
        setupEmojiPager();
        setupListeners();
    }

    private void setupListeners() {
        setupImageGrid();
        gv_send_gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gv_send_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The index equal to the selected count is treated as the add tile, e.g. with
                // three images tapping position 3 opens the picker and positions 0 to 2 open a
                // preview of that image.
                if (position == getSelectedCount()) {
                    // Android 6.0 and later need the storage permission at run time; request code
                    // 1 is matched in onRequestPermissionsResult, which opens the same picker once
                    // granted.
                    if (Build.VERSION.SDK_INT >= 23
                            && ActivityCompat.checkSelfPermission(PublishCommentActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(PublishCommentActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                    }else{
                        Intent intent = new Intent(PublishCommentActivity.this, MultiImageSelectorActivity.class);
                        // 是否显示拍摄图片
                        intent.putExtra("show_camera", true);
                        // 最大可选择图片数量
                        intent.putExtra("max_select_count", 9);
                        // 设置选择模式
                        intent.putExtra("select_count_mode", 1);
                        // 默认选择
                        if (selectedImagePaths != null && selectedImagePaths.size() > 0) {
                            intent.putExtra("default_list", selectedImagePaths);
                        }
                        startActivityForResult(intent, REQUEST_SELECT_IMAGES);
                    }
                } else {
                    // The preview starts at the tapped index, and its result replaces the
                    // selection in onActivityResult.
                    PicsPreviewLauncher.openPicsPreview(PublishCommentActivity.this, selectedImagePaths, position, true, 0, REQUEST_PREVIEW_IMAGES);
                }
            }
        });
        messageInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str =s.toString();
                if(!StringUtils.isEmpty(str)){
                    // Up to 300 characters the counter reads "n/300"; above that it shows only the
                    // length in red, e.g. 305 characters gives "305".
                    if(str.length()<=300){
                        tvCommentMaxLength.setText(str.length()+"/300");
                    }else{
                        tvCommentMaxLength.setText(Html.fromHtml("<font color='#ff0000'>" +str.length() + "</font>"));
                    }
                }
            }
        });

        // 点击编辑框收起表情面板
        messageInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (emojiPanel.getVisibility() == View.VISIBLE) {
                    emojiPanel.setVisibility(View.GONE);
                    mExpressbtn.setImageResource(R.drawable.faceicon);
                }
                // Returning false lets the EditText still handle the touch itself, so the cursor
                // moves and the keyboard can open.
                return false;
            }
        });
    }

    private int getSelectedCount() {
        // Null-safe, because selectedImagePaths stays null until the first selection returns.
        return selectedImagePaths == null ? 0 : selectedImagePaths.size();
    }

    private void setupImageGrid() {
        // A new adapter is built each time, because results assign a new list object rather than
        // changing the old one.
        imageAdapter = new PublishImageAdapter(this, selectedImagePaths, 9, 0);
        gv_send_gridview.setAdapter(imageAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Picker and preview both return the full list under "select_result", so the selection is
        // replaced, not added to.
        if (requestCode == REQUEST_SELECT_IMAGES && resultCode == RESULT_OK) {
            // 获取返回的图片列表
            selectedImagePaths = data.getStringArrayListExtra("select_result");
            setupImageGrid();
        }
        if (requestCode == REQUEST_PREVIEW_IMAGES && resultCode == RESULT_OK) {
            // 获取返回的图片列表
            selectedImagePaths = data.getStringArrayListExtra("select_result");
            setupImageGrid();
        }
    }

    @Override
    protected void onWorkerMessage(Message message) {
        switch (message.what) {
            case MSG_UPLOAD_IMAGES:
                // With no images, the comment is sent right away with an empty image id string.
                if (getSelectedCount() == 0) {
                    submitComment(commentText,"");
                    return;
                }
                try {
                    HashMap<String, String> params = new HashMap();
                    // The compressed files in uploadedPaths are uploaded with no extra form
                    // fields, and the response text is parsed into attachment records.
                    String responseText = MultipartUploader.postWithFileList(ApiUrls.FILE_MULTI_UPLOADING, params, uploadedPaths, null);
                    commentResults = ResponseParser.getInstance().parseAttachments(responseText);
                    // A null or empty attachment list counts as a failed upload just like an
                    // exception does.
                    if (commentResults != null && commentResults.size() > 0) {
                        sendEmptyUiMessage(MSG_POST_COMMENT);
                        //发送图片和文本评论
                    } else {
                        if(mLoadingDialog.isShowing()){
                            mLoadingDialog.dismiss();
                        }
                        sendEmptyUiMessage(MSG_UPLOAD_FAILED);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception from the upload or the parsing is reported to the UI thread as
                    // a failure.
                    sendEmptyUiMessage(MSG_UPLOAD_FAILED);
                }
                break;
        }
    }

    private List<AttachmentInfo> commentResults;

    @Override
    protected void onUiMessage(Message message) {
        switch (message.what) {
            case MSG_UPLOAD_FAILED:
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                // Submit was disabled in postNews, so it is turned back on here to allow a retry.
                toolBarRight.setClickable(true);
                showToast("上传图片失败");
                break;
            case MSG_POST_COMMENT:
                // Guards the substring below, which needs at least one id in the joined string.
                if(commentResults==null||commentResults.size()==0)
                    return;
                String imageIds = "";
                for(AttachmentInfo attachmentInfo:commentResults){
                    imageIds += attachmentInfo.getId()+",";
                }
                // Each id is followed by a comma and the last comma is cut off, e.g. ids 12 and 15
                // give "12,15," and then "12,15".
                imageIds= imageIds.substring(0,imageIds.length()-1);
                submitComment(commentText,imageIds);
                break;
            case MSG_COMMENT_POINTS:
                // message.obj carries the success response from submitComment; a coin count of "0"
                // shows no toast.
                String points = ResponseParser.getInstance().parseGoldCoins(message.obj.toString());
                if(!"0".equals(points)){
                    showToastAt(" + "+points,R.drawable.ico_money03, Gravity.CENTER,false);
                }
                break;
        }
    }

    /**
     * 发布文本和图片文字
     */
    final protected static int MSG_UPLOAD_FAILED = 0x03; //发送失败
    final protected static int MSG_POST_COMMENT = 0x04;//发送文字
    final protected static int MSG_UPLOAD_IMAGES = 0x05;//发布文本和图片
    final protected static int REQUEST_SELECT_IMAGES = 0x06;//选择图片
    final protected static int REQUEST_PREVIEW_IMAGES = 0x07; //查看大图
    final protected static int MSG_COMMENT_POINTS = 0x08; //点评积分

    @OnClick(R.id.toolbar_right)
    void postNews() {
        // Trimmed, so text of only whitespace counts as empty.
        commentText = messageInput.getText().toString().trim();
        // Either some text or at least one image is enough to submit.
        if (StringUtils.isEmpty(commentText) && getSelectedCount() <= 0) {
            showToast("亲，内容不能为空哦~");
            return;
        }
        // The dialog is created lazily on the first submit and reused on later attempts.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
        }
        mLoadingDialog.setMessage("正在提交...");
        mLoadingDialog.show();
        // Submit stays disabled until a failure re-enables it or the screen closes, which
        // blocks double posts.
        toolBarRight.setClickable(false);

        if (getSelectedCount() > 0) {
            // Reset on each submit so paths from an earlier attempt are not uploaded again.
            uploadedPaths = new ArrayList<>();
            ArrayList<File> files = new ArrayList<>();
            for (int i = 0; i < selectedImagePaths.size(); i++) {
                files.add(new File(selectedImagePaths.get(i)));
            }
            // Compression calls back onSuccess with the compressed files, which are then handed to
            // the worker, or onError, which reports a failed upload.
            ImageCompressor.compress(this, files)
                    .setLevel(1)
                    .launch(new CompressCallback() {
                        @Override
                        public void onStart() {

                        }
                        @Override
                        public void onSuccess(List<File> files) {
                            for (File file : files) {
                                uploadedPaths.add(file.getAbsolutePath());
                            }
                            sendEmptyWorkerMessage(MSG_UPLOAD_IMAGES);
                        }
                        @Override
                        public void onError(Throwable e) {
                            if(mLoadingDialog.isShowing()){
                                mLoadingDialog.dismiss();
                            }
                            sendEmptyUiMessage(MSG_UPLOAD_FAILED);
                        }
                    });
        } else {
            //没有图片
            sendEmptyWorkerMessage(MSG_UPLOAD_IMAGES);
        }
    }

    //表情和输入法切换,同时弹出表情和输入法的隐藏
    @OnClick(R.id.chat_expression_btn)
    public void showEmoji() {
        // Closing the panel brings the keyboard back; opening it hides the keyboard first, and the
        // icon swaps between face and keyboard to show what the next tap does.
        if (emojiPanel.getVisibility() == View.VISIBLE) {// 隐藏表情选择框
            emojiPanel.setVisibility(View.GONE);
            mExpressbtn.setImageResource(R.drawable.faceicon);
            toggleSoftInput();
        } else {
            hideSoftInput(this);
            mExpressbtn.setImageResource(R.drawable.keyboard);
            emojiPanel.setVisibility(View.VISIBLE);
        }
    }

    private void submitComment(String comment,String imageIds) {
        // imageId is the comma-joined upload ids, or an empty string when no images were attached.
        if (!StringUtils.isEmpty(activeId)) {
            Hashtable<String, Object> params = new Hashtable<>();
            params.put("activeId", activeId);
            params.put("userId", AppDataCache.getInstance().getUserId());
            params.put("imageId",imageIds);
            params.put("content", comment);
            HttpTask.post(ApiUrls.ADD_ACTIVE_COMMENT, params, new HttpHandler<String>("", String.class) {
                @Override
                public void onResult(String data, ResponseError error) {
                    // The loading dialog is dismissed whatever the outcome.
                    if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                        mLoadingDialog.dismiss();
                    }
                    if (ApiResponseUtils.isFailedResponseStrict(data, error)) {
                        toolBarRight.setClickable(true);
                        showToast("点评失败");
                    } else {
                        // On success the response is queued as MSG_COMMENT_POINTS so the earned
                        // coins are parsed and shown by the UI handler.
                        Message msg = Message.obtain();
                        msg.obj = data;
                        msg.what = MSG_COMMENT_POINTS;
                        sendUiMessage(msg);
                        showToast("点评成功");
                        finishWithFade();
                    }
                }
            }, false, false, true);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 matches the request made from the image grid; only the first result is
        // checked, and a denial shows a toast without opening the picker.
        if(requestCode == 1){
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(this, MultiImageSelectorActivity.class);
                // 是否显示拍摄图片
                intent.putExtra("show_camera", true);
                // 最大可选择图片数量
                intent.putExtra("max_select_count", 9);
                // 设置选择模式
                intent.putExtra("select_count_mode", 1);
                // 默认选择
                if (selectedImagePaths != null && selectedImagePaths.size() > 0) {
                    intent.putExtra("default_list", selectedImagePaths);
                }
                startActivityForResult(intent, REQUEST_SELECT_IMAGES);
            } else {
                showToast("未授权读取手机SD卡权限");
            }
        }
    }

    private void setupEmojiGrids() {
        emojiGridViews = new ArrayList<View>();
        // 表情显示到grid中
        emojiAdapters = new ArrayList<FaceAdapter>();
        // Each page gets its own GridView and FaceAdapter, added at the same index in both lists.
        for (int i = 0; i < emojiLists.size(); i++) {
            GridView gv = new GridView(this);
            FaceAdapter adapter = new FaceAdapter(this, emojiLists.get(i));
            gv.setAdapter(adapter);
            emojiAdapters.add(adapter);
            gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // currentEmojiPage picks the adapter, so the position is resolved against the
                    // page the pager shows.
                    ItemInfo item = (ItemInfo) emojiAdapters.get(currentEmojiPage).getItem(position);
                    //选择删除按钮
                    if (item.getItemId() == R.drawable.face_del_icon) {
                        int selection = messageInput.getSelectionStart();
                        String text = messageInput.getText().toString();
                        if (selection > 0) {
                            // A "[...]" token is removed whole only when the char before the
                            // cursor is "]" and a "[" comes before it. It is then deleted from that
                            // "[" up to the cursor. Otherwise one char before the cursor
                            // is deleted. At cursor 0 nothing is deleted.
                            if ("]".equals(text.substring(selection - 1, selection)) && text.lastIndexOf("[", selection - 1) >= 0) {
                                int start = text.lastIndexOf("[", selection - 1);
                                int end = selection;
                                messageInput.getText().delete(start, end);
                                // Returning here skips the append below; the one-character branch
                                // falls through, but the append only runs for items with a name.
                                return;
                            } else {
                                messageInput.getText().delete(selection - 1, selection);
                            }
                        }
                    }
                    // Named items are appended as icon text at the end of the input, not at the
                    // cursor.
                    if (!TextUtils.isEmpty(item.getItemName())) {
                        SpannableString spannableString = EmojiManager.getInstance().buildIconText(PublishCommentActivity.this, item.getItemId(), item.getItemName());
                        messageInput.append(spannableString);
                    }
                }
            });
            // Seven emojis per row on every page.
            gv.setNumColumns(7);
            // 背景透明
            gv.setBackgroundColor(Color.TRANSPARENT);
            // 设置选项横向的间距
            gv.setHorizontalSpacing(1);
            // 设置选项纵向的间距
            gv.setVerticalSpacing(1);
            gv.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            gv.setCacheColorHint(Color.TRANSPARENT);
            // 设置gv内间距
            gv.setPadding(5, 0, 5, 0);
            // 取消表情的默认点击
            gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
            gv.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT));
            gv.setGravity(Gravity.CENTER);
            emojiGridViews.add(gv);
        }
    }

    private void setupEmojiPager() {
        // Pages follow the order of emojiGridViews, so page index equals emoji list index.
        emojiPager.setAdapter(new ViewListPagerAdapter(emojiGridViews));
        currentEmojiPage = 0;
        emojiPager.setCurrentItem(currentEmojiPage);
        emojiPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the page index used by the grid click handler in step with the page shown.
                currentEmojiPage = position;
                emojiPager.setCurrentItem(position);
            }
        });
    }

    @Override
    public void onBackPressed() {
        commentText = messageInput.getText().toString().trim();
        // With no text and no images the screen closes normally; otherwise a confirm dialog opens,
        // and only its confirm button closes the screen.
        if(StringUtils.isEmpty(commentText)&&getSelectedCount()<=0){
            super.onBackPressed();
        }else{
            TipDialog dialog = new TipDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()){
                        case R.id.dialog_btn_sure:
                            finishWithFade();
                            break;
                    }
                }
            });
            dialog.setMessageText("点评内容未发送，确定退出点评吗？");
            dialog.show();
        }
    }
}
