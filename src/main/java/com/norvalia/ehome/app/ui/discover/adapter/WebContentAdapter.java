/*
 * Shows a single ChannelInfo as a one-row RecyclerView: its HTML content in a WebView and its
 * background image, loaded by the shared image loader with cached RGB_565 options.
 */
package com.norvalia.ehome.app.ui.discover.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.ChannelInfo;
import com.norvalia.ehome.app.R;

public class WebContentAdapter extends RecyclerView.Adapter<WebContentAdapter.WebContentViewHolder>{

	private Context context;
	private ChannelInfo article;
	private final DisplayImageOptions imageOptions;

	/**
	 * The article is fixed for the adapter's lifetime; there is no setter.
	 */
	public WebContentAdapter(Context context, ChannelInfo article) {
		this.context = context;
		this.article = article;
		imageOptions = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
	}

	@Override
	public WebContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new WebContentViewHolder(LayoutInflater.from(context).inflate(R.layout.discover_sub_item_layout, parent, false));
	}

	@Override
	public void onBindViewHolder(WebContentViewHolder holder, int position) {
		// The layout algorithm is set before the content loads, so the first render already uses
		// narrow columns.
		holder.webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		// With a null base URL the page loads as about:blank, so relative links in the content
		// have no site to resolve against.
		holder.webView.loadDataWithBaseURL(null, article.getContent(), "text/html", "utf-8", null);
		ImageLoader.getInstance().displayImage(ApiUrls.HTTP_URL_IMG_HOME + article.getBgimg(), holder.bigImage, imageOptions);
	}

	@Override
	public int getItemCount() {
		// Always exactly one row, whatever the article holds.
		return 1;
	}

	class WebContentViewHolder extends RecyclerView.ViewHolder {
		WebView webView;
		ImageView bigImage;
		public WebContentViewHolder(View itemView) {
			super(itemView);
			bigImage = (ImageView) itemView.findViewById(R.id.sub_bigimg);
			webView = (WebView) itemView.findViewById(R.id.sub_content);
		}
	}
}
