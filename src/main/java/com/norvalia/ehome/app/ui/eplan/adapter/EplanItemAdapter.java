/*
 * Supplies ListView rows for a list of plan items. Each row shows a title, an avatar, a date
 * range, a decoded description, the like state, support and oppose amounts with a progress bar
 * comparing them, counters and an optional newest comment. setItems only swaps the list, so
 * callers must call notifyDataSetChanged to redraw. The public type field controls the hot tag for
 * every row. Taps on the like and comment areas go to the RecyclerCallback with the row position.
 */
package com.norvalia.ehome.app.ui.eplan.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.EplanBean;
import com.norvalia.ehome.app.RecyclerCallback;
import com.norvalia.ehome.app.utils.StringUtils;
import com.norvalia.ehome.app.utils.UrlUtils;
import com.norvalia.ehome.app.view.RoundImageView;

import java.net.URLDecoder;
import java.util.List;

/**
 * Eplan条目适配器
 */
public class EplanItemAdapter extends BaseAdapter {

    /**
     * When it equals '1', the hot tag is hidden on every row whatever each item's hot flag is; any
     * other value, including null, lets the flag decide.
     */
    public String type;
    private RecyclerCallback itemClickListener;
    private List<EplanBean> items = null;

    public Object getItem(int position) {
        return getEplanItem(position);
    }

    static class ItemViewHolder {
        RoundImageView headImage;
        ImageView likeIcon;
        ImageView hotTag;
        TextView titleText;
        TextView timeText;
        TextView subTitleText;
        TextView likeNumText;
        TextView commentNumText;
        TextView supportText;
        TextView opposeText;
        TextView newCommentText;
        LinearLayout likeLayout;
        LinearLayout commentLayout;
        ProgressBar progressBar;
    }

    private final Context context;
    private final DisplayImageOptions displayOptions;

    /**
     * Images are cached in memory and on disk, default_me shows while loading and after a failure,
     * and decoding uses RGB_565, which takes two bytes per pixel and has no alpha.
     */
    public EplanItemAdapter(Context context) {
        this.context = context;
        displayOptions = new DisplayImageOptions.Builder()//
                .cacheInMemory(true)//
                .cacheOnDisk(true) //
                .showImageOnLoading(R.drawable.default_me)//
                .showImageOnFail(R.drawable.default_me)//
                .bitmapConfig(Bitmap.Config.RGB_565)//
                .build();
    }

    public void setItemClickListener(RecyclerCallback itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setItems(List<EplanBean> datas) {
        // Stores the reference without notifying the ListView, so call notifyDataSetChanged
        // afterwards.
        this.items = datas;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    public long getItemId(int position) {
        // Every row reports id 0; BaseAdapter does not declare stable ids by default, so the
        // ListView does not rely on them.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.eplan_item_layout, null);

            holder = new ItemViewHolder();
            holder.headImage = (RoundImageView) convertView.findViewById(R.id.iv_user_head);
            holder.hotTag = (ImageView) convertView.findViewById(R.id.hottab);
            holder.titleText = (TextView) convertView.findViewById(R.id.title_tv);
            holder.timeText = (TextView) convertView.findViewById(R.id.time_tv);
            holder.subTitleText = (TextView) convertView.findViewById(R.id.subTitle_tv);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progress_bar);
            holder.likeIcon = (ImageView) convertView.findViewById(R.id.ivLike);
            holder.likeNumText = (TextView) convertView.findViewById(R.id.likeNum_tv);
            holder.commentNumText = (TextView) convertView.findViewById(R.id.commentNum_tv);
            holder.supportText = (TextView) convertView.findViewById(R.id.support_tv);
            holder.opposeText = (TextView) convertView.findViewById(R.id.oppose_tv);
            holder.newCommentText = (TextView) convertView.findViewById(R.id.new_comment);
            holder.likeLayout = (LinearLayout) convertView.findViewById(R.id.llLike);
            holder.commentLayout = (LinearLayout) convertView.findViewById(R.id.comment_ll);


            convertView.setTag(holder);

        } else {
            // The holder was attached in the branch above when this row view was first inflated.
            holder = (ItemViewHolder) convertView.getTag();
        }

        final EplanBean item = getEplanItem(position);
        holder.titleText.setText(item.getTitle());
        ImageLoader.getInstance().displayImage(UrlUtils.resolveUrl(item.getPortrait()), holder.headImage, displayOptions);

        //是否点过赞
        if ("1".equals(item.getIsLike())) {
            holder.likeIcon.setImageResource(R.drawable.ico_plan_like_h);
        } else {
            holder.likeIcon.setImageResource(R.drawable.ico_plan_like_n);
        }

        //是否是热门hottab
        if ("1".equals(type)) {
            holder.hotTag.setVisibility(View.GONE);
        } else {
            if ("1".equals(item.getHotFlag())) {
                holder.hotTag.setVisibility(View.VISIBLE);
           } else {
                holder.hotTag.setVisibility(View.GONE);
            }
        }


        holder.timeText.setText(item.getBeginDate() + "-" + item.getEndDate());
        // Turns %XX escapes into characters and '+' into spaces using the platform default
        // charset; a malformed escape throws IllegalArgumentException.
        holder.subTitleText.setText(URLDecoder.decode(item.getContent()));
        // Amounts are rounded before the ratio is taken, while the labels below print the
        // unrounded values: 30.4 and 69.6 round to 30 and 70, giving 30 / 100 * 100 = 30.
        float likeNum = Math.round(item.getGoodMoney());
        float disLikeNum = Math.round(item.getBadMoney());
        holder.supportText.setText("¥" + item.getGoodMoney());
        holder.opposeText.setText("¥" + item.getBadMoney());
        holder.likeNumText.setText(item.getLikes());
        holder.commentNumText.setText(item.getComments());
        // Two zero amounts would mean dividing by zero, so the bar shows an even 50 instead.
        if (likeNum + disLikeNum == 0) {
            holder.progressBar.setProgress(50);
        } else {
            // The cast truncates: amounts 1 and 2 give 0.333 * 100 = 33.3, shown as 33.
            int i = (int) ((likeNum / (disLikeNum + likeNum)) * 100);
            holder.progressBar.setProgress(i);
        }
        // Both branches set visibility because a recycled row may still show the previous item's
        // comment.
        if (!StringUtils.isEmpty(item.getNewComment())) {
            holder.newCommentText.setVisibility(View.VISIBLE);
            holder.newCommentText.setText(item.getNewComment());
        } else {
            holder.newCommentText.setVisibility(View.GONE);
        }


        // The listeners are set again on every bind so that the captured position matches the item
        // now shown in this recycled row.
        holder.likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // Like taps go through onItemChildClick and comment taps through
                    // onItemExtraClick. Both pass the clicked view's id.
                    itemClickListener.onItemChildClick(v.getId(), position);
                }
            }
        });

        holder.commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemExtraClick(v.getId(), position, position);
                }
            }
        });

        return convertView;
    }

    public EplanBean getEplanItem(int position) {
        // Returns null only when no list has been set; a position outside the list still throws
        // from List.get.
        if (items != null) {
            return items.get(position);
        }
        return null;
    }
}
