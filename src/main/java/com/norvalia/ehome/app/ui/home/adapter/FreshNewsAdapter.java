/*
 * Shows news articles from a caller-supplied list, each row with a remote picture, title,
 * subtitle, read count and comment count. getView reuses row views through a ViewHolder kept in
 * the view tag and fills every field on each call. The picture is fetched asynchronously by the
 * shared ImageLoader, using options obtained once in the constructor.
 */
package com.norvalia.ehome.app.ui.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.NewsArticle;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.utils.DisPlayTimeUtil;
import com.norvalia.ehome.app.utils.ImageOptionsCache;

import java.util.List;

public class FreshNewsAdapter extends BaseAdapter {

    Context context;

    List<NewsArticle> newsList;

    private ImageLoader imageLoader;

    private DisplayImageOptions displayOptions;

    public FreshNewsAdapter(Context context, List<NewsArticle> objects) {
        this.context = context;
        this.newsList = objects;
        this.imageLoader = ImageLoader.getInstance();
        // Options are requested once from ImageOptionsCache with default_dingyue as the drawable
        // argument, then reused for every row.
        this.displayOptions = ImageOptionsCache.getOptions(R.drawable.default_dingyue);
    }

    @Override
    public int getCount() {
        // A null list is reported as zero rows.
        return newsList == null ? 0 : newsList.size();
    }

    public NewsArticle getFreshNews(int i) {
        return newsList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public Object getItem(int position) {
        return getFreshNews(position);
    }

    /**
     * Only the first call for a row view inflates list_fresh_news_item. Later calls receive that
     * view back as convertView and read the holder from its tag.
     */
    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        ViewHolder viewHolder;
        View view;
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
            view = convertView;
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.list_fresh_news_item, viewGroup, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        }
        NewsArticle newsArticle = getFreshNews(i);
        // The image URL is HTTP_URL_IMG_HOME with the article's picture path appended directly. No
        // separator is added, so any slash must already be part of one of the two strings.
        imageLoader.displayImage(ApiUrls.HTTP_URL_IMG_HOME + newsArticle.getNewsPic(), viewHolder.ivHomeFreshNews,displayOptions);
        viewHolder.tvFreshTitle.setText(newsArticle.getTitle());
        viewHolder.tvFreshSubTitle.setText(newsArticle.getSubtitle());
        // Both counts go through DisPlayTimeUtil.formatNumberWan before display rather than being
        // shown as raw numbers.
        viewHolder.tvFreshViews.setText(DisPlayTimeUtil.formatNumberWan(newsArticle.getReadTimes()));
        viewHolder.tvFreshComments.setText(DisPlayTimeUtil.formatNumberWan(newsArticle.getCommentTimes()));

        return view;
    }

    static class ViewHolder {

        @BindView(R.id.ivHomeFreshNews)
        ImageView ivHomeFreshNews;

        @BindView(R.id.tvFreshTitle)
        TextView tvFreshTitle;

        @BindView(R.id.tvFreshSubTitle)
        TextView tvFreshSubTitle;

        @BindView(R.id.tvFreshViews)
        TextView tvFreshViews;

        @BindView(R.id.tvFreshComments)
        TextView tvFreshComments;

        public ViewHolder(View view) {

            ButterKnife.bind(this, view);
        }
    }
}
