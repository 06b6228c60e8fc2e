/*
 * Shows a swipeable full-screen preview of a list of PicInfo images passed in an Intent, lets the
 * user delete the current image, and hands the possibly shortened list back as the activity
 * result. initViews binds the views and the image loader first, then reads the extras, keeps one
 * of three list fields chosen by the load type and builds the pager adapter over it. The page
 * listener, the adapter, the delete dialog and the result code all branch on that same loadType
 * and read the same list field. Each image loads from its local path when its URL is empty,
 * otherwise from the server file prefix. The back button, the back key, a photo tap and deleting
 * the last image all return the current list under EXTRA_RESULT with RESULT_OK.
 */
package com.norvalia.ehome.app.ui.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.viewpagerindicator.CirclePageIndicator;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.PicInfo;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.TipDialog;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.utils.AppLogger;
import com.norvalia.ehome.app.utils.ImageOptionsCache;
import com.norvalia.ehome.app.view.HackyViewPager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * @Description:图片预览
 */
public class ApplyPicsPreviewActivity extends BaseWorkerActivity implements View.OnClickListener {
    public static final String TAG = ApplyPicsPreviewActivity.class.getSimpleName();

    /**
     * The value is read with getSerializableExtra and cast to List, so the caller must pass a
     * Serializable list of PicInfo.
     */
    public static final String IMAGES_EXTRA_LIST = "images_extra_list"; // 图片列表
    /**
     * Bundle.getInt yields 0 when this is absent, so the preview then opens on the first image.
     */
    public static final String IMAGES_CURRENT_INDEX = "images_current_index";//当前显示的图片的索引
    /**
     * When absent this reads as false, and the title bar is set to GONE.
     */
    public static final String TITLE_VISIBILITY = "title_visibility";// title栏显示或隐藏标志
    /**
     * Key under which the current list, after any deletions, is put in the result Intent.
     */
    public static final String EXTRA_RESULT = "select_result";
    /**
     * 1 selects the PicInfo list, 2 the PicInfo list, and any other value (including 0 when the
     * extra is absent) the PicInfo list.
     */
    public static final String LOAD_TYPE="load_type";//加载模式
    private HackyViewPager viewPager;
    private PreviewPagerAdapter adapter;

    /**
     * Only used at startup. Later code reads the position from viewPager.getCurrentItem instead.
     */
    private int currentIndex = 0;
    private CirclePageIndicator pageIndicator;
    private boolean titleVisible=false;//标题栏是否显
    private RelativeLayout titleBar;
    /**
     * deleteButton reuses the iv_add view, which findViews turns into a visible delete icon.
     */
    private ImageView backButton,deleteButton;
    private TextView titleText;
    private ArrayList<String> picturePaths;
    /**
     * Only the list that matches loadType is filled. The other two stay null, which is why
     * getCount checks for null.
     */
    private List<PicInfo> photoItems;
    private List<PicInfo> localImages;
    private List<PicInfo> albumPhotos;
    /**
     * It is 0 when the extra is absent, and 0 takes the localImages branch everywhere it is
     * tested.
     */
    private int loadType;//加载模式
    /**
     * One bar serves every page. Any remote load shows it, and a completed or failed load hides
     * it, even if a neighbouring page is still loading.
     */
    private ProgressBar progressBar;


    private ImageLoader imageLoader;
    /**
     * Used for local file loads. displayOptions is used for remote URLs.
     */
    private DisplayImageOptions loadingOptions;//加载中图片显示样式
    private DisplayImageOptions displayOptions;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_pics_preview;
    }

    /**
     * findViews must run first because loadIntentData writes to titleText, titleBar and viewPager,
     * which are bound there.
     */
    @Override
    protected void initViews() {
        findViews();
        loadIntentData();
    }
    public void findViews() {
        backButton=(ImageView) findViewById(R.id.iv_back);
        deleteButton=(ImageView) findViewById(R.id.iv_add);
        deleteButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_shanchu));
        deleteButton.setVisibility(View.VISIBLE);
        titleText=(TextView) findViewById(R.id.tv_title);
        progressBar=(ProgressBar) findViewById(R.id.progress_loading_bar);
        backButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        titleBar=(RelativeLayout) findViewById(R.id.pics_preview_title_bar);
        viewPager = (HackyViewPager) findViewById(R.id.pics_preview_viewpager);
        pageIndicator= (CirclePageIndicator) findViewById(R.id.pics_preview_viewpager_indicator);
        // The listener is set on the indicator rather than the pager because CirclePageIndicator
        // takes the pager's page-change slot in setViewPager and forwards the events to this
        // listener.
        pageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int i) {
                // 仅在第一页时允许侧滑返回
                mSwipeBackLayout.setSwipeBackEnable(i==0);

                // The counter is one-based over the active list's size. For example, page index 2
                // of 5 images shows "3/5".
                if (loadType==1){titleText.setText((i+1) + "/" + photoItems.size());}
                else if (loadType==2){titleText.setText((i+1) + "/" + albumPhotos.size());}
                else {titleText.setText((i+1) + "/" + localImages.size());}
            }

            @Override
            public void onPageScrolled(int i, float offset, int offsetPixels) {

            }
            @Override
            public void onPageScrollStateChanged(int i) {

            }


        });

        // The adapter reads imageLoader and both option sets, so they must be ready before
        // loadIntentData sets the adapter.
        imageLoader = ImageLoader.getInstance();
        loadingOptions= ImageOptionsCache.getOptions(R.drawable.ic_default_loading);
        displayOptions = ImageOptionsCache.getDefaultOptions();
    }
    /**
     * 加载从上一个界面传过来的数据
     */
    public void loadIntentData() {
        // If the extras are missing, getExtras returns null and the exception is caught here.
        // loadType stays 0, localImages stays null, and the pager gets a type-3 adapter whose
        // getCount is 0.
        try {
            currentIndex = getIntent().getExtras().getInt(
                    IMAGES_CURRENT_INDEX);
            titleVisible = getIntent().getExtras().getBoolean(
                    TITLE_VISIBILITY);
            // Read before the lists, because it decides which field receives the IMAGES_EXTRA_LIST
            // value.
            loadType=getIntent().getExtras().getInt(LOAD_TYPE);
            if (loadType==1){
                photoItems=(List) getIntent().getSerializableExtra(IMAGES_EXTRA_LIST);
                titleText.setText((currentIndex+1) + "/" + photoItems.size());
            }
            else if (loadType==2){
                albumPhotos=(List) getIntent().getSerializableExtra(IMAGES_EXTRA_LIST);
                titleText.setText((currentIndex+1) + "/" + albumPhotos.size());
            }
            else {
                localImages=(List) getIntent().getSerializableExtra(IMAGES_EXTRA_LIST);
                titleText.setText((currentIndex+1) + "/" + localImages.size());
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(TAG + "数据异常！");
        }
        titleBar.setVisibility(titleVisible? View.VISIBLE:View.GONE);
        // Maps loadType 1 to 1, 2 to 2 and everything else to 3, so the adapter's final else
        // branch lines up with the localImages branch used here.
        if (loadType==1){
            adapter=new PreviewPagerAdapter(1);
        }else if (loadType==2){
            adapter=new PreviewPagerAdapter(2);
        }
        else {
            adapter=new PreviewPagerAdapter(3);
        }
        viewPager.setAdapter(adapter);
        // Called after setAdapter so the pager has pages to select. An index beyond the list is
        // clamped by ViewPager.
        viewPager.setCurrentItem(currentIndex);
        // Bound last so the indicator sees the adapter's page count.
        pageIndicator.setViewPager(viewPager);
    }
    /**
     * ViewPager适配器
     */
    class PreviewPagerAdapter extends PagerAdapter {
        /**
         * 1 reads photoItems, 2 reads albumPhotos and any other value reads localImages, mirroring
         * the loadType branches.
         */
        private int photoType;
        public PreviewPagerAdapter(int i) {
            photoType=i;
        }
        @Override
        public int getCount() {
            // A null list counts as zero pages, so an empty or failed intent shows an empty pager
            // instead of crashing here.
            int imagesCount = 0;
            if (photoType==1){
                imagesCount=photoItems != null ? photoItems.size() : 0;

            }else if (photoType==2){
                imagesCount=albumPhotos != null ? albumPhotos.size() : 0;
            }
            else {
                imagesCount=localImages != null ? localImages.size() : 0;
            }
            return imagesCount;
        }
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The returned view is also the page key, which is why isViewFromObject compares by
            // identity and destroyItem casts the key back to View.
            View imageLayout = createPhotoView(container, position);
            return imageLayout;
        }
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
        /**
         * A new PhotoView is built for every page, filled either from a local file or from the
         * server, given a tap handler, then added to the container.
         */
        public View createPhotoView(ViewGroup container,int position) {
            final PhotoView photoView = new PhotoView(container.getContext());
            if (photoType==1){
                if (photoItems.get(position).getUrl().equals("")){
                    imageLoader.displayImage("file://"+photoItems.get(position).getPath(), photoView,loadingOptions);
                }else {
                    AppLogger.error("qmz","网络图片地址:"+ ApiUrls.HTTP_URL_NEW_FILE+photoItems.get(position).getUrl());
                    // Remote images join the server file prefix with the relative URL. The
                    // listener drives the shared progress bar and sets the final bitmap itself.
                    imageLoader.displayImage(ApiUrls.HTTP_URL_NEW_FILE+photoItems.get(position).getUrl(), photoView,displayOptions,new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {
                            progressBar.setVisibility(View.VISIBLE);
                        }
                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {
                            progressBar.setVisibility(View.GONE);
                            // On failure this branch shows default_dingyue. The other two branches
                            // fall back to ic_default_loading.
                            photoView.setImageResource(R.drawable.default_dingyue);
                            showToast("图片加载失败，请检查网络！");
                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            progressBar.setVisibility(View.GONE);
                            photoView.setImageBitmap(bitmap);
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {

                        }
                    });
                }
            }else if (photoType==2){
                if (albumPhotos.get(position).getUrl().equals("")){
                    imageLoader.displayImage("file://"+albumPhotos.get(position).getPath(), photoView,loadingOptions);
                }else {
                    imageLoader.displayImage(ApiUrls.HTTP_URL_NEW_FILE+albumPhotos.get(position).getUrl(), photoView,displayOptions,new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {
                            progressBar.setVisibility(View.VISIBLE);
                        }
                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {
                            progressBar.setVisibility(View.GONE);
                            photoView.setImageResource(R.drawable.ic_default_loading);
                            showToast("图片加载失败，请检查网络！");
                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            progressBar.setVisibility(View.GONE);
                            photoView.setImageBitmap(bitmap);
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {

                        }
                    });
                }
            }else {
                if (localImages.get(position).getUrl().equals("")){
                    imageLoader.displayImage("file://"+localImages.get(position).getPath(), photoView,loadingOptions);
                }else {
                    imageLoader.displayImage(ApiUrls.HTTP_URL_NEW_FILE+localImages.get(position).getUrl(), photoView,displayOptions,new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {
                            progressBar.setVisibility(View.VISIBLE);
                        }
                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {
                            progressBar.setVisibility(View.GONE);
                            photoView.setImageResource(R.drawable.ic_default_loading);
                            showToast("图片加载失败，请检查网络！");
                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            progressBar.setVisibility(View.GONE);
                            photoView.setImageBitmap(bitmap);
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {

                        }
                    });
                }
            }
            // Tapping the photo calls onBackPressed, so a single tap returns the current list and
            // closes the preview.
            photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    onBackPressed();
                }
                
                public void onOutsidePhotoTap() {

                }
            });
            // The page fills the pager in both dimensions.
            container.addView(photoView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                // This builds the same result as onBackPressed, so leaving by the title-bar back
                // button or the back key gives the caller identical data.
                Intent intent = new Intent();
                if (loadType==1){
                    intent.putExtra(EXTRA_RESULT, (Serializable) photoItems);
                }else if (loadType==2){
                    intent.putExtra(EXTRA_RESULT, (Serializable) albumPhotos);
                }
                else {
                    intent.putExtra(EXTRA_RESULT, (Serializable) localImages);
                }
                setResult(Activity.RESULT_OK, intent);
                finishWithFade();
                break;
            case R.id.iv_add:
                // Only dialog_btn_sure is handled. Any other button id in the dialog leaves the
                // list untouched.
                final TipDialog dialog= new TipDialog(this,new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switch (view.getId()){
                            case R.id.dialog_btn_sure:
                                // Taken from the pager at the moment of confirmation, so it is the
                                // page the user is looking at, not the starting index.
                                int cPosition=viewPager.getCurrentItem();
                                if (loadType==1){
                                    photoItems.remove(cPosition);
                                    // A new adapter is set because PagerAdapter's default
                                    // getItemPosition keeps existing pages in place, so
                                    // notifyDataSetChanged alone would not rebuild the shifted
                                    // pages.
                                    adapter = new PreviewPagerAdapter(1);
                                    viewPager.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                    // After the last item is removed, cPosition equals the new
                                    // size, and ViewPager clamps it to the final page.
                                    viewPager.setCurrentItem(cPosition);
                                    // The numerator is clamped to the size. For example, with 3
                                    // images, deleting index 2 leaves 2 and the title shows "2/2"
                                    // rather than "3/2".
                                    titleText.setText((cPosition+1>photoItems.size()?photoItems.size():cPosition+1) + "/" + photoItems.size());
                                    // Deleting the only remaining image returns the empty list and
                                    // closes the screen, since there is nothing left to preview.
                                    if (photoItems.size()==0){
                                        Intent intent = new Intent();
                                        intent.putExtra(EXTRA_RESULT, (Serializable) photoItems);
                                        setResult(Activity.RESULT_OK, intent);
                                        finishWithFade();
                                    }
                                }else if (loadType==2){
                                    // Same removal, rebuild and clamp steps as the first branch,
                                    // applied to albumPhotos.
                                    albumPhotos.remove(cPosition);
                                    adapter = new PreviewPagerAdapter(2);
                                    viewPager.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                    viewPager.setCurrentItem(cPosition);
                                    titleText.setText((cPosition+1>albumPhotos.size()?albumPhotos.size():cPosition+1) + "/" + albumPhotos.size());
                                    if (albumPhotos.size()==0){
                                        Intent intent = new Intent();
                                        intent.putExtra(EXTRA_RESULT, (Serializable) albumPhotos);
                                        setResult(Activity.RESULT_OK, intent);
                                        finishWithFade();
                                    }
                                }
                                else {
                                    // Same steps again for localImages, the fallback list when
                                    // loadType is neither 1 nor 2.
                                    localImages.remove(cPosition);
                                    adapter = new PreviewPagerAdapter(3);
                                    viewPager.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                    viewPager.setCurrentItem(cPosition);
                                    titleText.setText((cPosition+1>localImages.size()?localImages.size():cPosition+1) + "/" + localImages.size());
                                    if (localImages.size()==0){
                                        Intent intent = new Intent();
                                        intent.putExtra(EXTRA_RESULT, (Serializable) localImages);
                                        setResult(Activity.RESULT_OK, intent);
                                        finishWithFade();
                                    }
                                }
                                break;
                        }
                    }
                });
                dialog.setMessageText("您确定删除该图片吗？");
                dialog.show();
                break;
        }
    }
    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called. The result is set first and finishWithFade closes the
        // activity, so the caller always receives RESULT_OK with the current list.
        Intent intent = new Intent();
        if (loadType==1){
            intent.putExtra(EXTRA_RESULT, (Serializable) photoItems);
        }else if (loadType==2){
            intent.putExtra(EXTRA_RESULT, (Serializable) albumPhotos);
        }else {
            intent.putExtra(EXTRA_RESULT, (Serializable) localImages);
        }
        setResult(Activity.RESULT_OK, intent);
        finishWithFade();
    }
}
