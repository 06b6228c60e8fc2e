/*
 * Adapter for a grid of face icons. Each ItemInfo cell is drawn as the delete icon, as a blank
 * filler, or as a face image on the cell's own background. A holder kept in the view tag stores
 * the image view and the background captured at inflation.
 */
package com.norvalia.ehome.app;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

public class FaceAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<ItemInfo> faces;

    /**
     * Fixed at construction from faces.size(); later changes to the list do not change getCount.
     */
    private int count = 0;

    public FaceAdapter(Context context, List<ItemInfo> faces) {
        inflater = LayoutInflater.from(context);
        this.faces = faces;
        count = faces.size();
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        return faces.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ItemInfo item = faces.get(position);
        FaceViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new FaceViewHolder();
            convertView = inflater.inflate(R.layout.item_face, null);
            viewHolder.iv_face = (ImageView) convertView.findViewById(R.id.item_iv_face);
            // Saved once per inflated cell because the other branches set the background to null;
            // a recycled cell gets it back from here.
            viewHolder.background = convertView.getBackground();
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (FaceViewHolder) convertView.getTag();
        }
        // 删除图标
        if (item.getItemId() == R.drawable.face_del_icon) {
            convertView.setBackground(null);
            viewHolder.iv_face.setImageResource(item.getItemId());
        } else if (TextUtils.isEmpty(item.getItemName())) { // 如果为空
            convertView.setBackground(null);
            viewHolder.iv_face.setImageDrawable(null);
        } else { // 表情
            convertView.setBackground(viewHolder.background);
            // The item is stored on the image view's tag so code holding that view can read the
            // item back.
            viewHolder.iv_face.setTag(item);
            viewHolder.iv_face.setImageResource(item.getItemId());
        }

        return convertView;
    }

    class FaceViewHolder {
        public ImageView iv_face;
        public Drawable background;
    }

}
