/*
 * Lists organizations by enterprise name in a plain one-line platform row. getView takes a
 * recycled row's ViewHolder from its tag, or inflates a new row and stores a fresh holder there,
 * then writes the name of the OrganizationBean at that position.
 */
package com.norvalia.ehome.app.ui.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvalia.ehome.app.OrganizationBean;

import java.util.List;

public class CompanyAdapter extends BaseAdapter {

    Context context;

    /**
     * The list passed in is kept as is, not copied, and read on every call; a null list counts as
     * empty.
     */
    List<OrganizationBean> enterprises;

    @Override
    public Object getItem(int position) {
        return getEnterpriseAt(position);
    }

    public CompanyAdapter(Context context, List<OrganizationBean> enterprises) {
        this.context = context;
        this.enterprises = enterprises;
    }

    @Override
    public int getCount() {
        return enterprises == null ? 0 : enterprises.size();
    }

    /**
     * Indexes the list directly, so a position outside 0 to getCount minus one throws.
     */
    public OrganizationBean getEnterpriseAt(int position) {
        return enterprises.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow rows rather than organizations when the
        // list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(
                    android.R.layout.simple_list_item_1, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        OrganizationBean bean = getEnterpriseAt(position);
        holder.tvEnterpriseName.setText(bean.getEnterpriseName());

        return convertView;
    }


    static class ViewHolder {

        public ViewHolder(View view) {
            // Binding in the constructor fills tvEnterpriseName before the holder is stored in the
            // row's tag.
            ButterKnife.bind(this, view);
        }

        @BindView(android.R.id.text1)
        TextView tvEnterpriseName;

    }
}
