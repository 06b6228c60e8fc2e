/*
 * Full-screen, swipeable viewer for a list of image paths passed in the intent, with a page
 * counter and a delete action. loadExtras reads the list, start index, title-bar visibility and
 * source type. It then builds a PhotoPagerAdapter over the same list object the activity keeps, so
 * deletions from imageList show once the adapter is rebuilt. Each page is a zoomable PhotoView
 * loaded either from a local file or from the server base URL. The back button, system back, a tap
 * on a photo and deleting the last image each return the current list under EXTRA_RESULT with
 * RESULT_OK.
 */
package com.norvalia.ehome.app.ui.home.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.StatusBarHelper;
import com.norvalia.ehome.app.TipDialog;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.utils.ImageOptionsCache;
import com.norvalia.ehome.app.view.HackyViewPager;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PicsPreviewActivity extends BaseWorkerActivity implements View.OnClickListener {
    public static final String TAG = PicsPreviewActivity.class.getSimpleName();
    /**
     * Intent extra keys: callers put the list, start index, title flag and load type under these
     * names, and the result list comes back under EXTRA_RESULT.
     */
    public static final String IMAGES_CURRENT_INDEX = "images_current_index";
    public static final String IMAGES_EXTRA_LIST = "images_extra_list";
    public static final String EXTRA_RESULT = "select_result";
    public static final String LOAD_TYPE = "load_type";//0:本地加载,1：网络加载
    public static final String TITLE_VISIBILITY = "title_visibility";

    private RelativeLayout pagerTitleBar;
    private HackyViewPager viewPager;
    private CirclePageIndicator pageIndicator;
    private TextView titleView;
    private ImageView backButton;
    private ImageView deleteButton;
    private ArrayList<String> imageList;
    private int loadType;
    private int currentIndex = 0;
    private boolean titleVisible = false;

    private ImageLoader imageLoader;
    private DisplayImageOptions localOptions;
    private DisplayImageOptions remoteOptions;
    private PhotoPagerAdapter pagerAdapter;
    private ProgressBar loadingBar;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pics_preview;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On Lollipop and later the status bar itself is painted black after translucency is
        // dropped. KitKat can only make it translucent, so StatusBarHelper draws a black tint
        // behind it. Older versions are left alone.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.black));
        } else if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            StatusBarHelper   statusBarHelper     = new StatusBarHelper(this);
            statusBarHelper.setStatusBarTintEnabled(true);
            statusBarHelper.setStatusBarTintResource(R.color.black);
        }

    }

    @Override
    protected void initViews() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        deleteButton = (ImageView) findViewById(R.id.iv_add);
        // The title bar's add button is reused as the delete button by swapping its icon.
        deleteButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_shanchu));
        deleteButton.setVisibility(View.VISIBLE);
        titleView = (TextView) findViewById(R.id.tv_title);
        loadingBar = (ProgressBar) findViewById(R.id.progress_loading_bar);
        backButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        pagerTitleBar = (RelativeLayout) findViewById(R.id.pics_preview_title_bar);
        viewPager = (HackyViewPager) findViewById(R.id.pics_preview_viewpager);
        pageIndicator = (CirclePageIndicator) findViewById(R.id.pics_preview_viewpager_indicator);
        // The listener goes on the indicator, which is linked to the pager in loadExtras, and page
        // changes reach it from there.
        pageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int i) {
            }

            // In the case where we want to block the swipe back.
            // No swipe back when position not 0
            @Override
            public void onPageSelected(int position) {
                mSwipeBackLayout.setSwipeBackEnable(position == 0);
                // The counter is one-based, e.g. position 2 in a list of 5 shows "3/5".
                titleView.setText((position + 1) + "/" + imageList.size());
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }
        });
        imageLoader = ImageLoader.getInstance();
        // Local files get a placeholder drawable; remote images use the options from
        // getCacheOnlyOptions.
        localOptions = ImageOptionsCache.getOptions(R.drawable.default_dingyue);
        remoteOptions = ImageOptionsCache.getCacheOnlyOptions();
        loadExtras();
    }

    public void onOnlineSelected() {

    }

    public void loadExtras() {
        try {
            imageList = getIntent().getExtras().getStringArrayList(IMAGES_EXTRA_LIST);
            // Missing int extras read as 0 and a missing boolean as false, so without them the
            // viewer opens on the first image, hides the title bar and loads from local files. A
            // failure here is only printed, and the code below still runs with whatever was read.
            currentIndex = getIntent().getExtras().getInt(IMAGES_CURRENT_INDEX);
            titleVisible = getIntent().getExtras().getBoolean(TITLE_VISIBILITY);
            loadType = getIntent().getExtras().getInt(LOAD_TYPE);
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(TAG + "数据异常！");
        }
        pagerTitleBar.setVisibility(titleVisible ? View.VISIBLE : View.GONE);
        // The adapter is set before setCurrentItem because the pager ignores a current item while
        // it has no adapter.
        pagerAdapter = new PhotoPagerAdapter(imageList);

        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(currentIndex);
        // Example: start index 0 with three images shows "1/3".
        titleView.setText((currentIndex + 1) + "/" + imageList.size());
        pageIndicator.setViewPager(viewPager);
    }


    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_back:
                intent = new Intent();
                // Returns the list as it stands after any deletions, so the caller can replace its
                // own copy.
                intent.putExtra(EXTRA_RESULT, imageList);
                setResult(RESULT_OK, intent);
                finishWithFade();
                break;
            case R.id.iv_add:
                // Only the sure button of the TipDialog is handled; any other button id leaves the
                // list untouched.
                TipDialog tipDialog = new TipDialog(this, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        switch (view.getId()) {
                            case R.id.dialog_btn_sure:
                                // Removes the image on screen from the shared list, then installs
                                // a fresh adapter so the pages are rebuilt. Example: with three
                                // images, deleting at position 2 leaves two, setCurrentItem(2)
                                // lands on position 1, and the title shows "2/2".
                                int pos = viewPager.getCurrentItem();
                                imageList.remove(pos);
                                pagerAdapter = new PhotoPagerAdapter(imageList);
                                viewPager.setAdapter(pagerAdapter);
                                pagerAdapter.notifyDataSetChanged();
                                viewPager.setCurrentItem(pos);
                                // the pager clamps the position when the last page was removed
                                titleView.setText((viewPager.getCurrentItem() + 1) + "/" + imageList.size());
                                // Deleting the last remaining image closes the viewer and returns
                                // the empty list.
                                if (imageList.size() == 0) {
                                    Intent intent = new Intent();
                                    intent.putExtra(EXTRA_RESULT, imageList);
                                    setResult(RESULT_OK, intent);
                                    finishWithFade();
                                }
                                break;
                        }
                    }
                });
                tipDialog.setMessageText("您确定删除该图片吗？");
                tipDialog.show();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // System back reports the current list the same way the back button does; photo taps route
        // here too.
        Intent intent = new Intent();
        intent.putExtra(EXTRA_RESULT, imageList);
        setResult(RESULT_OK, intent);
        finishWithFade();
    }

    /**
     * Pager adapter whose pages are PhotoViews created on demand. The page object is the view
     * itself, so isViewFromObject compares identity and destroyItem removes that view from the
     * container.
     */
    class PhotoPagerAdapter extends PagerAdapter {
        private ArrayList<String> imagePaths;

        public PhotoPagerAdapter(ArrayList<String> imagePaths) {
            super();
            this.imagePaths = imagePaths;
        }

        @Override
        public int getCount() {
            // A null list, as when the extra was absent, gives zero pages.
            return imagePaths == null ? 0 : imagePaths.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return createPage(container, position);
        }

        @Override
        public void destroyItem(ViewGroup view, int position,
                      Object object) {
            view.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        public View createPage(ViewGroup container, int position) {
            final PhotoView photoView = new PhotoView(container.getContext());
            // A load type other than 0 or 1 produces a page with no image.
            if (loadType == 0) {
                imageLoader.displayImage("file://" + imagePaths.get(position), photoView, localOptions);
            } else if (loadType == 1) {//网络加载
                // Remote paths are trimmed and appended to the server base URL. The one shared
                // loading bar is shown when any page starts loading and hidden when one completes
                // or fails.
                imageLoader.displayImage(ApiUrls.HTTP_URL_NEW_FILE + imagePaths.get(position).trim(), photoView, remoteOptions, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        loadingBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                                FailReason failReason) {
                        // On failure the page shows the placeholder drawable and a toast about the
                        // network.
                        photoView.setImageResource(R.drawable.default_dingyue);
                        showToast("图片加载失败，请检查网络！");
                        loadingBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
                        photoView.setImageBitmap(loadedImage);
                        loadingBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
            }
            // A single tap on the photo leaves the viewer through onBackPressed, returning the
            // current list.
            photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

                @Override
                public void onPhotoTap(View arg0, float arg1, float arg2) {
                    onBackPressed();
                }

                
                public void onOutsidePhotoTap() {
                }
            });
            // The page fills the pager and is added to the container here, because instantiateItem
            // returns this same view as the page key.
            container.addView(photoView, ViewPager.LayoutParams.MATCH_PARENT,
                    ViewPager.LayoutParams.MATCH_PARENT);
            return photoView;
        }
    }
}
