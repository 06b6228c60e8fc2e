/*
 * Shows recommended news articles, one row each with a full-width cover image, title, subtitle,
 * publish date, comment and like counts, and the channel's logo and name. On every call, getView
 * binds the recycled ViewHolder to an article and attaches a new like-button handler. The handler
 * sends logged-out users to login; otherwise it flips the icon and count on screen and posts a
 * like or unlike request. The article's count and isLike flag change only on a successful
 * response.
 */
package com.norvalia.ehome.app.ui.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.ApiResponseUtils;
import com.norvalia.ehome.app.AppDataCache;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.HttpTask;
import com.norvalia.ehome.app.LoginHelper;
import com.norvalia.ehome.app.NewsArticle;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.utils.AppLogger;
import com.norvalia.ehome.app.utils.CommonUtil;
import com.norvalia.ehome.app.utils.DisPlayTimeUtil;
import com.norvalia.ehome.app.utils.DisplayUtils;
import com.norvalia.ehome.app.utils.ImageOptionsCache;

import java.util.Hashtable;
import java.util.List;

public class RecommendListAdapter extends BaseAdapter {

    Context context;
    List<NewsArticle> items;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;

    public RecommendListAdapter(Context context, List<NewsArticle> items) {
        this.context = context;
        this.items = items;

        imageLoader = ImageLoader.getInstance();
        // The display options are built once for the default_dingyue drawable and used only for
        // the cover image; the channel logo is loaded without options.
        displayOptions = ImageOptionsCache.getOptions(R.drawable.default_dingyue);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    public NewsArticle getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_recommend_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        // The anonymous listener needs a final copy of the holder to update this row's icon and
        // count.
        final ViewHolder finalHolder = holder;

        final NewsArticle article = getItemAt(position);
        // Each bind sizes the cover to the full screen width with wrap-content height, using
        // FrameLayout parameters.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DisplayUtils.getScreenWidth(), FrameLayout.LayoutParams.WRAP_CONTENT);
        holder.ivHomeRecomBg.setLayoutParams(params);
        imageLoader.displayImage(ApiUrls.HTTP_URL_IMG_HOME + article.getNewsPic(), holder.ivHomeRecomBg, displayOptions);
        imageLoader.displayImage(ApiUrls.HTTP_URL_IMG_HOME + article.getParentLogo(), holder.ivChannelLogo);
        holder.tvRecomTitle.setText(article.getTitle()); // 标题
        holder.tvRecomSubTitle.setText(article.getSubtitle()); //副标题
        // 评论数
        holder.tvRecomComments.setText(DisPlayTimeUtil.formatNumberWan(article.getCommentTimes()));
        // 点赞数
        holder.tvRecomPraise.setText(DisPlayTimeUtil.formatNumberWan(article.getLikeTimes()));
        // Keeps the first ten characters, the yyyy-MM-dd part of a yyyy-MM-dd HH:mm:ss value, and
        // the replace turns it into yyyy.MM.dd; a time shorter than ten characters throws
        // StringIndexOutOfBoundsException.
        String pubTime = article.getPublishTime().substring(0, 10);
        holder.tvRecomDate.setText(pubTime.replace("-", "."));// 发布时间
        holder.tvChannelName.setText(article.getParentChannelName());

        // An isLike of "0" shows icon_zan02 and any other value shows icon_zan; the click handler
        // swaps between the same two drawables.
        holder.ivRecomPraise.setImageResource("0".equals(article.getIsLike())? R.drawable.icon_zan02: R.drawable.icon_zan);
        // The tag and the listener are reset on every bind, so a recycled view always acts on the
        // article it currently shows.
        holder.ivRecomPraise.setTag(article);
        holder.ivRecomPraise.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NewsArticle mArticle = (NewsArticle) v.getTag();
                // Logged-out users are sent to login, and nothing in the row changes.
                if (!AppDataCache.getInstance().isLoggedIn()) {
                    LoginHelper.navigateToLogin(context);
                } else {
                    // the view shows the new count at once; the model is updated after the server confirms
                    if ("0".equals(mArticle.getIsLike())) {
                        finalHolder.ivRecomPraise.setImageResource(R.drawable.icon_zan);

                        // The shown count is the model count plus one: a like count of "41" shows
                        // 42 after CommonUtil.formatCount. A non-numeric count throws
                        // NumberFormatException here.
                        int likeCount = Integer.parseInt(article.getLikeTimes()) + 1;
                        finalHolder.tvRecomPraise.setText(CommonUtil.formatCount(String.valueOf(likeCount)));

                        Hashtable<String, Object> params = new Hashtable<>();
                        params.put("news_id", mArticle.getId());
                        params.put("user_id", AppDataCache.getInstance().getUserId());
                        HttpTask.post(ApiUrls.FRESHNEWS_PARISE, params, new HttpHandler<String>("", String.class) {

                            @Override
                            public void onResult(String response, ResponseError error) {
                                // On failure only a debug line is logged, so the icon and count
                                // changed above stay as shown until the row is bound again from
                                // the unchanged model.
                                if (ApiResponseUtils.isFailedResponse(response, error)) {
                                    AppLogger.debug("ehome", "点赞失败");
                                } else {
                                    // The model count is read and incremented again here rather
                                    // than set to the likeCount shown earlier.
                                    article.setLikeTimes(String.valueOf(Integer.parseInt(article.getLikeTimes()) + 1));
                                    article.setIsLike("1");
                                }
                            }
                        }, false, false, true);
                    } else if ("1".equals(mArticle.getIsLike())) {
                        finalHolder.ivRecomPraise.setImageResource(R.drawable.icon_zan02);

                        // Mirrors the like branch: a count of "42" shows 41.
                        int likeCount = Integer.parseInt(article.getLikeTimes()) - 1;
                        finalHolder.tvRecomPraise.setText(CommonUtil.formatCount(String.valueOf(likeCount)));
                        Hashtable<String, Object> params = new Hashtable<>();
                        params.put("news_id", mArticle.getId());
                        params.put("user_id", AppDataCache.getInstance().getUserId());
                        HttpTask.post(ApiUrls.CANCEL_PARISE, params, new HttpHandler<String>("", String.class) {

                            @Override
                            public void onResult(String response, ResponseError error) {
                                if (ApiResponseUtils.isFailedResponse(response, error)) {
                                    AppLogger.debug("ehome", "取消点赞失败");
                                } else {
                                    article.setLikeTimes(String.valueOf(Integer.parseInt(article.getLikeTimes()) - 1));
                                    article.setIsLike("0");
                                }
                            }
                        }, false, false, true);
                    }

                }
            }
        });

        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.ivHomeRecomBg)
        ImageView ivHomeRecomBg;
        @BindView(R.id.tvRecomTitle)
        TextView tvRecomTitle;
        @BindView(R.id.tvRecomSubTitle)
        TextView tvRecomSubTitle;
        @BindView(R.id.tvRecomDate)
        TextView tvRecomDate;
        @BindView(R.id.tvRecomComments)
        TextView tvRecomComments;
        @BindView(R.id.ivRecomPraise)
        ImageView ivRecomPraise;
        @BindView(R.id.tvRecomPraise)
        TextView tvRecomPraise;
        @BindView(R.id.ivChannelLogo)
        ImageView ivChannelLogo;
        @BindView(R.id.tvChannelName)
        TextView tvChannelName;

        public ViewHolder(View view) { ButterKnife.bind(this, view); }
    }
}
