/*
 * Feeds a list of NewsComment items to a list view, one row per comment, showing the author's
 * portrait, name, time and emoji-parsed text. Portraits go through the shared Universal Image
 * Loader instance, with options keyed to the default_me drawable. Rows are recycled through a
 * ViewHolder kept in each view's tag, and getCount reports zero while the list is null.
 */
package com.norvalia.ehome.app.ui.home.adapter;

import android.content.Context;
import android.text.SpannableString;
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
import com.norvalia.ehome.app.NewsComment;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.utils.DisPlayTimeUtil;
import com.norvalia.ehome.app.utils.EmojiManager;
import com.norvalia.ehome.app.utils.ImageOptionsCache;
import com.norvalia.ehome.app.utils.StringUtils;
import com.norvalia.ehome.app.utils.UrlUtils;

import java.util.List;

public class NewsCommentEmoAdapter extends BaseAdapter {

    Context context;
    List<NewsComment> items;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;

    public NewsCommentEmoAdapter(Context context, List<NewsComment> items) {
        this.context = context;
        this.items = items;
        // The loader and display options are fetched once here and reused for every row, not on
        // each getView call.
        imageLoader = ImageLoader.getInstance();
        displayOptions = ImageOptionsCache.getOptions(R.drawable.default_me);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    public NewsComment getCommentAt(int position) {
        return items.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getCommentAt(position);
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
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_comment_list_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        NewsComment comment = getCommentAt(position);
        if (!StringUtils.isEmpty(comment.getPortrait()) && comment.getPortrait().startsWith("/upload")) {
            imageLoader.displayImage(UrlUtils.resolveUrl(comment.getPortrait()), holder.ivCommentHead, displayOptions);
        } else {
            imageLoader.displayImage(UrlUtils.resolveUrl(comment.getPortrait()), holder.ivCommentHead, displayOptions);
        }

        // When the comment answers someone, the name line reads, for example, "nick 回复 other："; a
        // blank or null target nickname shows only the author's nickname.
        if (!StringUtils.isBlank(comment.getTargetNickname())) {
            holder.tvCommentName.setText(comment.getNickname() + " 回复 " + comment.getTargetNickname() + "：");
        } else {
            holder.tvCommentName.setText(comment.getNickname());
        }

        String content = comment.getCommentContent();
        // The raw content passes through EmojiManager.parseExpression, and the returned
        // SpannableString is set directly, so any spans it carries render in the TextView.
        SpannableString spannableStringText = EmojiManager.getInstance().parseExpression(context, content);
        holder.tvCommentContent.setText(spannableStringText);

        String createTime = comment.getCommentTime();
        // The comment time is passed to formatRelativeTime together with the pattern yyyy-MM-dd
        // HH:mm:ss, and the row shows its result, so the stored time is expected in that form.
        String displayTime = DisPlayTimeUtil.formatRelativeTime(createTime, "yyyy-MM-dd HH:mm:ss");
        holder.tvCommentTime.setText(displayTime);

        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.ivCommentHead)
        ImageView ivCommentHead;
        @BindView(R.id.tvCommentName)
        TextView tvCommentName;
        @BindView(R.id.tvCommentTime)
        TextView tvCommentTime;
        @BindView(R.id.tvCommentContent)
        TextView tvCommentContent;


        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
