/*
 * Shows one editable text row per string in items, whose strings only seed each field's starting
 * text. Edits are stored trimmed in mListDate at the row's current adapter position. Each bind
 * swaps out the TextWatcher left in the field's tag by an earlier bind, so a recycled holder
 * writes only for the row it now shows. mListDate starts with five empty slots, and removeItem
 * keeps that length.
 */
package com.norvalia.ehome.app.ui.eplan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ui.eplan.view.ItemViewHolder;
import com.norvalia.ehome.app.utils.AppLogger;

import java.util.ArrayList;

/**
 *可编辑文本的适配器
 */
public class EditableStringAdapter extends RecyclerView.Adapter{
    private ArrayList<String> items;
    private LayoutInflater inflater;
    private Context context;
    public EditableStringAdapter(Context context,ArrayList<String> items){
        super();
        this.context=context;
        inflater=LayoutInflater.from(context);
        this.items=items;
        // The five empty slots give afterTextChanged an index to set for positions 0 to 4.
        mListDate.add("");
        mListDate.add("");
        mListDate.add("");
        mListDate.add("");
        mListDate.add("");
    }
    /**
     * Field initializers run before the constructor body, so this list exists when the constructor
     * adds to it.
     */
    public ArrayList<String> mListDate = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view=inflater.inflate(R.layout.recyclerview_item_layout,parent,false);
        return new ItemViewHolder(view);
    }
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        Object oldWatcher = ((ItemViewHolder)holder).content.getTag();
        // The old watcher is removed before setText so the new text is not written into the
        // previous row's slot.
        if (oldWatcher instanceof TextWatcher) {
            ((ItemViewHolder)holder).content.removeTextChangedListener((TextWatcher) oldWatcher);
        }
        ((ItemViewHolder)holder).content.setText(items.get(position));
        // This watcher is attached after setText, so the seeded text is not copied into mListDate.
        // Only later edits are stored.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
         //输入完成后按holder当前位置把文本保存到mListDate
            @Override
            public void afterTextChanged(Editable s) {
                AppLogger.error("dev",s+"--当前pos--"+holder.getAdapterPosition());
                // The position is read at edit time rather than taken from the bound position, so
                // it stays correct after removals shift rows.
                mListDate.set(holder.getAdapterPosition(),s.toString().trim());
            }
        };
        ((ItemViewHolder)holder).content.addTextChangedListener(watcher);
        ((ItemViewHolder)holder).content.setTag(watcher);

    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return items!=null?items.size():0;
    }

    /**
     * 对外暴露的方法,删除
     * @param position
     */
    public void removeItem(int position) {
        items.remove(position);
        // Removing row 1 from ["a","b","c","",""] gives ["a","c","",""], and the added "" restores
        // five slots.
        mListDate.remove(position);
        mListDate.add("");
        notifyItemRemoved(position);
    }
     /**
     * 对外暴露的方法,新增
     * @param s
     */
    public void addItem(String s){
        items.add(s);
        // The new string sits at the last index, size()-1.
        notifyItemInserted(items.size()-1);

    }
}
