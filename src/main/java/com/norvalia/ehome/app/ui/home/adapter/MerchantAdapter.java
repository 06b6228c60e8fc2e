/*
 * Lists merchants from a caller-supplied list, each row showing picture, name, a discount chosen
 * by membership, trade count, distance and a wrapped set of labels. getView recycles rows through
 * a tagged ViewHolder. It rebuilds the label views only when the merchant's label string differs
 * from the one last drawn in that row. Labels are split on spaces and laid out greedily into a
 * first row whose width is fixed in the constructor, with the rest spilling into a second row.
 * addMerchants appends to the same list and redraws.
 */
package com.norvalia.ehome.app.ui.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.AppDataCache;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ShopInfo;
import com.norvalia.ehome.app.utils.DisplayUtils;
import com.norvalia.ehome.app.utils.ImageOptionsCache;
import com.norvalia.ehome.app.utils.StringUtils;

import java.util.List;

public class MerchantAdapter extends BaseAdapter {

    private int itemWidth = 0; // 标签的总长度。
    private LayoutInflater inflater;
    Context context;
    List<ShopInfo> merchants;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;

    public MerchantAdapter(Context context, List<ShopInfo> objects) {
        this.context = context;
        this.merchants = objects;
        this.imageLoader = ImageLoader.getInstance();
        this.displayOptions = ImageOptionsCache.getOptions(R.drawable.default_dingyue_2);
        inflater = LayoutInflater.from(this.context);
        // Width left for the first tag row is the screen width minus 104 dp. For example, on a
        // 1080 px screen where 104 dp converts to 312 px, itemWidth is 768 px. It is computed
        // once, so a later change in screen width is not picked up.
        this.itemWidth = DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(104.0F);

    }

    public void addMerchants(List<ShopInfo> more) {
        // A null or empty batch is ignored and triggers no redraw. Otherwise the items go onto the
        // list passed to the constructor, which the caller shares.
        if (more != null && more.size() > 0) {
            this.merchants.addAll(more);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return merchants == null ? 0 : merchants.size();
    }

    public ShopInfo getMerchant(int i) {
        return merchants.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public Object getItem(int position) {
        return getMerchant(position);
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        ViewHolder viewHolder;
        View view;

        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
            view = convertView;
        } else {
            view = inflater.inflate(R.layout.item_businessmen_activity, viewGroup, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        }

        ShopInfo shopInfo = getMerchant(i);

        imageLoader.displayImage(ApiUrls.HTTP_URL_NEW_FILE + shopInfo.getPicUrl(), viewHolder.business_pic, displayOptions);
        viewHolder.business_title.setText(shopInfo.getName());
        // Members see getMemberDiscount and everyone else sees getNormalDiscount, checked against
        // AppDataCache each time a row is bound.
        viewHolder.business_discount.setText(AppDataCache.getInstance().isMember() ? shopInfo.getMemberDiscount() : shopInfo.getNormalDiscount());
        // When the shown discount text is exactly "10", ll_business_zhe is hidden. Any other text,
        // including an empty one, keeps it visible. Visibility is set on both branches because the
        // row may be recycled from another merchant.
        if ("10".equals(viewHolder.business_discount.getText().toString())) {
            viewHolder.ll_business_zhe.setVisibility(View.GONE);
        } else {
            viewHolder.ll_business_zhe.setVisibility(View.VISIBLE);
        }
        viewHolder.business_trade.setText(String.format("已交易%s笔", shopInfo.getOrderCount()));
        viewHolder.business_distance.setText(String.format("%skm", shopInfo.getDistance()));

        String label = shopInfo.getLabels();

        // The string is split on single spaces. "a b" gives two labels, "a  b" gives a, an empty
        // label and b, and an empty string gives one empty label. A string of only spaces gives no
        // labels, which hides business_tag.
        String[] labelTxt = label.split(" ");
        if (labelTxt != null && labelTxt.length > 0) {
            // 标签循环追加
            viewHolder.business_tag.setVisibility(View.VISIBLE);
            // business_tag's tag stores the label string last laid out in this row. When a
            // recycled row shows the same string, the existing tag views are kept and the
            // measuring loop is skipped.
            String oldLabel = (String) viewHolder.business_tag.getTag();
            if (StringUtils.isEmpty(oldLabel) || !label.equals(oldLabel)) {
                viewHolder.business_tag.setTag(label);
                // Both rows are cleared and the second is hidden before refilling, so labels from
                // the previous merchant in a recycled row do not remain.
                viewHolder.business_tag.removeAllViews();
                viewHolder.business_tag_two.removeAllViews();
                viewHolder.business_tag_two.setVisibility(View.GONE);
                float totalWidth = 0;
                for (int j = 0; j < labelTxt.length; j++) {
                    // Inflated with no parent, so the layout params set below decide its
                    // wrap-content size and its 5 dp right margin.
                    TextView textView = (TextView) inflater.inflate(R.layout.layout_merchant_tag, null);
                    textView.setText(labelTxt[j]);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0, 0, DisplayUtils.dpToPx(5.0F), 0);
                    textView.setLayoutParams(params);

                    float labelWidth = textView.getPaint().measureText(labelTxt[j]);
                    // Each label adds its measured text width plus three times 6 dp. If 6 dp is 18
                    // px, labels 200, 300 and 250 px wide give running totals 254, 608 and 912.
                    // With itemWidth 768, the first two go on the first row and the third on the
                    // second. totalWidth is never reset, so once it passes itemWidth every later
                    // label also goes to the second row.
                    totalWidth += labelWidth + DisplayUtils.dpToPx(6.0F) * 3;
                    // 超出第一行宽度的标签放到第二行
                    if (totalWidth > itemWidth) {
                        viewHolder.business_tag_two.setVisibility(View.VISIBLE);
                        viewHolder.business_tag_two.addView(textView);
                    } else {
                        viewHolder.business_tag.addView(textView);
                    }
                }
            }
        } else {
            // Only reached when splitting leaves no labels. The tag row is hidden, but its stored
            // label string and child views stay in place.
            viewHolder.business_tag.setVisibility(View.GONE);
        }
        return view;
    }

    static class ViewHolder {

        @BindView(R.id.business_pic)
        ImageView business_pic;

        @BindView(R.id.business_title)
        TextView business_title;

        @BindView(R.id.business_discount)
        TextView business_discount;

        @BindView(R.id.business_trade)
        TextView business_trade;

        @BindView(R.id.business_distance)
        TextView business_distance;

        @BindView(R.id.business_tag)
        LinearLayout business_tag;

        @BindView(R.id.business_tag_two)
        LinearLayout business_tag_two;

        @BindView(R.id.ll_business_zhe)
        LinearLayout ll_business_zhe;

        public ViewHolder(View view) {

            ButterKnife.bind(this, view);
        }
    }
}
