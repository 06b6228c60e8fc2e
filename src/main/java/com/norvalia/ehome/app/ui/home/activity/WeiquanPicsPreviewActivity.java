/*
 * Full-screen, swipeable preview of a list of ResourceLink pictures passed in through the Intent,
 * opening at a given index, with an optional title bar that shows the page as "n/total". initViews
 * resets the state and then calls findViews and initData in that order. initData uses titleBar,
 * viewPager and pageIndicator, which findViews must have found first. Each page is a zoomable
 * PhotoView, loaded from a local file when its path exists and otherwise from the server under
 * ApiUrls.HTTP_URL_NEW_FILE. Leaving through the back icon, the system back key or a tap on the
 * photo all hand the received list back as EXTRA_RESULT with RESULT_OK.
 */
package com.norvalia.ehome.app.ui.home.activity;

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
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ResourceLink;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.utils.ImageOptionsCache;
import com.norvalia.ehome.app.view.HackyViewPager;

import java.io.File;
import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 微圈大图预览
 */
public class WeiquanPicsPreviewActivity extends BaseWorkerActivity
        implements View.OnClickListener {
    public static final String TAG = WeiquanPicsPreviewActivity.class.getSimpleName();

    /**
     * Result key under which the images list is returned to the caller.
     */
    public static final String EXTRA_RESULT = "select_result";
    /**
     * Activity跳转时接收的图片列表
     */
    public static final String IMAGES_EXTRA_LIST = "images_extra_list";
    /**
     * 图片初始索引位置
     */
    public static final String IMAGES_CURRENT_INDEX = "images_current_index";
    /**
     * Boolean extra; when it is absent the title bar stays hidden.
     */
    public static final String TITLE_VISIBILITY = "title_visibility";
    private RelativeLayout titleBar;
    /**
     * deleteButton reuses the iv_add view of the title layout, which findViews shows with the
     * delete icon.
     */
    private ImageView backButton, deleteButton;
    private TextView titleText;
    /**
     * 图片列表VIewPager和viewpager页码Indicator
     */
    private HackyViewPager viewPager;
    private CirclePageIndicator pageIndicator;
    /**
     * url图片列表
     */
    private ArrayList<String> imageUrls;
    /**
     * LinkItem图片列表
     */
    private ArrayList<ResourceLink> images;

    private ImageLoader imageLoader;
    private DisplayImageOptions loadingOptions, imageOptions;
    private PicsPagerAdapter adapter;
    private ProgressBar loadingBar;

    /**
     * Starting page; getInt yields 0 when the key is absent.
     */
    private int currentIndex;
    private boolean titleVisible;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_weiquan_pics_preview;
    }

    @Override
    protected void initViews() {
        // Defaults are set before initData, so if reading extras fails they still mean the first
        // page with no title bar.
        currentIndex = 0;
        titleVisible = false;
        findViews();
        initData();
    }

    public void findViews() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        deleteButton = (ImageView) findViewById(R.id.iv_add);
        deleteButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_shanchu));
        deleteButton.setVisibility(View.VISIBLE);
        titleText = (TextView) findViewById(R.id.tv_title);
        loadingBar = (ProgressBar) findViewById(R.id.progress_loading_bar);
        backButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        titleBar = (RelativeLayout) findViewById(R.id.pics_preview_title_bar);

        viewPager = (HackyViewPager) findViewById(R.id.pics_preview_viewpager);
        pageIndicator = (CirclePageIndicator) findViewById(R.id.pics_preview_viewpager_indicator);
        // The listener goes on the indicator, not the pager: CirclePageIndicator takes the pager's
        // page-change listener in setViewPager and forwards events to the one registered on it.
        pageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            //设置当滑动到第一页时，才可以启用右滑退出该activity的功能
            @Override
            public void onPageSelected(int position) {
                // Swipe-back only on the first page, so a right swipe on any later page scrolls
                // the pager instead of closing the screen.
                mSwipeBackLayout.setSwipeBackEnable(position == 0);
                // position counts from zero, so the third of five pictures shows "3/5".
                titleText.setText((position + 1) + "/" + images.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        imageLoader = ImageLoader.getInstance();
        // loadingOptions, with a placeholder, are used for local files, and imageOptions for
        // server images, whose progress and failure the listener handles.
        loadingOptions = ImageOptionsCache.getOptions(R.drawable.ic_default_loading);//默认加载图片
        imageOptions = ImageOptionsCache.getCacheOnlyOptions();
    }

    public void initData() {
        try {
            // Any exception while reading extras is only printed. For example, getExtras() is null
            // when the activity starts with no extras. The fields then keep the defaults from
            // initViews and images may stay null.
            images = (ArrayList<ResourceLink>) getIntent().getSerializableExtra(IMAGES_EXTRA_LIST);
            currentIndex = getIntent().getExtras().getInt(IMAGES_CURRENT_INDEX);
            titleVisible = getIntent().getExtras().getBoolean(TITLE_VISIBILITY);
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(TAG + "数据异常！");
        }
        titleBar.setVisibility(titleVisible ? View.VISIBLE : View.GONE);

        // The adapter reads images on every call, so it is built only after images is read.
        adapter = new PicsPagerAdapter();
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(currentIndex);
        // setViewPager needs the pager to have an adapter already, since CirclePageIndicator
        // throws otherwise, so this comes after setAdapter.
        pageIndicator.setViewPager(viewPager);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                Intent intent = new Intent();
                // The caller gets back the same list it passed in, with RESULT_OK.
                intent.putExtra(EXTRA_RESULT, images);
                setResult(RESULT_OK, intent);
                finishWithFade();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Same result as the back icon, so system back and tap-to-close end the screen the same
        // way.
        Intent intent = new Intent();
        intent.putExtra(EXTRA_RESULT, images);
        setResult(RESULT_OK, intent);
        finishWithFade();
    }

    /**
     * 图片预览
     */
    class PicsPagerAdapter extends PagerAdapter {
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return createPhotoView(container, position);
        }

        @Override
        public int getCount() {
            return images == null ? 0 : images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity comparison works because instantiateItem returns the page view itself as
            // its key object.
            return view == object;
        }

        public View createPhotoView(ViewGroup container, final int position) {
            final PhotoView photoView = new PhotoView(container.getContext());
            if (new File(images.get(position).getUrl()).exists()) {
                imageLoader.displayImage(
                        "file://" + images.get(position).getUrl(), photoView, loadingOptions);
            } else {
                imageLoader.displayImage(
                        ApiUrls.HTTP_URL_NEW_FILE + images.get(position).getUrl(), photoView, imageOptions, new ImageLoadingListener() {
                            // One loadingBar is shared by every page, and each server load shows
                            // it and hides it again.
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                                loadingBar.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                // On failure the page falls back to the default picture, and a
                                // toast asks the user to check the network.
                                loadingBar.setVisibility(View.GONE);
                                photoView.setImageResource(R.drawable.ic_default_loading);
                                WeiquanPicsPreviewActivity.this.showToast("图片加载失败，请检查网络！");
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                loadingBar.setVisibility(View.GONE);
                                photoView.setImageBitmap(loadedImage);
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {
                                loadingBar.setVisibility(View.GONE);
                            }
                        });
            }
            // Tapping a photo acts like back, closing the preview with the result set.
            photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    WeiquanPicsPreviewActivity.this.onBackPressed();
                }

                
                public void onOutsidePhotoTap() {

                }
            });

            // The view must be in the container before it is returned; destroyItem removes it
            // again.
            container.addView(photoView, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
