/*
 * Screen for posting anonymous text with up to nine pictures and inline emoji. Taps on the image
 * grid open a multi-image picker or a preview, and their results replace selectedImagePaths and
 * rebuild the grid adapter. postNews validates the input, shows the loading dialog and locks the
 * "完成" button. With pictures it compresses them first; MSG_UPLOAD_START then sends the compressed
 * files through the worker handler, and UI messages join the returned attachment paths and ids
 * before calling submitTopic, while without pictures the worker goes straight to submitTopic. The
 * emoji panel is a ViewPager of GridViews padded with a blank page at each end, and its page
 * listener keeps currentEmojiPage aligned with emojiAdapters.
 */
package com.norvalia.ehome.app.ui.square.activity;

import android.Manifest;
import android.content.Context;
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
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.norvalia.ehome.app.ImageCompressor;
import com.norvalia.ehome.app.CompressCallback;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.ui.square.adapter.PublishImageAdapter;
import com.norvalia.ehome.app.utils.CommonUtil;
import com.norvalia.ehome.app.utils.MultipartUploader;
import com.norvalia.ehome.app.utils.PicsPreviewLauncher;
import com.norvalia.ehome.app.utils.EmojiManager;
import com.norvalia.ehome.app.utils.AppLogger;
import com.norvalia.ehome.app.view.NoscrollGridview;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import com.norvalia.ehome.app.ui.other.pickphoto.MultiImageSelectorActivity;

/**
 * 匿名
 */
public class PublishAnonymousActivity extends BaseWorkerActivity {
    public final String TAG = PublishAnonymousActivity.class.getSimpleName();
    /**
     * Request codes matched in onActivityResult; the storage permission request uses the separate
     * literal 1.
     */
    protected static final int REQUEST_PICK_IMAGE = 6;
    protected static final int REQUEST_PREVIEW = 7;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView titleView;
    @BindView(R.id.toolbar_right)
    TextView toolBarRight;
    @BindView(R.id.ev_send_news)
    EditText ev_send_news;
    @BindView(R.id.gv_send_gridview)
    NoscrollGridview gv_send_gridview;
    @BindView(R.id.chat_expression_btn)
    ImageButton mExpressbtn;//表情按钮
    private RelativeLayout facePanel;
    private RelativeLayout allPanel;
    /**
     * 显示表情页的ViewPager
     */
    private ViewPager emojiPager;
    /**
     * 存放页面的数据源
     */
    private ArrayList<View> emojiViews;
    /**
     * 每个gridview的适配器
     */
    private ArrayList<FaceAdapter> emojiAdapters;
    /**
     * 表情页界面每一页的数据源
     */
    private List<List<ItemInfo>> emojiLists;
    /**
     * 当前表情页
     */
    private int currentEmojiPage = 0;
    private ArrayList<String> selectedImagePaths;  //从相册中选出的图片地址
    private PublishImageAdapter adapter;
    private InputMethodManager inputMethodManager;
    /**
     * Trimmed text captured in postNews and read later by the message handlers, because
     * submitTopic runs only after the asynchronous compress and upload steps.
     */
    private String content;
    /**
     * MSG_UPLOAD_START goes to the worker handler; the other two codes go to the UI handler from
     * the compression, upload or parsing steps.
     */
    protected static final int MSG_UPLOAD_FAILED = 3;
    protected static final int MSG_UPLOAD_SUCCESS = 4;
    protected static final int MSG_UPLOAD_START = 5;
    /**
     * Filled by the worker after a multipart upload and read by onUiMessage when
     * MSG_UPLOAD_SUCCESS arrives.
     */
    private List<AttachmentInfo> uploadedPics;
    /**
     * Rebuilt empty on every postNews that has pictures and filled in the compressor's onSuccess;
     * the upload sends these paths, not the originals in selectedImagePaths.
     */
    private ArrayList<String> compressedPaths; //上传前压缩后的图片地址

    @Override
    protected int getLayoutId() {
        return R.layout.activity_publish_anonymous;
    }


    @Override
    protected void initViews() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        titleView.setText("匿名发布");
        toolBarRight.setVisibility(View.VISIBLE);
        toolBarRight.setText("完成");
        // loadEmojis fills EmojiManager's shared emojiLists, and the field then refers to that
        // same list object rather than a copy, so the clear just above empties whatever list the
        // field held before.
        EmojiManager.getInstance().loadEmojis(getApplication());
        if (emojiLists != null) {
            emojiLists.clear();
        }
        emojiLists = EmojiManager.getInstance().emojiLists;

        emojiPager = (ViewPager) findViewById(R.id.chat_vp_contains);
        facePanel = (RelativeLayout) findViewById(R.id.chat_ll_facechoose);
        allPanel = (RelativeLayout) findViewById(R.id.chat_ll_all);
        emojiLists = EmojiManager.getInstance().emojiLists;
        // Order matters: initDots sizes its list from the emojiViews built by initEmojiPages, and
        // initEmojiPager needs both emojiViews and dotViews.
        initEmojiPages();
        initDots(); // 初始化底部的小点
        initEmojiPager();
        initImageGrid();
    }

    private void initImageGrid() {
        refreshGridAdapter();
        gv_send_gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gv_send_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // A position equal to the image count is the cell after the last thumbnail, so it
                // opens the picker; any lower position is an existing image.
                if (position == getSelectedImageCount()) {
                    // From Android 6.0 on, reading storage needs a runtime permission; if it is
                    // missing, the request goes out with code 1 and onRequestPermissionsResult
                    // opens the picker once it is granted, while below that version the picker
                    // opens directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (ActivityCompat.checkSelfPermission(PublishAnonymousActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(PublishAnonymousActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                        } else {
                            Intent intent = new Intent(PublishAnonymousActivity.this, MultiImageSelectorActivity.class);
                            intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);// 是否显示拍摄图片
                            intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 9);// 最大可选择图片数量
                            intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_MULTI);
                            // Passing the current selection lets the picker return the complete
                            // new set, which onActivityResult uses to replace the list instead of
                            // appending to it.
                            if (selectedImagePaths != null && selectedImagePaths.size() > 0) {
                                intent.putExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST, selectedImagePaths);
                            }
                            startActivityForResult(intent, REQUEST_PICK_IMAGE);
                        }
                    } else {
                        Intent intent = new Intent(PublishAnonymousActivity.this, MultiImageSelectorActivity.class);
                        intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);// 是否显示拍摄图片
                        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 9);// 最大可选择图片数量
                        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_MULTI);
                        if (selectedImagePaths != null && selectedImagePaths.size() > 0) {
                            intent.putExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST, selectedImagePaths);
                        }
                        startActivityForResult(intent, REQUEST_PICK_IMAGE);
                    }
                } else {
                    // Tapping an existing thumbnail opens the preview, which onActivityResult
                    // handles in its second branch.
                    PicsPreviewLauncher.openPicsPreview(PublishAnonymousActivity.this, selectedImagePaths, position, true, 0,REQUEST_PREVIEW);
                }
            }
        });
    }

    /**
     * 刷新图片适配器
     */
    private void refreshGridAdapter() {
        // A new adapter with a limit of 9 is built on each refresh over the current
        // selectedImagePaths reference; it is called after every change to the selection.
        adapter = new PublishImageAdapter(PublishAnonymousActivity.this, selectedImagePaths,9,0);
        gv_send_gridview.setAdapter(adapter);
    }

    private int getSelectedImageCount() {
        // A null list means nothing has been picked yet and counts as zero, so the picker cell is
        // then at position 0.
        return selectedImagePaths == null ? 0 : selectedImagePaths.size();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The picker result replaces the whole list; a cancelled pick leaves the previous
        // selection as it was.
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK) {
            selectedImagePaths = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
            refreshGridAdapter();
        }
        // Whatever list the preview hands back becomes the new selection, and the grid is rebuilt
        // from it.
        if(requestCode == REQUEST_PREVIEW) {
            selectedImagePaths = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
            refreshGridAdapter();
        }
    }


    @Override
    protected void onWorkerMessage(Message msg) {
        switch (msg.what) {
            case MSG_UPLOAD_START:
                // With no images, the post goes out at once with empty picture fields.
                if (getSelectedImageCount() == 0) {
                    submitTopic(content, "", "");
                } else {
                    try {
                        HashMap<String, String> params = new HashMap<>();
                        // Uploads the compressed copies in one multipart request with no extra
                        // form params; the response is parsed into AttachmentInfo entries that
                        // carry a path and an id.
                        String response = MultipartUploader.postWithFileList(ApiUrls.FILE_MULTI_UPLOADING, params, compressedPaths, null);
                        uploadedPics = ResponseParser.getInstance().parseAttachments(response);
                        // An empty or unparseable result counts as a failure: the dialog is
                        // dismissed here, the UI handler also dismisses it if it is still showing,
                        // and MSG_UPLOAD_FAILED unlocks the button.
                        if (uploadedPics != null && uploadedPics.size() > 0) {
                            sendEmptyUiMessage(MSG_UPLOAD_SUCCESS);
                        } else {
                            if (mLoadingDialog.isShowing()) {
                                mLoadingDialog.dismiss();
                            }
                            sendEmptyUiMessage(MSG_UPLOAD_FAILED);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        sendEmptyUiMessage(MSG_UPLOAD_FAILED);
                    }
                }
                break;
        }
    }

    @Override
    protected void onUiMessage(Message msg) {
        switch (msg.what) {
            case MSG_UPLOAD_FAILED:
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                // Re-enables the submit button that postNews locked, so the user can retry.
                toolBarRight.setClickable(true);
                showToast("上传图片失败");
                break;
            case MSG_UPLOAD_SUCCESS:
                if (uploadedPics != null || uploadedPics.size() != 0) {
                    // Both strings are built with a trailing comma that is then cut off by one
                    // character; for example, paths a and b with ids 11 and 12 give "a,b" and
                    // "11,12".
                    String path = "";
                    String picids = "";
                    for (AttachmentInfo pic : uploadedPics) {
                        path += pic.getPath() + ",";
                        picids += pic.getId() + ",";
                    }
                    String pic = path.substring(0, path.length() - 1);
                    picids = picids.substring(0, picids.length() - 1);
                    submitTopic(content, pic, picids);
                }
                break;
        }
    }

    @OnClick(R.id.toolbar_right)
    void postNews() {
        // The text is trimmed; empty text is allowed as long as at least one image is selected.
        content = "" + ev_send_news.getText().toString().trim();
        if (TextUtils.isEmpty(content) && getSelectedImageCount() <= 0) {
            showToast("亲，内容不能为空哦~");
        } else {
            // The dialog is created on first use and reused on later attempts.
            if (mLoadingDialog == null) {
                mLoadingDialog = new LoadingDialog(this);
            }
            mLoadingDialog.setMessage("内容发送中...");
            mLoadingDialog.show();
            // Locks the button until a failure path unlocks it or success finishes the screen, so
            // repeated taps cannot start a second post.
            toolBarRight.setClickable(false);
            if (getSelectedImageCount() > 0) { //存在图片，需要先上传图片再发帖
                compressedPaths = new ArrayList<>();
                //上传图片
                ArrayList<File> files = new ArrayList<>();
                for (int i = 0; i < selectedImagePaths.size(); i++) {
                    files.add(new File(selectedImagePaths.get(i)));
                }
                //先压缩再上传
                ImageCompressor.compress(this, files).setLevel(1)
                        .launch(new CompressCallback() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onSuccess(List<File> fileList) {
                                for (File file : fileList) {
                                    compressedPaths.add(file.getAbsolutePath());
                                    AppLogger.error("dev", "图片压缩地址:" + file.getAbsolutePath());
                                }
                                sendEmptyWorkerMessage(MSG_UPLOAD_START);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // A compression failure takes the same route as an upload failure:
                                // the dialog is dismissed, the button unlocked and a toast shown.
                                if (mLoadingDialog.isShowing()) {
                                    mLoadingDialog.dismiss();
                                }
                                sendEmptyUiMessage(MSG_UPLOAD_FAILED);
                            }
                        });

            } else { //直接发送文字内容
                sendEmptyWorkerMessage(MSG_UPLOAD_START);
            }

        }
    }

    /**
     * 点击选择表情
     */
    @OnClick(R.id.chat_expression_btn)
    public void chooceEmoy() {
        mExpressbtn.setSelected(false);
        // Pages, dots and the pager adapter are rebuilt from emojiLists on every tap, which also
        // resets the pager to the first emoji page.
        if (emojiLists != null) {
            initEmojiPages();
            initDots(); // 初始化底部的小点
            initEmojiPager();
        }

        // Hides the keyboard first, then toggles facePanel; the text field stays visible and
        // allPanel stays hidden either way, and the button's selected state follows the panel.
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(facePanel.getWindowToken(), 0);
        if (facePanel.getVisibility() == View.VISIBLE) {
            allPanel.setVisibility(View.GONE);
            facePanel.setVisibility(View.GONE);
            ev_send_news.setVisibility(View.VISIBLE);
            mExpressbtn.setSelected(false);
        } else {
            allPanel.setVisibility(View.GONE);
            facePanel.setVisibility(View.VISIBLE);
            ev_send_news.setVisibility(View.VISIBLE);
            mExpressbtn.setSelected(true);
        }
    }

    /**
     * 提交帖子
     */
    private void submitTopic(String content, String pic, String picids) {
        // Latitude, longitude and address are sent as the fixed value "1", with isShowPosition 0,
        // isanonymous 1 and an empty topicId.
        Hashtable<String, Object> params = new Hashtable<>();
        params.put("userId", AppDataCache.getInstance().getUserId());
        params.put("lat", "1");
        params.put("lng", "1");
        params.put("picIds", picids);
        params.put("picUrls", pic);
        params.put("isanonymous", 1);
        params.put("topicId", "");
        params.put("content", content.trim());
        params.put("address", "1");
        params.put("isShowPosition", 0);
        // The map returned by addSignParams is the one posted, so every field has to be put before
        // this call.
        params = CommonUtil.addSignParams(params);
        HttpTask.post(ApiUrls.ADD_TOPIC_DISCUSSION, params, new HttpHandler<String>("", String.class) {
            @Override
            public void onResult(String response, ResponseError error) {
                // The dialog closes for both outcomes; only a failure unlocks the button, because
                // success leaves the screen.
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                if (ApiResponseUtils.isFailedResponseStrict(response, error)) {
                    toolBarRight.setClickable(true);
                    showToast("内容发送失败");
                } else {
                    showToast("内容发送成功");
                    //发送广播
                    Intent intent = new Intent("UpdateAnonymous.broadcast.action");
                    sendBroadcast(intent);
                    finishWithFade();
                }

            }
        }, false, false, true);
    }


    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 is the storage request from the image grid; when it is granted, the same picker
        // intent is built as there, and when it is denied only a toast is shown.
        if (requestCode == 1) {
            // Check if the only required permission has been granted
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(PublishAnonymousActivity.this, MultiImageSelectorActivity.class);
                intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);// 是否显示拍摄图片
                intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 9);// 最大可选择图片数量
                intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_MULTI);
                if (selectedImagePaths != null && selectedImagePaths.size() > 0) {
                    intent.putExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST, selectedImagePaths);
                }
                startActivityForResult(intent, REQUEST_PICK_IMAGE);
            } else {
                showToast("未授权读取手机内存权限");
            }

        }
    }

    //菜单监听
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's home arrow acts like the back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * 初始化表情列表，首尾都是空白页
     */
    private void initEmojiPages() {
        // The pager layout is a blank view, one grid per emoji list, then another blank view, so
        // pager position p shows emojiAdapters index p - 1; for example, three emoji lists give
        // five views.
        emojiViews = new ArrayList<View>();
        emojiViews.clear();
        View nullView1 = new View(this);
        nullView1.setBackgroundColor(Color.TRANSPARENT);
        emojiViews.add(nullView1);
        emojiAdapters = new ArrayList<FaceAdapter>();
        emojiAdapters.clear();
        for (int i = 0; i < emojiLists.size(); i++) {
            GridView view = new GridView(this);
            FaceAdapter adapter = new FaceAdapter(this, emojiLists.get(i));
            view.setAdapter(adapter);
            emojiAdapters.add(adapter);
            // Every grid shares this handler, which looks the item up in the adapter at
            // currentEmojiPage, so that field must match the visible page.
            view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View itemView, int position,
                                        long id) {
                    ItemInfo itemInfo = (ItemInfo) emojiAdapters.get(currentEmojiPage).getItem(position);
                    // The delete icon removes text before the cursor; nothing is removed when the
                    // cursor is at 0.
                    if (itemInfo.getItemId() == R.drawable.face_del_icon) {

                        int selection = ev_send_news.getSelectionStart();
                        String text = ev_send_news.getText().toString();
                        if (selection > 0) {
                            String charBeforeCursor = text.substring(selection - 1, selection);
                            // If the cursor sits right after a ']', everything from the '[' before
                            // it up to the cursor is removed, so a whole emoji token goes at once;
                            // otherwise only one character is deleted.
                            if ("]".equals(charBeforeCursor)) {
                                // Example: "hi[smile]" with the cursor at 9 gives start 2, which
                                // deletes positions 2 to 9 and leaves "hi"; if no '[' comes before
                                // it, start is -1 and the one-character delete runs instead.
                                int start = text.lastIndexOf("[", selection - 1);
                                int end = selection;
                                if (start >= 0) {
                                    ev_send_news.getText().delete(start, end);
                                    return;
                                }
                            }
                            ev_send_news.getText().delete(selection - 1, selection);
                        }
                    }
                    // An item with a name is turned into an image span by EmojiManager and
                    // appended at the end of the text, not at the cursor.
                    if (!TextUtils.isEmpty(itemInfo.getItemName())) {

                        SpannableString ss = EmojiManager.getInstance().buildIconText(PublishAnonymousActivity.this, itemInfo.getItemId(), itemInfo.getItemName());
                        ev_send_news.append(ss);
                    }
                }
            });
            // Each page lays out its emoji in seven columns with transparent background, selector
            // and cache hint.
            view.setNumColumns(7);
            view.setBackgroundColor(Color.TRANSPARENT);
            view.setHorizontalSpacing(1);
            view.setVerticalSpacing(1);
            view.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            view.setCacheColorHint(Color.TRANSPARENT);
            view.setPadding(5, 0, 5, 0);
            view.setSelector(new ColorDrawable(Color.TRANSPARENT));
            view.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            view.setGravity(Gravity.CENTER);
            emojiViews.add(view);
        }
        View nullView2 = new View(this);
        nullView2.setBackgroundColor(Color.TRANSPARENT);
        emojiViews.add(nullView2);
    }

    private ArrayList<ImageView> dotViews; // 底部小点的图片

    /**
     * 初始化小点
     */
    private void initDots() {
        // One dot per pager view; the dots for the two blank end pages are hidden, and dot 1,
        // which matches the first emoji page, starts with the d2 background.
        dotViews = new ArrayList<ImageView>();
        dotViews.clear();
        ImageView dotView;
        LinearLayout.LayoutParams layoutParams;
        for (int i = 0; i < emojiViews.size(); i++) {
            dotView = new ImageView(this);
            dotView.setBackgroundResource(R.drawable.d1);
            layoutParams = new LinearLayout.LayoutParams(
                    new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
            layoutParams.leftMargin = 10;
            layoutParams.rightMargin = 10;
            layoutParams.width = 8;
            layoutParams.height = 8;
            if (i == 0 || i == emojiViews.size() - 1) {
                dotView.setVisibility(View.GONE);
            }
            if (i == 1) {
                dotView.setBackgroundResource(R.drawable.d2);
            }
            dotViews.add(dotView);
        }
    }

    /**
     * 初始化表情及页数点击listener
     */
    private void initEmojiPager() {
        emojiPager.setAdapter(new ViewListPagerAdapter(emojiViews));
        // Starts on position 1, the first real grid, which matches currentEmojiPage 0.
        emojiPager.setCurrentItem(1);
        currentEmojiPage = 0;
        // Removing earlier listeners keeps repeated initEmojiPager calls from stacking handlers.
        emojiPager.clearOnPageChangeListeners();
        emojiPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                //禁止滑动
                mSwipeBackLayout.setSwipeBackEnable(position==0);

                // Converts the pager position to an emojiAdapters index by skipping the leading
                // blank page.
                currentEmojiPage = position - 1;
                // Landing on a blank end page bounces back to its neighbour; with five views,
                // position 0 sets item 1, and position 4 sets item 3, leaving currentEmojiPage at
                // 3 until selecting page 3 sets it to 2.
                if (position == dotViews.size() - 1 || position == 0) {
                    if (position == 0) {
                        emojiPager.setCurrentItem(position + 1);
                        dotViews.get(1).setBackgroundResource(R.drawable.d2);
                    } else {
                        emojiPager.setCurrentItem(position - 1);
                        dotViews.get(position - 1).setBackgroundResource(R.drawable.d2);
                    }
                }

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }
}
