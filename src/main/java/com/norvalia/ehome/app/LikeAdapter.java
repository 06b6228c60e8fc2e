/*
 * Binds each PraiseItem from a caller-supplied list into a recycled R.layout.message_like_item row
 * showing avatar, name, place, member badge, duty or income, and a like button whose look follows
 * the like status. setItems only swaps the list reference, so the caller must call
 * notifyDataSetChanged afterwards. A ViewHolder kept in the row's tag lets recycled rows skip
 * findViewById. Every bind resets each view's visibility and text so nothing carries over from the
 * item the row showed before.
 */
package com.norvalia.ehome.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvalia.ehome.app.utils.StringUtils;
import com.norvalia.ehome.app.utils.UrlUtils;

import java.util.List;

/**
 * List adapter for PraiseItem rows with a like toggle. Like taps go to onItemChildClick. Avatar
 * taps go to onItemExtraClick, with the position passed as both arguments.
 */
public class LikeAdapter extends BaseAdapter {

    private final Context context;
    private List<PraiseItem> items = null;
    /**
     * Avatar options: memory and disk caching, default_me shown while loading and on failure, and
     * RGB_565 at 2 bytes per pixel instead of 4.
     */
    private final DisplayImageOptions imageOptions;
    /**
     * May stay null; every click handler checks it and drops the tap when unset.
     */
    private RecyclerCallback clickListener;
    public String type;

    public LikeAdapter(Context context) {
        this.context = context;
        this.imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.default_me)
                .showImageOnFail(R.drawable.default_me)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    public void setClickListener(RecyclerCallback callback) {
        this.clickListener = callback;
    }

    public void setItems(List<PraiseItem> list) {
        this.items = list;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the ListView never calls getView and getItemAt never
        // returns null to it.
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
        ViewHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.message_like_item, null);
            holder = new ViewHolder();
            holder.avatarView = (ImageView) view.findViewById(R.id.stand_img);
            holder.nameView = (TextView) view.findViewById(R.id.tv_name);
            holder.memberView = (TextView) view.findViewById(R.id.tv_member);
            holder.dutyView = (TextView) view.findViewById(R.id.tv_duty);
            holder.placeView = (TextView) view.findViewById(R.id.tv_place);
            holder.likeView = (TextView) view.findViewById(R.id.tv_like);

            // The holder rides on the row view so the recycle branch below can fetch it back
            // without any lookups.
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final PraiseItem bean = getItemAt(position);
        holder.nameView.setText(bean.getName());
        // The URL goes through UrlUtils.resolveUrl first, and the loading placeholder covers the
        // old avatar of a recycled row until the new one arrives.
        ImageLoader.getInstance().displayImage(UrlUtils.resolveUrl(bean.getAvatarUrl()), holder.avatarView, imageOptions);
        // An empty place uses INVISIBLE rather than GONE, so the row keeps its space and the
        // layout does not shift between rows.
        if(!StringUtils.isEmpty(bean.getPlace())){
            holder.placeView.setVisibility(View.VISIBLE);
            holder.placeView.setText("工作生活在:"+bean.getPlace());
        }else{
            holder.placeView.setVisibility(View.INVISIBLE);
        }

        // Only the exact string "1" shows the member badge; null or any other value hides it with
        // GONE.
        if("1".equals(bean.getIsMember())){
            holder.memberView.setVisibility(View.VISIBLE);
        }else{
            holder.memberView.setVisibility(View.GONE);
        }

        // Duty takes priority over income. With an empty duty and an income of "200000", the view
        // shows "年收入: 200000"; when both are empty it is hidden.
        if(!StringUtils.isEmpty(bean.getDuty())){
            holder.dutyView.setVisibility(View.VISIBLE);
            holder.dutyView.setText(bean.getDuty());
        }else if(!StringUtils.isEmpty(bean.getIncome())){
            holder.dutyView.setVisibility(View.VISIBLE);
            holder.dutyView.setText("年收入: "+bean.getIncome());
        }else{
            holder.dutyView.setVisibility(View.GONE);
        }

        // Any status other than "1", including null, gets the unliked style: icon, unselected, 喜欢
        // and title_main color. "1" gets the liked style with no icon.
        if (!"1".equals(bean.getLikeStatus())) {
            Drawable drawable = context.getResources().getDrawable(R.drawable.ico_like02);
            // setCompoundDrawables draws the drawable at its own bounds, so without this call the
            // icon would have zero size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
            holder.likeView.setCompoundDrawables(drawable, null, null, null);
            holder.likeView.setSelected(false);
            holder.likeView.setText("喜欢");
            holder.likeView.setTextColor(context.getResources().getColor(R.color.title_main));
        } else {
            holder.likeView.setCompoundDrawables(null, null, null, null);
            holder.likeView.setSelected(true);
            holder.likeView.setText("已喜欢");
            holder.likeView.setTextColor(context.getResources().getColor(R.color.white));
        }

        // The listener is rebuilt on every bind so the captured position matches the item now
        // shown in a recycled row.
        holder.likeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemChildClick(v.getId(), position);
                }
            }
        });

        holder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemExtraClick(v.getId(), position,position);
                }
            }
        });

        return view;
    }

    public PraiseItem getItemAt(int position) {
        // A null list yields null; otherwise List.get throws for a position outside the list.
        return (null != items) ? items.get(position) : null;
    }

    static class ViewHolder {
        ImageView avatarView;
        TextView nameView;
        TextView memberView;
        TextView likeView;
        TextView dutyView;
        TextView placeView;
    }
}
