/*
 * Fills a list with feedback replies from a caller-supplied List of ActiveReply, one row per reply
 * showing avatar, nickname, content and a formatted creation time. getView recycles rows through a
 * ViewHolder stored in each row's tag, so the four child views are looked up once per inflated row
 * rather than on every scroll. The list is held by reference, so changes the caller makes to it
 * appear once the adapter is told its data changed.
 */
package com.norvalia.ehome.app.ui.home.adapter;

import android.content.Context;
import android.graphics.Bitmap;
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
import com.norvalia.ehome.app.ActiveReply;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.utils.DisPlayTimeUtil;
import com.norvalia.ehome.app.utils.StringUtils;
import com.norvalia.ehome.app.utils.UrlUtils;

import java.util.List;

public class FeedbackAdapter extends BaseAdapter {

    Context context;
    List<ActiveReply> feedbacks;
    ImageLoader imageLoader;
    private final DisplayImageOptions displayOptions;

    public FeedbackAdapter(Context context, List<ActiveReply> objects) {
        this.context = context;
        this.feedbacks = objects;
        imageLoader = ImageLoader.getInstance();

        // Avatar options: images are cached in memory and on disk, and default_me is shown while
        // loading and when loading fails. Images are decoded as RGB_565, which uses two bytes per
        // pixel instead of the four of ARGB_8888 and has no alpha channel.
        this.displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.default_me)
                .showImageOnFail(R.drawable.default_me)
                .bitmapConfig(Bitmap.Config.RGB_565).build();


    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows instead of failing.
        return feedbacks == null ? 0 : feedbacks.size();
    }

    public ActiveReply getFeedback(int i) {
        return feedbacks.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is simply the position, so an item's id changes when items before it are inserted
        // or removed.
        return i;
    }

    @Override
    public Object getItem(int position) {
        return getFeedback(position);
    }

    /**
     * Reuses convertView when the list hands one back. Otherwise it inflates item_staff_feedback
     * against the parent without attaching it and stores a new holder in the tag. Every field is
     * then set on each call, so a recycled row does not keep the previous reply's text. The avatar
     * is requested through the shared ImageLoader with displayOptions, so the placeholder appears
     * until the download finishes.
     */
    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        ViewHolder viewHolder;
        View view;
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
            view = convertView;
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_staff_feedback, viewGroup, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        }
        ActiveReply feedback = getFeedback(i);

        if (!StringUtils.isEmpty(feedback.getPortrait()) && feedback.getPortrait().startsWith("/upload")) {
            ImageLoader.getInstance().displayImage(UrlUtils.resolveUrl(feedback.getPortrait()), viewHolder.ivFeedbackAvatar, displayOptions);

        } else {
            ImageLoader.getInstance().displayImage(UrlUtils.resolveUrl(feedback.getPortrait()), viewHolder.ivFeedbackAvatar, displayOptions);
        }
        viewHolder.tvFeedbackContent.setText(feedback.getContent());
        viewHolder.tvFeedbackName.setText(feedback.getNickname());
        // The raw creation time is shown only after DisPlayTimeUtil.formatChineseDate formats it.
        viewHolder.tvFeedbackDate.setText(DisPlayTimeUtil.formatChineseDate(feedback.getCreateTime()));
        return view;
    }

    static class ViewHolder {
        @BindView(R.id.tvFeedbackContent)
        TextView tvFeedbackContent;
        @BindView(R.id.ivFeedbackAvatar)
        ImageView ivFeedbackAvatar;
        @BindView(R.id.tvFeedbackName)
        TextView tvFeedbackName;
        @BindView(R.id.tvFeedbackDate)
        TextView tvFeedbackDate;

        public ViewHolder(View view) {
            // Fills the four annotated fields from the row view. Every binding is required, so a
            // layout missing one of the ids fails here.
            ButterKnife.bind(this, view);
        }

    }

}
