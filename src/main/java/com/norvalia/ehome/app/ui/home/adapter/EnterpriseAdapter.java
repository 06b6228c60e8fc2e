/*
 * Lists EnterpriseBean names, one per row, using the platform simple_list_item_1 layout. Rows are
 * recycled through a ViewHolder kept in the row's tag. A null list yields no rows, and the list is
 * kept by reference.
 */
package com.norvalia.ehome.app.ui.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvalia.ehome.app.EnterpriseBean;

import java.util.List;

public class EnterpriseAdapter extends BaseAdapter {
    Context context;
    List<EnterpriseBean> enterprises;

    @Override
    public Object getItem(int i) {
        return getEnterprise(i);
    }


    public EnterpriseAdapter(Context context, List<EnterpriseBean> enterprises) {
        this.context = context;
        this.enterprises = enterprises;
    }

    @Override
    public int getCount() {
        return enterprises == null ? 0 : enterprises.size();
    }

    public EnterpriseBean getEnterprise(int position) {
        // Valid positions run from 0 to getCount() - 1; anything else makes the list's get throw.
        return enterprises.get(position);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position itself.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView != null) {
            // A recycled row already carries the holder set on it when it was first inflated.
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        EnterpriseBean enterprise = getEnterprise(i);
        // Only the enterprise name is shown; every other field of the bean is ignored.
        holder.tvEnterpriseName.setText(enterprise.getEnterpriseName());
        return convertView;
    }


    /**
     * Holds the row's single text view, filled by ButterKnife.bind in the constructor.
     */
    static class ViewHolder {
        @BindView(android.R.id.text1)
        TextView tvEnterpriseName;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
