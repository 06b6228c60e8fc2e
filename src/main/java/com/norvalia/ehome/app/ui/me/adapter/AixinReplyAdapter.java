/*
 * Turns a list of replies into rows showing the replier's name, a formatted reply time,
 * HTML-rendered content and an optional icon. setReplies provides the list, and getCount returns
 * its size, or zero until a list is set. getView inflates a row or reuses a recycled one, finding
 * its views once and keeping them in a holder in the tag. The same view is re-bound for each
 * position it serves, so every field is set on each call.
 */
package com.norvalia.ehome.app.ui.me.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvalia.ehome.app.AixinDetailBean;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.utils.DisPlayTimeUtil;

import java.util.ArrayList;
import java.util.List;

public class AixinReplyAdapter extends BaseAdapter {

    Context context;
    List<AixinDetailBean> replies;
    private int position;


    public AixinReplyAdapter(Context con) {
        this.context = con;
    }

    /**
     * Stores the given list by reference, so later changes to it are picked up the next time the
     * list view asks for counts or rows.
     */
    public void setReplies(ArrayList<AixinDetailBean> replies) {
        this.replies = replies;
    }

    @Override
    public int getCount() {
        return replies == null ? 0 : replies.size();
    }

    /**
     * Throws if no list has been set or i is out of range; callers stay below getCount.
     */
    public AixinDetailBean getEntry(int i) {
        return replies.get(i);
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public Object getItem(int i) {
        return getEntry(i);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        this.position = position;
        ReplyViewHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.mine_aixin_replay_item_layout, null);
            holder = new ReplyViewHolder();
            holder.nameView = (TextView) view.findViewById(R.id.mine_aixin_replay_name);
            holder.timeView = (TextView) view.findViewById(R.id.mine_aixin_replay_time);
            holder.contentView = (TextView) view.findViewById(R.id.mine_aixin_replay_content);

            holder.imageView = (ImageView) view.findViewById(R.id.mine_aixin_img);

            // The tag carries the holder, so a recycled view skips the findViewById calls in the
            // branch above.
            view.setTag(holder);
        } else {
            holder = (ReplyViewHolder) view.getTag();
        }

        AixinDetailBean replyBean = getEntry(position);
        holder.nameView.setText(replyBean.getReplayUsername());
        // The reply time is turned into a string by appending an empty string, then passed to
        // formatChineseDate for display.
        holder.timeView.setText(DisPlayTimeUtil.formatChineseDate(replyBean.getReplayTime() + ""));
        // Html.fromHtml parses the reply content as markup, so tags in it are rendered as styling
        // rather than shown as literal text.
        holder.contentView.setText(Html.fromHtml(replyBean.getReplayContent()));

        // Only 1 sets the icon; any other value clears the image view
        if (replyBean.getIsReplay() == 1) {
            holder.imageView.setImageResource(R.drawable.icon_pic1);
        } else {
            // This matters for recycled rows, which could otherwise still show the icon set for an
            // earlier reply.
            holder.imageView.setImageDrawable(null);
        }

        return view;
    }


    class ReplyViewHolder {
        TextView nameView, timeView, contentView;
        ImageView imageView;
    }


}
