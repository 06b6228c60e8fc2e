/*
 * Shows a swipeable, zoomable full-screen gallery of the images passed in the launching Intent and
 * lets the user delete them. initViews binds the views, sets up the loader options and then calls
 * initData, which reads the extras and attaches a PicsPagerAdapter to the pager. The adapter
 * builds one PhotoView per page and loads it from a local file path or from a URI, depending on
 * loadType. Deleting edits imageList in place and rebuilds the adapter over it. The back button,
 * the back key, a photo tap and deleting the last image all return that same list to the caller
 * under EXTRA_RESULT.
 */
package com.norvalia.ehome.app.ui.home.activity;

import android.app.Activity;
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
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.StatusBarHelper;
import com.norvalia.ehome.app.TipDialog;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.utils.ImageOptionsCache;
import com.norvalia.ehome.app.view.HackyViewPager;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

/**
 * 功能：点击图片放大的预览界面
 */
public class PicsPreviewRichTextActivity extends BaseWorkerActivity implements View.OnClickListener {

	public static final String TAG = PicsPreviewRichTextActivity.class.getSimpleName();
	/**
	 * Intent extra keys read in initData; EXTRA_RESULT carries the edited list back to the caller.
	 */
	public static final String IMAGES_EXTRA_LIST = "images_extra_list";
	public static final String IMAGES_CURRENT_INDEX = "images_current_index";
	public static final String TITLE_VISIBILITY = "title_visibility";
	public static final String LOAD_TYPE = "load_type";
	public static final String EXTRA_RESULT = "select_result";

	private RelativeLayout titleBar;
	private HackyViewPager viewPager;
	private TextView titleView;
	private ImageView backButton;
	private ImageView deleteButton;
	private CirclePageIndicator pageIndicator;
	private ArrayList<String> imageList;
	private int currentIndex = 0;
	private boolean titleVisible = false;
	/**
	 * 0 loads entries as local file paths and 1 as URIs; any other value leaves each page blank.
	 */
	private int loadType;
	private ImageLoader imageLoader;
	private DisplayImageOptions localImageOptions;
	private DisplayImageOptions remoteImageOptions;
	private PicsPagerAdapter pagerAdapter;
	/**
	 * One progress bar is shared by every page, so whichever remote load reports last decides
	 * whether it shows.
	 */
	private ProgressBar loadingBar;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_pics_preview;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Lollipop and newer colour the status bar directly; KitKat only has a translucent bar, so
		// a helper tints it black instead.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			// 透明状态栏  
            Window window = getWindow();  
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.black));
		}else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			final StatusBarHelper statusBarHelper = new StatusBarHelper(this);
			statusBarHelper.setStatusBarTintEnabled(true);
			statusBarHelper.setStatusBarTintResource(R.color.black);// 设置一个颜色给系统栏。
		}
	}

	@Override
	protected void initViews() {

		backButton = (ImageView) findViewById(R.id.iv_back);
		deleteButton =  (ImageView) findViewById(R.id.iv_add);
		deleteButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_shanchu));
		deleteButton.setVisibility(View.VISIBLE);
		titleView = (TextView) findViewById(R.id.tv_title);
		loadingBar = (ProgressBar) findViewById(R.id.progress_loading_bar);

		backButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		
		titleBar = (RelativeLayout) findViewById(R.id.pics_preview_title_bar);
		viewPager = (HackyViewPager) findViewById(R.id.pics_preview_viewpager);
		pageIndicator = (CirclePageIndicator) findViewById(R.id.pics_preview_viewpager_indicator);

		// The listener goes on the indicator because setViewPager makes the indicator the pager's
		// listener, and the indicator forwards page changes here.
		pageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Swipe-back is enabled only on the first page (position 0). The counter is
				// 1-based, so position 2 of 5 images shows "3/5".
				mSwipeBackLayout.setSwipeBackEnable(position == 0);
				titleView.setText((position+1) + "/" + imageList.size());
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		
		imageLoader = ImageLoader.getInstance();
		localImageOptions = ImageOptionsCache.getOptions(R.drawable.default_dingyue);
		remoteImageOptions = ImageOptionsCache.getCacheOnlyOptions();
		
		// initData must run after the views and loader options above are set, because the adapter
		// it creates uses them when pages are built.
		initData();
	}

	public void onOnlineSelected() {

	}
	
	public void initData(){

		// If the extras are missing, the fields keep their defaults (index 0, title hidden,
		// loadType 0) and the error is only printed.
		try {
			imageList = getIntent().getExtras().getStringArrayList(IMAGES_EXTRA_LIST);
			currentIndex = getIntent().getExtras().getInt(IMAGES_CURRENT_INDEX);
			titleVisible = getIntent().getExtras().getBoolean(TITLE_VISIBILITY);
			loadType = getIntent().getExtras().getInt(LOAD_TYPE);
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println(TAG + "数据异常！");
		}
		
		titleBar.setVisibility(titleVisible ? View.VISIBLE : View.GONE);
		
		pagerAdapter = new PicsPagerAdapter(imageList);
		// The adapter must be attached before setCurrentItem, which has no pages to move to
		// otherwise, and before setViewPager, because the indicator reads the pager's adapter.
		viewPager.setAdapter(pagerAdapter);
		
		viewPager.setCurrentItem(currentIndex);
		titleView.setText((currentIndex+1) + "/" + imageList.size());
		pageIndicator.setViewPager(viewPager);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_back:
			Intent intent = new Intent();
			// The current list, including any deletions, goes back to the caller with RESULT_OK.
			intent.putExtra(EXTRA_RESULT, imageList);
			setResult(Activity.RESULT_OK, intent);
			this.finishWithFade();
			break;
		case R.id.iv_add:
			TipDialog tipDialog = new TipDialog(this, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					switch (v.getId()){
						case R.id.dialog_btn_sure:
							int curIndex = viewPager.getCurrentItem();
							// Removes the entry from the same list that the adapter and the result
							// Intent hold, so the change is what the caller receives.
							imageList.remove(curIndex);
							// A new adapter is set rather than only notifying, because
							// getItemPosition is not overridden and existing pages would otherwise
							// keep showing the removed image.
							pagerAdapter = new PicsPagerAdapter(imageList);
							viewPager.setAdapter(pagerAdapter);
							pagerAdapter.notifyDataSetChanged();
							// Keeps the same index, which now shows the image after the deleted
							// one. When the last image in the list was deleted, the pager clamps
							// the index: removing index 2 of 3 leaves index 1 and the title "2/2".
							viewPager.setCurrentItem(curIndex);
							titleView.setText((viewPager.getCurrentItem()+1) + "/" + imageList.size());
							// With nothing left to show, the empty list is returned and the screen
							// closes.
							if (imageList.size() == 0){
								Intent intent = new Intent();
								intent.putExtra(EXTRA_RESULT, imageList);
								setResult(Activity.RESULT_OK, intent);
								PicsPreviewRichTextActivity.this.finishWithFade();
							}
							break;
						default:break;
					}
				}
			});
			tipDialog.setMessageText("您确定删除该图片吗？");
			tipDialog.show();
			break;
		default:break;
		}
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		intent.putExtra(EXTRA_RESULT, imageList);
		setResult(Activity.RESULT_OK, intent);
		this.finishWithFade();
	}

	class PicsPagerAdapter extends PagerAdapter {

		private ArrayList<String> imageUrls;

		public PicsPagerAdapter(ArrayList<String> imageUrls) {
			this.imageUrls = imageUrls;
		}

		@Override
		public int getCount() {
			// A null list yields zero pages rather than failing.
			return imageUrls == null ? 0 : imageUrls.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The page key returned by instantiateItem is the PhotoView itself, so an identity
			// comparison is enough.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			return createPhotoView(container, position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		public View createPhotoView(ViewGroup container, int position) {

			final PhotoView photoView = new PhotoView(container.getContext());
			if (loadType == 0){
				imageLoader.displayImage("file://"+imageUrls.get(position), photoView, localImageOptions);
			}else if (loadType == 1){
				// Remote entries are trimmed before use. The listener drives the shared progress
				// bar, and on failure it shows the placeholder and a toast.
				imageLoader.displayImage(imageUrls.get(position).trim(), photoView, remoteImageOptions, new ImageLoadingListener() {
					
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						loadingBar.setVisibility(View.VISIBLE);
					}
					
					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						loadingBar.setVisibility(View.GONE);
						photoView.setImageResource(R.drawable.default_dingyue);
						showToast("图片加载失败，请检查网络！");
					}
					
					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						loadingBar.setVisibility(View.GONE);
						photoView.setImageBitmap(loadedImage);
					}
					
					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						loadingBar.setVisibility(View.GONE);
						
					}
				});
			}
			
			photoView.setOnPhotoTapListener(new uk.co.senab.photoview.PhotoViewAttacher.OnPhotoTapListener() {
				
				
				public void onOutsidePhotoTap() {
				}
				
				@Override
				public void onPhotoTap(View view, float x, float y) {
					// Tapping the photo acts like the back key, closing the screen and returning
					// the list.
					onBackPressed();
				}
			});

			// The view has to be added to the container here, and destroyItem later removes this
			// same object.
			container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			
			return photoView;
		}
	}
}
