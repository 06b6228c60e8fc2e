/*
 * Shows one row per order, with the merchant image and name, the original and paid amounts, the
 * order and transaction numbers, the payment time, the payment method, and the discount with its
 * amount. The constructor keeps the caller's list and the shared ImageLoader instance. getView
 * reuses a recycled row through a ViewHolder kept in its tag, whose fields ButterKnife fills from
 * the row layout, and then sets every field from the order at that position.
 */
package com.norvalia.ehome.app.ui.me.adapter;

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
import com.norvalia.ehome.app.OrderInfo;
import com.norvalia.ehome.app.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyConsumeAdapter extends BaseAdapter {
    List<OrderInfo> items;
    Context context;
    /**
     * Fetched once in the constructor and used for every row's image.
     */
    ImageLoader imageLoader;

    public MyConsumeAdapter(Context context, List<OrderInfo> items) {
        this.items = items;
        this.context = context;
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    public OrderInfo getEntry(int i) {
        return items.get(i);
    }

    @Override
    public Object getItem(int i) {
        return getEntry(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the row id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view != null) {

            holder = (ViewHolder) view.getTag();
        } else {

            // The row is inflated with the parent's layout parameters but not attached, because
            // the list view attaches it.
            view = LayoutInflater.from(context).inflate(R.layout.item_consume_activity, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);

        }
        OrderInfo orderInfo = getEntry(i);
        // The stored image path is relative, so the file base URL is prefixed before loading into
        // the row's image view.
        imageLoader.displayImage(ApiUrls.HTTP_URL_NEW_FILE + orderInfo.getImgUrl(), holder.ivBusinessPic);
        holder.tvBusinessTitle.setText(orderInfo.getMerchantName());
        // %s prints whatever the getter returns through its string form and appends the currency
        // character; for example, 12.5 becomes "12.5元".
        holder.tvOriginalPrice.setText(String.format("%s元", orderInfo.getOriginalPrice()));
        holder.tvPayMoney.setText(String.format("%s元", orderInfo.getPayMoney()));
        holder.tvOrderNum.setText(orderInfo.getOrderNum());
        holder.tvTransactionNum.setText(orderInfo.getPayTransactionNo());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // The pay time must be a decimal string of epoch milliseconds; a null or non-numeric value
        // makes parseLong throw a NumberFormatException.
        Date date = new Date(Long.parseLong(orderInfo.getPayTime()));
        // Formatted to minute precision in the device's default time zone.
        String payTime = dateFormat.format(date);
        holder.tvPayTime.setText(payTime);
        // getPayWay must not be null because equals is called on it; "0" selects the first label
        // and any other value the second.
        holder.tvPayWay.setText(orderInfo.getPayWay().equals("0") ? "微信支付" : "支付宝支付");
        holder.tvBusinessDiscount.setText(String.format("%s折", orderInfo.getDiscount()));
        // The discount amount is wrapped in full-width parentheses after a prefix and followed by
        // the currency character.
        holder.tvDiscountMoney.setText(String.format("（优惠%s元）", orderInfo.getDiscountMoney()));

        return view;
    }

    /**
     * Holds the row's ten views; the constructor binds each annotated field to the view with that
     * id in the row.
     */
    static class ViewHolder {
        @BindView(R.id.ivBusinessPic)
        ImageView ivBusinessPic;
        @BindView(R.id.tvBusinessTitle)
        TextView tvBusinessTitle;
        @BindView(R.id.tvOriginalPrice)
        TextView tvOriginalPrice;
        @BindView(R.id.tvPayMoney)
        TextView tvPayMoney;
        @BindView(R.id.tvOrderNum)
        TextView tvOrderNum;
        @BindView(R.id.tvTransactionNum)
        TextView tvTransactionNum;
        @BindView(R.id.tvPayTime)
        TextView tvPayTime;
        @BindView(R.id.tvPayWay)
        TextView tvPayWay;
        @BindView(R.id.tvBusinessDiscount)
        TextView tvBusinessDiscount;
        @BindView(R.id.tvDiscountMoney)
        TextView tvDiscountMoney;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
