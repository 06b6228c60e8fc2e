/*
 * Binds each ActivityReview into a recycled R.layout.mine_act_review_item row. The row shows the
 * review content with emoji expressions parsed, or the placeholder "[点评]" when the content is
 * empty, and its review time formatted as yyyy-MM-dd HH:mm after the label "发表于 ". setItems only
 * swaps the list reference, so callers must notify afterwards. Both btn1 and the content area
 * forward clicks to the RecyclerCallback with the clicked view's id and the row position, the
 * content area through DebouncedClickListener.
 */
package com.norvalia.ehome.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.norvalia.ehome.app.utils.DisPlayTimeUtil;
import com.norvalia.ehome.app.utils.DisplayUtils;
import com.norvalia.ehome.app.utils.EmojiManager;
import com.norvalia.ehome.app.utils.ImageOptionsCache;
import com.norvalia.ehome.app.utils.StringUtils;

import java.util.List;

public class ReviewAdapter extends BaseAdapter {

    private final Context context;
    private List<ActivityReview> items = null;
    private final DisplayImageOptions imageOptions;
    private RecyclerCallback clickListener;
    int scale = 0;
    int offset = 0;

    public ReviewAdapter(Context context) {
        this.context = context;
        this.scale = DisplayUtils.getScreenWidth();
        this.imageOptions = ImageOptionsCache.getOptions(R.drawable.default_dingyue);
        // Emojis are loaded here, before any row calls parseExpression.
        EmojiManager.getInstance().loadEmojis(this.context);
    }

    public void setItems(List<ActivityReview> list) {
        this.items = list;
    }

    public void setClickListener(RecyclerCallback callback) {
        this.clickListener = callback;
    }

    @Override
    public int getCount() {
        // A null list means zero rows, so getView never sees a null item.
        return (null != items) ? items.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return getItemAt(i);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ReviewViewHolder holder =null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.mine_act_review_item, null);
            holder = new ReviewViewHolder();

            holder.timeView = (TextView) view.findViewById(R.id.time_tv);
            holder.titleView = (TextView) view.findViewById(R.id.title_tv);
            holder.contentView = (LinearLayout) view.findViewById(R.id.content_tv);
            holder.btn1View = (TextView) view.findViewById(R.id.btn1_tv);

            view.setTag(holder);
        } else {
            // The holder stored in the tag when the row was first inflated.
            holder = (ReviewViewHolder) view.getTag();
        }

        final ActivityReview bean = getItemAt(position);
        // The parsed content is set first and then replaced by the placeholder when empty, so the
        // placeholder check must stay after this line.
        holder.titleView.setText(EmojiManager.getInstance().parseExpression(context, bean.getContent()));
        // The review time is formatted by DisPlayTimeUtil with the pattern yyyy-MM-dd HH:mm and
        // prefixed with "发表于 ".
        holder.timeView.setText("发表于 "+ DisPlayTimeUtil.formatDate(bean.getReviewTime(), "yyyy-MM-dd HH:mm"));
        if(StringUtils.isEmpty(bean.getContent())){
            holder.titleView.setText("[点评]");
        }

        // Rebuilt on each bind so the captured position follows the recycled row's current item.
        holder.btn1View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemChildClick(v.getId(), position);
                }
            }
        });

        // Shares onItemChildClick with btn1; the caller separates the two by view id.
        holder.contentView.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onSafeClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemChildClick(v.getId(), position);
                }
            }
        });

        return view;
    }

    public ActivityReview getItemAt(int position) {
        // Null for a null list; otherwise List.get throws for a position outside the list.
        return (null != items) ? items.get(position) : null;
    }

    class ReviewViewHolder {
        TextView timeView;
        TextView titleView;
        LinearLayout contentView;
        TextView btn1View;

    }
}
