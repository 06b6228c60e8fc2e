/*
 * Lists the user's topic activity, one row per entry, showing a day and month taken from the
 * creation time and text that depends on whether the entry is a topic or a discussion. Each row
 * may also show the first of its images. The constructor keeps the caller's list and fetches,
 * once, the image display options keyed by a placeholder drawable. getView reuses a recycled row
 * through a ViewHolder kept in its tag, which ButterKnife fills from the row layout, and then
 * binds the entry at that position.
 */
package com.norvalia.ehome.app.ui.me.adapter;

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
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.TopicInfo;
import com.norvalia.ehome.app.utils.DisPlayTimeUtil;
import com.norvalia.ehome.app.utils.ImageOptionsCache;
import com.norvalia.ehome.app.utils.StringUtils;

import java.util.List;

public class MyTopicAdapter extends BaseAdapter {

    List<TopicInfo> topics;
    Context context;
    /**
     * Built once from the placeholder drawable and passed to every image load, so all rows share
     * the same placeholder behaviour.
     */
    private final DisplayImageOptions displayOptions;

    public MyTopicAdapter(Context context, List<TopicInfo> topics) {
        this.context = context;
        this.topics = topics;
        displayOptions = ImageOptionsCache.getOptions(R.drawable.default_dingyue);
    }

    static class ViewHolder {
        @BindView(R.id.tvTimeDate)
        TextView tvTimeDate;
        @BindView(R.id.tvTimeMonth)
        TextView tvTimeMonth;
        @BindView(R.id.tvMytopicContent)
        TextView tvMytopicContent;
        @BindView(R.id.ivMytopicImg)
        ImageView ivMytopicImg;
        @BindView(R.id.tvMytopicText)
        TextView tvMytopicText;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public int getCount() {
        return topics == null ? 0 : topics.size();
    }

    public TopicInfo getEntry(int i) {
        return topics.get(i);
    }

    @Override
    public Object getItem(int i) {
        return getEntry(i);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the row id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_my_topic_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        TopicInfo topicInfo = getEntry(position);
        // A null entry skips all binding, so a reused row keeps whatever it showed last.
        if (topicInfo != null) {
            String dateStr = DisPlayTimeUtil.formatTimestamp(topicInfo.getCreatetime());
            // A blank time string leaves the date views unchanged; otherwise characters 5–6 are
            // read as the month and 8–9 as the day, matching a string that starts with
            // year-month-day.
            if (!StringUtils.isBlank(dateStr)) {
                String monthDate = dateStr.substring(5, 7);
                dateStr = dateStr.substring(8, 10);
                holder.tvTimeDate.setText(dateStr);
                holder.tvTimeMonth.setText(String.format("%s月", monthDate));
            }

            // "Topic" rows show a "published topic" line with the title between # marks and the
            // content wrapped in # marks. "Discussion" rows show a "joined the discussion" line
            // and the plain content. Any other type leaves both text views as they were.
            if ("Topic".equals(topicInfo.getType())) {
                holder.tvMytopicContent.setText("我发布了话题 #" + topicInfo.getTopicTitle() + "#");
                holder.tvMytopicText.setText("#" + topicInfo.getContent() + "#");
            } else if ("Discussion".equals(topicInfo.getType())) {
                holder.tvMytopicContent.setText("我参与了 #" + topicInfo.getTopicTitle() + "# 话题的讨论");
                holder.tvMytopicText.setText(topicInfo.getContent());
            }
            // GONE, so rows without an image take no space for it.
            if (!StringUtils.isBlank(topicInfo.getImg())) {
                holder.ivMytopicImg.setVisibility(View.VISIBLE);
            } else {
                holder.ivMytopicImg.setVisibility(View.GONE);
            }
            // The image field is stored as the tag, so the tag identifies which entry the image
            // view currently shows.
            holder.ivMytopicImg.setTag(topicInfo.getImg());
            if (!StringUtils.isBlank(topicInfo.getImg()) && !StringUtils.isBlank((String) holder.ivMytopicImg.getTag())) {
                if (holder.ivMytopicImg.getTag().equals(topicInfo.getImg())) {
                    // The image field may list several comma-separated paths; only the first is
                    // loaded, so "p1.jpg,p2.jpg" loads the base URL followed by "p1.jpg".
                    String[] strings = topicInfo.getImg().split(",");
                    String imgUrl = ApiUrls.HTTP_URL_NEW_FILE + strings[0];
                    ImageLoader.getInstance().displayImage(imgUrl, holder.ivMytopicImg, displayOptions);
                }
            }
        }


        return convertView;
    }
}
