/*
 * Base ListView adapter over a caller-supplied list. getView obtains an ItemViewHolder, either by
 * inflating layoutId or by wrapping a fixed headerView, then hands it with the item to the
 * subclass's convert. Count and items are read straight from the list, so changes to it show after
 * notifyDataSetChanged.
 */
package com.norvalia.ehome.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 统一的Adapter
 * @param <T>
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    /**
     * 上下文
     */
    protected Context context;
    /**
     * list列表
     */
    protected List<T> items;
    /**
     * item Layout
     */
    protected int layoutId;
    protected int viewType;
    protected boolean showEmpty;
    /**
     * 填充视图
     */
    protected LayoutInflater inflater;

    protected View headerView = null;//headerView
    /**
     * 构造方法
     */
    public BaseListAdapter(Context context, List<T> items, int layoutId) {
        this.context = context;
        this.items = items;
        this.layoutId = layoutId;
    }

    /**
     * 构造方法
     */
    public BaseListAdapter(Context context, List<T> items, int viewType, int layoutId, boolean showEmpty) {
        this.context = context;
        this.items = items;
        this.layoutId = layoutId;
        this.viewType = viewType;
        this.showEmpty = showEmpty;
    }

    /**
     * Leaves layoutId at 0; getView then wraps headerView for every row instead of inflating a
     * layout.
     */
    public BaseListAdapter(Context context, List<T> items, View headerView) {
        this.context = context;
        this.items = items;
        this.headerView = headerView;
    }

    @Override
    public int getCount() {
        // items must be non-null; an empty list yields no rows.
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they do not follow an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;
        if (headerView == null) {
            holder = ItemViewHolder.get(context, convertView, parent, layoutId, position);
        } else {
            holder = ItemViewHolder.get(context, convertView, parent,headerView,position);
        }
        // convert runs for fresh and recycled rows alike, so it has to set every field of the row
        // each time.
        this.convert(holder, getItem(position), position);
        return holder.getItemView();
    }

    public abstract void convert(ItemViewHolder holder, T item, int position);
}
