/*
 * Shows a list of image path or URL strings from the launching Intent as full-screen, zoomable
 * pages with a "n/total" counter. initViews binds the views, prepares the shared image loader and
 * its two option sets, and then calls loadExtras to read the extras and attach the adapter.
 * Because the adapter reads loadType and the option fields when it builds each page, they must be
 * set first. A confirmed delete removes the current string from the shared list and rebuilds the
 * adapter. The back button, the back key and a tap on a photo each return the list under
 * EXTRA_RESULT and close the screen.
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
import com.norvalia.ehome.app.TipDialog;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.utils.ImageOptionsCache;
import com.norvalia.ehome.app.view.HackyViewPager;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PicsPreviewLoveActivity extends BaseWorkerActivity implements View.OnClickListener {
	
	public final static String TAG = PicsPreviewLoveActivity.class.getSimpleName();
	
	/**
	 * 图片列表
	 */
	public static final String IMAGES_EXTRA_LIST = "images_extra_list";
	
	/**
	 * 当前选定的图片索引
	 */
	public static final String IMAGES_CURRENT_INDEX = "images_current_index";
	
	/**
	 * 是否显示Title
	 */
	public static final String TITLE_VISIBILITY = "title_visibility";
	
	/**
	 * 是否为本地导入的图片
	 */
	public static final String LOAD_TYPE = "load_type";
	
	/**
	 * 返回结果键
	 */
	public static final String EXTRA_RESULT = "select_result";
	
	private ImageView backButton;
	private ImageView deleteButton;
	private TextView titleView;
	private HackyViewPager viewPager;
    private CirclePageIndicator indicator;
	private ArrayList<String> imageList;			// 图片数据集合
	/**
	 * Any value other than 0 or 1 leaves the pages blank, because createPhotoView loads an image
	 * only for these two.
	 */
	private int loadType;							// 加载类型：0 本地加载， 1:网络加载
	private LovePagerAdapter adapter;
	private ImageLoader imageLoader;				// 图片加载器
	private ProgressBar loadingBar;
	private RelativeLayout titleBar;
	private DisplayImageOptions localOptions;		// 显示参数：本地
	private DisplayImageOptions remoteOptions;		// 显示参数：网络
	
	/**
	 * Bundle.getInt returns 0 when the key is missing, so the pager then opens on the first image.
	 */
	private int currentIndex = 0;			// 当前位置
	private boolean titleVisible = false;
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_pics_preview;
	}

	@Override
	protected void initViews() {
		backButton = (ImageView) findViewById(R.id.iv_back);
		deleteButton = (ImageView) findViewById(R.id.iv_add);
		deleteButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_shanchu));
		deleteButton.setVisibility(View.GONE);
		titleView = (TextView) findViewById(R.id.tv_title);
		loadingBar = (ProgressBar) findViewById(R.id.progress_loading_bar);
		backButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		titleBar = (RelativeLayout) findViewById(R.id.pics_preview_title_bar);
		viewPager = (HackyViewPager) findViewById(R.id.pics_preview_viewpager);
        indicator = (CirclePageIndicator) findViewById(R.id.pics_preview_viewpager_indicator);
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
			@Override
			public void onPageScrollStateChanged(int arg0) {}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}
			@Override
			public void onPageSelected(int pos) {
				// Swipe-back stays enabled only on page 0, so on later pages the gesture turns
				// pages instead of leaving the screen.
				mSwipeBackLayout.setSwipeBackEnable(pos == 0);
				titleView.setText((pos + 1) + "/" + imageList.size());
			}});
		
        imageLoader = ImageLoader.getInstance();
		localOptions = ImageOptionsCache.getOptions(R.drawable.ic_default_loading);
		remoteOptions = ImageOptionsCache.getCacheOnlyOptions();
		loadExtras();
	}

	public void onOnlineSelected() {
	}
	
	public void loadExtras() {
		try {
			// This list is passed to the adapter and returned as the result, so deletions made
			// through the dialog reach the caller.
			imageList = this.getIntent().getExtras().getStringArrayList(IMAGES_EXTRA_LIST);
			currentIndex = this.getIntent().getExtras().getInt(IMAGES_CURRENT_INDEX);
			titleVisible = this.getIntent().getExtras().getBoolean(TITLE_VISIBILITY);
			loadType = this.getIntent().getExtras().getInt(LOAD_TYPE);
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println(TAG + "数据异常！");
		}
		
		titleBar.setVisibility(titleVisible ? View.VISIBLE : View.GONE);
		adapter = new LovePagerAdapter(imageList);
		viewPager.setAdapter(adapter);
		// ViewPager keeps the requested index within 0 to count minus 1.
		viewPager.setCurrentItem(currentIndex);
		
		titleView.setText((currentIndex + 1) + "/" + imageList.size());
		// setViewPager requires the adapter already set above. The indicator then forwards page
		// changes to the listener given in initViews.
		indicator.setViewPager(viewPager);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			Intent backIntent = new Intent();
			backIntent.putExtra(EXTRA_RESULT, imageList);
			setResult(RESULT_OK, backIntent);
			finishWithFade();
			break;
		case R.id.iv_add:
			TipDialog tipDialog = new TipDialog(this, new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					switch(v.getId()){
					case R.id.dialog_btn_sure:
						int position = viewPager.getCurrentItem();
						// A fresh adapter is set because the default getItemPosition keeps the old
						// pages, so notifyDataSetChanged alone would not drop the deleted one.
						// Example: removing index 3 of 4 leaves three items, and setCurrentItem(3)
						// is clamped to index 2.
						imageList.remove(position);
						adapter = new LovePagerAdapter(imageList);
						viewPager.setAdapter(adapter);
						adapter.notifyDataSetChanged();
						viewPager.setCurrentItem(position);
						
						// Deleting the last remaining image ends the screen and returns the empty
						// list.
						if (imageList.size() == 0) {
							Intent backIntent = new Intent();
							backIntent.putExtra(EXTRA_RESULT, imageList);
							setResult(RESULT_OK, backIntent);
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
		Intent backIntent = new Intent();
		backIntent.putExtra(EXTRA_RESULT, imageList);
		setResult(RESULT_OK, backIntent);
		finishWithFade();
	}
	
	/**
	 * 自定义图片适配器
	 */
	class LovePagerAdapter extends PagerAdapter {
		/**
		 * The adapter holds the activity's list itself, so its count follows removals made there.
		 */
		private ArrayList<String> images;			// 图片数据集合

		public LovePagerAdapter(ArrayList<String> selectedImages) {
			super();
			images = selectedImages;
		}

		@Override
		public int getCount() {
			return images == null ? 0 : images.size();
		}
		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Pages are keyed by their own PhotoView, so identity comparison matches a view to its
			// page.
			return view == object;
		}
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = this.createPhotoView(container, position);
			return view;
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// This removes the PhotoView that createPhotoView added for this position.
			container.removeView((View) object);
		}
		
		/**
		 * 创建显示图片View
		 */
		public View createPhotoView(ViewGroup container, int position) {
			
			final PhotoView photoView = new PhotoView(container.getContext());
			if (loadType == 0) {						// 如果是本地加载
				imageLoader.displayImage(
						"file://" + String.valueOf(images.get(position)), 
						photoView, localOptions);
			}else if (loadType == 1) {					
				// A remote entry is trimmed of surrounding whitespace and appended to the home
				// image base URL. One loading bar is shared by all pages, so the last callback to
				// fire decides whether it shows.
				imageLoader.displayImage(
						ApiUrls.HTTP_URL_IMG_HOME + images.get(position).trim(), 
						photoView, remoteOptions, new ImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri, View view) {
								loadingBar.setVisibility(View.VISIBLE);
							}
							@Override
							public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
								loadingBar.setVisibility(View.GONE);
								// On failure the page falls back to the default loading drawable,
								// and a toast asks the user to check the network.
								photoView.setImageResource(R.drawable.ic_default_loading);
								showToast("图片加载失败，请检查网络！");
							}
							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
								loadingBar.setVisibility(View.GONE);
								photoView.setImageBitmap(loadedImage);
							}
							@Override
							public void onLoadingCancelled(String imageUri, View view) {}
				});
			}
			// A tap on the image behaves like the back key and returns the current list.
			photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener(){
				@Override
				public void onPhotoTap(View view, float x, float y) {
					onBackPressed();
				}
				
				public void onOutsidePhotoTap() {}
				
			});
			// Adding the view here is required, because instantiateItem must attach the page that
			// destroyItem later removes.
			container.addView(photoView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
			return photoView;
		}
	}
}
