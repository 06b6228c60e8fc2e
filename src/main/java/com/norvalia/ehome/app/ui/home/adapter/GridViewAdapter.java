/*
 * Feeds a grid of module shortcuts from a list of ModuleInfo, each cell showing the module's icon
 * loaded from the network and its name. Cells are recycled through a ViewHolder kept in the view
 * tag, so each cell's two views are looked up only when the cell is first inflated.
 */
package com.norvalia.ehome.app.ui.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.ModuleInfo;
import com.norvalia.ehome.app.R;

import java.util.List;

public class GridViewAdapter extends BaseAdapter {

    private ImageLoader imageLoader;
    Context context;
    List<ModuleInfo> items;

    public GridViewAdapter(Context context, List<ModuleInfo> items) {
        this.context = context;
        this.items = items;
        imageLoader = ImageLoader.getInstance();
    }


    @Override
    public int getCount() {
        // A null list yields an empty grid rather than an exception.
        return items == null ? 0 : items.size();
    }

    public ModuleInfo getHomeTopItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public Object getItem(int position) {
        return getHomeTopItem(position);
    }

    /**
     * Reuses convertView and its tagged holder when one is passed in. Otherwise it inflates
     * layout_home_top_item and tags it with a new holder. Icon and name are set on every call, so
     * a recycled cell shows the current module.
     */
    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_home_top_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ModuleInfo moduleInfo = getHomeTopItem(i);
        // The URL is HTTP_URL_NEW_FILE followed directly by the icon path. No DisplayImageOptions
        // are passed, so ImageLoader's configured default options apply.
        imageLoader.displayImage(ApiUrls.HTTP_URL_NEW_FILE + moduleInfo.getIcon(), viewHolder.imageView);
        viewHolder.textView.setText(moduleInfo.getModuleName());
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.imageView)
        ImageView imageView;
        @BindView(R.id.textView)
        TextView textView;

        public ViewHolder(View view) {

            ButterKnife.bind(this, view);
        }
    }

}
