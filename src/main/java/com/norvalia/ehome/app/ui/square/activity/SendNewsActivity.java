/*
 * Lets the user write a discussion post for a topic, with up to nine images and emoji, and send
 * it. postNews checks that there is text or an image, shows a loading dialog, compresses the
 * selected images and posts MSG_UPLOAD. onWorkerMessage uploads the compressed files in one
 * multipart request, and onUiMessage joins the returned attachment paths and ids into comma lists
 * for submitNews. submitNews posts the signed form and, on success, broadcasts an update and
 * closes the screen. Images are chosen through a grid whose cell after the last image opens the
 * picker, asking for storage permission first when needed, and the emoji panel is a ViewPager of
 * grids with a blank page at each end.
 */
package com.norvalia.ehome.app.ui.square.activity;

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
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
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

import com.norvalia.ehome.app.ApiResponseUtils;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.AppDataCache;
import com.norvalia.ehome.app.AttachmentInfo;
import com.norvalia.ehome.app.CompressCallback;
import com.norvalia.ehome.app.FaceAdapter;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.HttpTask;
import com.norvalia.ehome.app.ImageCompressor;
import com.norvalia.ehome.app.ItemInfo;
import com.norvalia.ehome.app.LoadingDialog;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.ResponseParser;
import com.norvalia.ehome.app.ViewListPagerAdapter;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.ui.square.adapter.PublishImageAdapter;
import com.norvalia.ehome.app.utils.AppLogger;
import com.norvalia.ehome.app.utils.CommonUtil;
import com.norvalia.ehome.app.utils.EmojiManager;
import com.norvalia.ehome.app.utils.MultipartUploader;
import com.norvalia.ehome.app.utils.PicsPreviewLauncher;
import com.norvalia.ehome.app.view.NoscrollGridview;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import com.norvalia.ehome.app.ui.other.pickphoto.MultiImageSelectorActivity;

/**
 * 发消息界面
 */
public class SendNewsActivity extends BaseWorkerActivity {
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
    ImageButton mExpressbtn;
    protected static final int MSG_UPLOAD_FAILED = 3;
    protected static final int MSG_UPLOAD_DONE = 4;
    protected static final int MSG_UPLOAD = 5;
    protected static final int REQUEST_SELECT_IMAGE = 6;
    protected static final int REQUEST_PREVIEW_IMAGE = 7;
    /**
     * Read from the topicId extra in initViews and sent with the post.
     */
    String topicId;
    /**
     * File paths of the chosen images, as returned by the picker or the preview; null until the
     * first pick, and getImageCount treats null as zero.
     */
    private ArrayList<String> selectedImages;
    private InputMethodManager inputMethodManager;
    private PublishImageAdapter gridAdapter;
    /**
     * Attachments parsed from the upload response, filled in onWorkerMessage and read in
     * onUiMessage.
     */
    private List<AttachmentInfo> uploadResults;
    /**
     * Trimmed text captured by postNews, kept in a field because the send finishes in later
     * message callbacks.
     */
    private String content;
    /**
     * Absolute paths of the compressed copies; these, not selectedImages, are what gets uploaded.
     */
    private ArrayList<String> imagePaths;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_send_news;
    }

    @Override
    protected void initViews() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        titleView.setText("参与讨论");
        toolBarRight.setVisibility(View.VISIBLE);
        toolBarRight.setText("完成");
        Intent intent = getIntent();
        topicId = intent.getStringExtra("topicId");
        //表情图片加载到内存里
        EmojiManager.getInstance().loadEmojis(getApplication());
        if (emojiLists != null) {
            emojiLists.clear();
        }
        emojiLists = EmojiManager.getInstance().emojiLists;
        // The emoji views are looked up directly rather than bound, and must be found before the
        // pages and the pager are built below.
        emojiPager = (ViewPager) findViewById(R.id.chat_vp_contains);
        emojiPanel = (RelativeLayout) findViewById(R.id.chat_ll_facechoose);
        outerPanel = (RelativeLayout) findViewById(R.id.chat_ll_all);
        emojiLists = EmojiManager.getInstance().emojiLists;
        //初始化页面
        initEmojiPages();
        //初始化指示器
        initIndicators();
        //初始化表情viewpager
        initEmojiPager();
        //初始化默认选项
        initImageGrid();
    }

    /**
     * 默认选项
     */
    private void initImageGrid() {
        refreshImageGrid();
        gv_send_gridview.setSelector(new ColorDrawable(
                Color.TRANSPARENT));
        gv_send_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long id) {
                // A position equal to the image count is treated as the add cell. With three
                // images, taps on 0 to 2 open the preview at that image and a tap on 3 opens the
                // picker.
                if (position == getImageCount()) {
                    // Runtime permission is requested only on Android 6.0 and later; request code
                    // 1 is matched in onRequestPermissionsResult, which then opens the same
                    // picker.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ActivityCompat.checkSelfPermission(SendNewsActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(SendNewsActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                    } else {
                        Intent intent = new Intent(SendNewsActivity.this, MultiImageSelectorActivity.class);
                        intent.putExtra("show_camera", true);
                        // The picker is told to show the camera, allow nine images and use select
                        // mode 1; the current choice goes along as default_list when there is one.
                        intent.putExtra("max_select_count", 9);
                        intent.putExtra("select_count_mode", 1);
                        if (selectedImages != null && selectedImages.size() > 0) {
                            // 默认已经选中的图片
                            intent.putExtra("default_list", selectedImages);
                        }
                        startActivityForResult(intent, REQUEST_SELECT_IMAGE);
                    }
                } else {
                    PicsPreviewLauncher.openPicsPreview(SendNewsActivity.this, selectedImages, position, true, 0, REQUEST_PREVIEW_IMAGE);
                }
            }
        });
    }

    private void refreshImageGrid() {
        // A new adapter is built on every refresh rather than updating the old one, using the
        // current list (possibly null) and a limit of nine.
        gridAdapter = new PublishImageAdapter(SendNewsActivity.this,
                selectedImages, 9, 0);
        gv_send_gridview.setAdapter(gridAdapter);
    }

    private int getImageCount() {
        return selectedImages == null ? 0 : selectedImages.size();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_SELECT_IMAGE && resultCode == RESULT_OK) {
            // The picker's result replaces the whole list rather than being merged into it.
            selectedImages = data.getStringArrayListExtra("select_result");
            refreshImageGrid();
        }
        if (requestCode == REQUEST_PREVIEW_IMAGE) {
            selectedImages = data.getStringArrayListExtra("select_result");
            refreshImageGrid();
        }
    }

    @Override
    protected void onWorkerMessage(Message msg) {
        switch (msg.what) {
            case MSG_UPLOAD:
                // Rechecks the count: with no images the post goes straight to submitNews with
                // empty picture fields and skips the upload.
                if (getImageCount() == 0) {
                    //没有选择图片
                    submitNews(content, "", "");
                } else {
                    try {
                        HashMap<String, String> params = new HashMap<String, String>();
                        // All compressed files go up in one multipart request with no extra form
                        // fields, and the JSON reply is parsed into attachment records.
                        String json = MultipartUploader.postWithFileList(ApiUrls.FILE_MULTI_UPLOADING, params, imagePaths, null);
                        uploadResults = ResponseParser.getInstance().parseAttachments(json);
                        // An empty reply counts as failure just like an exception, and both hand
                        // off to MSG_UPLOAD_FAILED on the UI side.
                        if (uploadResults != null && uploadResults.size() > 0) {
                            sendEmptyUiMessage(MSG_UPLOAD_DONE);
                        } else {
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
                // Makes the send text tappable again so the user can retry.
                toolBarRight.setClickable(true);
                showToast("上传图片失败");
                break;
            case MSG_UPLOAD_DONE:
                if (uploadResults == null && uploadResults.size() == 0) {

                } else {
                    //图片URL集合
                    StringBuilder urlBuilder = new StringBuilder();
                    //图片ID集合
                    StringBuilder idBuilder = new StringBuilder();
                    // Each attachment adds its path and id followed by a comma, and the trailing
                    // comma is cut below. Two results with paths a and b and ids 11 and 12 give
                    // "a,b" and "11,12".
                    for (AttachmentInfo info : uploadResults) {
                        //图片URL集合
                        urlBuilder.append(info.getPath() + "" + ",");
                        //图片ID集合
                        idBuilder.append(info.getId() + "" + ",");
                    }
                    String picUrls = urlBuilder.substring(0, urlBuilder.length() - 1);
                    String picIds = idBuilder.substring(0, idBuilder.length() - 1);
                    // Uses the content field saved by postNews, since this runs in a later
                    // message.
                    submitNews(content, picUrls, picIds);
                }
                break;
        }
    }

    /**
     * 点击发送
     */
    @OnClick(R.id.toolbar_right)
    void postNews() {
        content = "" + ev_send_news.getText().toString().trim();
        // Whitespace-only text counts as empty after the trim, and sending is refused only when
        // there is no text and also no image.
        if (TextUtils.isEmpty(content) && getImageCount() <= 0) {
            showToast("亲，内容不能为空哦~");
        } else {
            // The dialog is created once and reused across attempts.
            if (mLoadingDialog == null) {
                mLoadingDialog = new LoadingDialog(this);
            }

            mLoadingDialog.setMessage("内容发送中...");
            mLoadingDialog.show();
            if (getImageCount() > 0) {
                //压缩图片
                imagePaths = new ArrayList<String>();
                ArrayList<File> files = new ArrayList<File>();
                for(int i=0;i<selectedImages.size();i++){
                    files.add(new File(selectedImages.get(i)));
                }
                // Compresses the chosen files at level 1 before the upload; the callback fills
                // imagePaths and then triggers the upload.
                ImageCompressor.compress(SendNewsActivity.this, files)
                        .setLevel(1)
                        .launch(new CompressCallback() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(List<File> compressFileList) {
                                // imagePaths gets the compressed paths in the order the library
                                // returns them; only then is MSG_UPLOAD posted, so the upload
                                // never sees a partial list.
                                for (File file : compressFileList) {
                                    imagePaths.add(file.getAbsolutePath());
                                    AppLogger.error("dev","图片压缩地址:"+file.getAbsolutePath());
                                }
                                sendEmptyWorkerMessage(MSG_UPLOAD);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // mLoadingDialog is non-null here because it was shown before
                                // compression started.
                                if(mLoadingDialog.isShowing()){
                                    mLoadingDialog.dismiss();
                                }
                                sendEmptyUiMessage(MSG_UPLOAD_FAILED);
                            }

                        });


            } else {
                // With no images, compression is skipped and the upload message is posted at once;
                // its handler then submits text only.
                sendEmptyWorkerMessage(MSG_UPLOAD);
            }
        }
    }

    /**
     * 选择表情
     */
    @OnClick(R.id.chat_expression_btn)
    public void chooceEmoy() {
        mExpressbtn.setSelected(false);
        if (emojiLists != null) {
            // Pages, indicators and pager are rebuilt on every tap from the loaded emoji lists,
            // which also resets the pager to the first emoji page.
            initEmojiPages();
            initIndicators();
            initEmojiPager();
        }
        // Hides the soft keyboard each time, whether the panel is opening or closing.
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(emojiPanel
                .getWindowToken(), 0);
        // Toggles the emoji panel. In both branches outerPanel is hidden and the text field stays
        // visible, and the button's selected state tracks whether the panel is open.
        if (emojiPanel.getVisibility() == View.VISIBLE) {
            outerPanel.setVisibility(View.GONE);
            emojiPanel.setVisibility(View.GONE);
            ev_send_news.setVisibility(View.VISIBLE);
            mExpressbtn.setSelected(false);
        } else {
            outerPanel.setVisibility(View.GONE);
            emojiPanel.setVisibility(View.VISIBLE);
            ev_send_news.setVisibility(View.VISIBLE);
            mExpressbtn.setSelected(true);
        }

    }


    /**
     * 提交内容
     *
     * @param picUrls
     */

    private void submitNews(String content, String picUrls, String picIds) {
        // Latitude, longitude and address always go as the fixed string "1" and both numeric flags
        // as 0; only the user id, topic id, text and the two picture lists change between posts.
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        params.put("userId", AppDataCache.getInstance().getUserId());
        params.put("lat", "1");
        params.put("lng", "1");
        params.put("picIds", picIds);
        params.put("picUrls", picUrls);
        params.put("isanonymous", 0);
        params.put("topicId", topicId);
        // content is trimmed again here, although postNews already trimmed it.
        params.put("content", content.trim());
        params.put("address", "1");
        params.put("isShowPosition", 0);
        // The request is sent with the table CommonUtil.addSignParams returns, not with the raw
        // parameters.
        Hashtable<String, Object> signParams = CommonUtil.addSignParams(params);
        HttpTask.post(ApiUrls.ADD_TOPIC_DISCUSSION, signParams, new HttpHandler<String>("", String.class) {
            @Override
            public void onResult(String result, ResponseError error) {
                // The dialog is closed whatever the outcome, before the result is checked.
                if(mLoadingDialog!=null&&mLoadingDialog.isShowing()){
                    mLoadingDialog.dismiss();
                }
                if (ApiResponseUtils.isFailedResponseStrict(result, error)) {
                    showToast("内容发送失败");
                } else {
                    showToast("内容发送成功");
                    //发送更新列表的广播
                    Intent intent = new Intent("UpdateTopicDetail.broadcast.action");
                    sendBroadcast(intent);
                    SendNewsActivity.this.finishWithFade();
                }
            }
        }, false, false, true);
    }

    private String pendingPrefix = "";
    private String pendingText;
    /**
     * One list of emoji items per grid page, taken from EmojiManager's loaded lists.
     */
    private List<List<ItemInfo>> emojiLists;
    /**
     * Pager pages: a blank view first, one grid per emoji list, and a blank view last.
     */
    private ArrayList<View> emojiPageViews;
    private ViewPager emojiPager;
    private RelativeLayout emojiPanel;
    private RelativeLayout outerPanel;
    /**
     * One indicator per pager page, including the two blank ends.
     */
    private ArrayList<ImageView> imageViews;

    private String[] imageSlots = new String[9];
    /**
     * One adapter per emoji grid, indexed by currentPage to find the tapped item.
     */
    private ArrayList<FaceAdapter> emojiAdapters;
    private int selectedIndex = 0;
    /**
     * Index into emojiAdapters of the visible grid, equal to the pager position minus one because
     * of the leading blank page.
     */
    private int currentPage = 0;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            // 0 is PackageManager.PERMISSION_GRANTED; only the first result is read because one
            // permission was requested.
            if (grantResults[0] == 0) {
                Intent intent = new Intent(SendNewsActivity.this, MultiImageSelectorActivity.class);
                intent.putExtra("show_camera", true);
                intent.putExtra("max_select_count", 9);
                intent.putExtra("select_count_mode", 1);
                if (selectedImages != null && selectedImages.size() > 0) {
                    // 默认已经选中的图片
                    intent.putExtra("default_list", selectedImages);
                }
                startActivityForResult(intent, REQUEST_SELECT_IMAGE);
            } else {
                showToast("未授权读取手机内存权限");
            }
        }
    }

    private void initEmojiPages() {
        // Builds the page list from scratch. With three emoji lists it holds five views: positions
        // 0 and 4 are blank and 1 to 3 are grids.
        emojiPageViews = new ArrayList<View>();
        emojiPageViews.clear();
        View topview = new View(this);
        topview.setBackgroundColor(Color.TRANSPARENT);
        emojiPageViews.add(topview);
        emojiAdapters = new ArrayList<FaceAdapter>();
        emojiAdapters.clear();
        for (int i = 0; i < emojiLists.size(); i++) {
            GridView emojiGrid = new GridView(this);
            FaceAdapter faceAdp = new FaceAdapter(SendNewsActivity.this,
                    emojiLists.get(i));
            emojiGrid.setAdapter(faceAdp);
            emojiAdapters.add(faceAdp);
            emojiGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                    // The tapped item is looked up in the adapter at currentPage rather than
                    // through the parent grid, so currentPage must match the visible grid.
                    ItemInfo faceItem = (ItemInfo) emojiAdapters.get(currentPage).getItem(position);
                    // For the delete item: when the character before the cursor is ']',
                    // everything from the '[' before it to the cursor goes in one step. Otherwise one character before the
                    // cursor is removed.
                    if (faceItem.getItemId() == R.drawable.face_del_icon) {
                        int selection = ev_send_news.getSelectionStart();
                        String text = ev_send_news.getText().toString();
                        // Nothing is deleted at the start of the text. Example: in "hi[smile]"
                        // with the cursor at 9, the character before it is ']', the last '['
                        // before that is at 2, and characters 2 to 9 go, leaving "hi".
                        if (selection > 0) {
                            String charBeforeCursor = text.substring(selection - 1, selection);
                            if ("]".equals(charBeforeCursor)) {
                                int start = text.lastIndexOf("[", selection - 1);
                                // A ']' with no '[' before it falls through to deleting just that
                                // character.
                                if (start >= 0) {
                                    ev_send_news.getText().delete(start,
                                            selection);
                                    return;
                                }
                            }
                            ev_send_news.getText().delete(selection - 1,
                                    selection);
                        }
                    }
                    // Runs for every tapped item, including the delete item after a
                    // single-character delete. An item with a non-empty name is appended at the
                    // end of the text as an icon span, not at the cursor.
                    if (!TextUtils.isEmpty(faceItem.getItemName())) {
                        SpannableString mString = EmojiManager.getInstance().buildIconText(SendNewsActivity.this, faceItem.getItemId(), faceItem.getItemName());
                        ev_send_news.append(mString);
                    }
                }
            });
            // Seven columns per page, with a transparent background and selector, centered.
            emojiGrid.setNumColumns(7);
            emojiGrid.setBackgroundColor(Color.TRANSPARENT);
            emojiGrid.setHorizontalSpacing(1);
            emojiGrid.setVerticalSpacing(1);
            emojiGrid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            emojiGrid.setCacheColorHint(Color.TRANSPARENT);
            emojiGrid.setPadding(5, 0, 5, 0);
            emojiGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
            emojiGrid.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            emojiGrid.setGravity(Gravity.CENTER);
            emojiPageViews.add(emojiGrid);
        }
        View bottomview = new View(this);
        bottomview.setBackgroundColor(Color.TRANSPARENT);
        emojiPageViews.add(bottomview);
    }

    private void initIndicators() {
        imageViews = new ArrayList<ImageView>();
        imageViews.clear();

        // Indicators match pager pages one to one: the blank end pages get hidden indicators, and
        // the first grid starts with the d2 background.
        for (int i = 0; i < emojiPageViews.size(); i++) {
            ImageView imageView = new ImageView(this);
            imageView.setBackgroundResource(R.drawable.d1);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    new ViewGroup.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT));
            params.leftMargin = 10;
            params.rightMargin = 10;
            params.width = 8;
            params.height = 8;
            if (i == 0 || i == emojiPageViews.size() - 1) {
                imageView.setVisibility(View.GONE);
            }
            if (i == 1) {
                imageView.setBackgroundResource(R.drawable.d2);
            }
            imageViews.add(imageView);
        }
    }

    private void initEmojiPager() {
        emojiPager.setAdapter(new ViewListPagerAdapter(emojiPageViews));
        // Opens on position 1, the first grid, which is why currentPage starts at 0.
        emojiPager.setCurrentItem(1);
        currentPage = 0;
        emojiPager.clearOnPageChangeListeners();
        emojiPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Swipe-back is enabled only while the leading blank page is selected.
                mSwipeBackLayout.setSwipeBackEnable(position==0);
                currentPage = position - 1;
                // Landing on a blank end page moves the pager one step back inward and marks that
                // page's indicator. With five pages, reaching 4 jumps to 3 and reaching 0 jumps to
                // 1.
                if (position == imageViews.size() - 1 || position == 0) {
                    if (position == 0) {
                        emojiPager.setCurrentItem(position + 1);
                        imageViews.get(1).setBackgroundResource(R.drawable.d2);
                    } else {
                        emojiPager.setCurrentItem(position - 1);
                        imageViews.get(position - 1).setBackgroundResource(R.drawable.d2);
                    }
                }
            }
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                return;
            }
            @Override
            public void onPageScrollStateChanged(int position) {
                return;
            }
        });
    }
}
