/*
 * Row holder for list adapters. It wraps one item view and tags itself onto it, so a recycled
 * convertView gives back the same holder, and it caches child lookups by id. Its setters return
 * this so a row can be filled in one chain, and empty text hides the target view.
 */
package com.norvalia.ehome.app;

import android.content.Context;
import android.text.SpannableString;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.norvalia.ehome.app.utils.StringUtils;

/**
 * 万能的ViewHolder，减少代码量，提供链式调用
 */
public class ItemViewHolder {
    private final SparseArray<View> views;

    private View itemView;

    private int position;

    private ItemViewHolder(Context context, ViewGroup parent, int layoutId,
                           int position) {
        // Records the position at creation; reuse through get never updates it.
        this.position = position;
        this.views = new SparseArray<View>();
        // Not attached to parent here; the adapter returns the view and the list attaches it.
        itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        itemView.setTag(this);
    }

    private ItemViewHolder(Context context, ViewGroup parent, View headerView,
                           int position) {
        this.position = position;
        this.views = new SparseArray<View>();
        itemView = headerView;
        // The given view is used as is, so every holder built this way wraps that one view.
        itemView.setTag(this);
    }

    public static ItemViewHolder get(Context context, View convertView,
                                     ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new ItemViewHolder(context, parent, layoutId, position);
        }
        // A recycled view returns its existing holder; layoutId and position are ignored in that
        // case.
        return (ItemViewHolder) convertView.getTag();
    }

    public static ItemViewHolder get(Context context, View convertView,
                                     ViewGroup parent, View itemView, int position) {

        if (convertView == null) {
            return new ItemViewHolder(context, parent, itemView, position);
        }
        return (ItemViewHolder) convertView.getTag();
    }

    public View getItemView() {
        return itemView;
    }

    public int getPosition() {
        return position;
    }

    public <T extends View> T findView(int viewId) {
        View view = views.get(viewId);
        // A null from the map (id not seen yet, or not found before) triggers a fresh
        // findViewById; a hit skips the tree walk.
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // Unchecked cast to whatever type the caller assigns, so a wrong type fails with
        // ClassCastException at the call site.
        return (T) view;
    }

    public ItemViewHolder setText(int viewId, String text) {
        TextView view = findView(viewId);
        // Empty text hides the view with GONE so it takes no space; non-empty text shows it again,
        // which matters for recycled rows.
        if(StringUtils.isEmpty(text)){
            view.setVisibility(View.GONE);
        }else {
            view.setVisibility(View.VISIBLE);
            view.setText(text);
        }
        return this;
    }

    public ItemViewHolder setText(int viewId, SpannableString text) {
        TextView view = findView(viewId);
        // A null span counts as empty.
        if(text == null || StringUtils.isEmpty(text.toString())){
            view.setVisibility(View.GONE);
        }else {
            view.setVisibility(View.VISIBLE);
            view.setText(text);
        }
        return this;
    }

    public ItemViewHolder setImageUrl(int viewId,String imageUrl){
        // Options are rebuilt on each call: memory and disk caching, EXIF orientation honoured,
        // corners rounded with radius 10.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(10))
                .build();
        ImageView imageView = findView(viewId);
        ImageLoader.getInstance().displayImage(imageUrl,imageView,options);
        return this;
    }

    public ItemViewHolder setImageResource2(int viewId, int resId) {
        ImageView view = findView(viewId);
        view.setImageResource(resId);
        return this;
    }
}
