/*
 * Binds each ActivityPublishBean into a recycled R.layout.mine_publish_item row: title, banner
 * image, an audit status label with matching colors, a published or unpublished label, and three
 * click targets. A PublishViewHolder in the row tag caches the views and the original text colors
 * of the status and sign views, so each bind can restore those colors before applying
 * audit-specific ones. Clicks on btn1, btn3 and the content area go to the RecyclerCallback with
 * the view id and position. btn1 is refused with a toast when the item is locked.
 */
package com.norvalia.ehome.app;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvalia.ehome.app.utils.StringUtils;

import java.util.List;

public class PublishAdapter extends BaseAdapter {

    private final Context context;
    private List<ActivityPublishBean> items = null;
    /**
     * Banner options: memory and disk caching, default_dingyue_2 while loading and on failure, and
     * RGB_565 bitmaps.
     */
    private final DisplayImageOptions imageOptions;
    private RecyclerCallback clickListener;

    public PublishAdapter(Context context) {
        this.context = context;
        this.imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.default_dingyue_2)
                .showImageOnFail(R.drawable.default_dingyue_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    public void setItems(List<ActivityPublishBean> list) {
        this.items = list;
    }

    public void setClickListener(RecyclerCallback callback) {
        this.clickListener = callback;
    }

    @Override
    public int getCount() {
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
        PublishViewHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.mine_publish_item, null);
            holder = new PublishViewHolder();
            holder.titleView = (TextView) view.findViewById(R.id.title_tv);
            holder.nameView = (TextView) view.findViewById(R.id.name_tv);
            holder.logoView = (ImageView) view.findViewById(R.id.logo_iv);
            holder.bigBgView = (ImageView) view.findViewById(R.id.big_bg);
            holder.statusView = (TextView) view.findViewById(R.id.status_tv);
            holder.signView = (TextView) view.findViewById(R.id.sign_tv);
            holder.picView = (ImageView) view.findViewById(R.id.pic_iv);
            holder.btn1View = (TextView) view.findViewById(R.id.btn1_tv);
            holder.hadApplyView = (TextView) view.findViewById(R.id.hadapply_tv);
            holder.btn3View = (TextView) view.findViewById(R.id.btn3_tv);
            holder.contentView = (RelativeLayout) view.findViewById(R.id.content_tv);
            // Captured right after inflation, before any bind changes them, so these are the
            // layout's own colors used to reset recycled rows.
            holder.statusColors = holder.statusView.getTextColors();
            holder.signColors = holder.signView.getTextColors();

            view.setTag(holder);
        } else {
            holder = (PublishViewHolder) view.getTag();
        }

        final ActivityPublishBean bean = getItemAt(position);
        holder.titleView.setText(bean.getActiveName());
        // Hidden on every bind; only an audit status of "1" on a published item shows it again.
        holder.btn3View.setVisibility(View.GONE);
        // The status label is visible only when isPublicEhome is "1"; audit case "4" can hide it
        // again below.
        if("1".equals(bean.getIsPublicEhome())){
            holder.statusView.setVisibility(View.VISIBLE);
        }else{
            holder.statusView.setVisibility(View.GONE);
        }
        // Text and both colors are reset because a recycled row may still carry the previous
        // item's audit styling.
        holder.statusView.setText("");
        holder.statusView.setTextColor(holder.statusColors);
        holder.signView.setTextColor(holder.signColors);
        // The empty check also keeps null out of the String switch, which would throw. An unknown
        // code matches no case and leaves the reset text and colors.
        if(!StringUtils.isEmpty(bean.getAuditStatus())){
            switch (bean.getAuditStatus()) {
                // "1" colors both labels act_pass and shows btn3 only if publicType is also "1".
                case "1":
                    holder.statusView.setText("审核通过");
                    holder.statusView.setTextColor(context.getResources().getColor(R.color.act_pass));
                    holder.signView.setTextColor(context.getResources().getColor(R.color.act_pass));
                    if("1".equals(bean.getPublicType())) {
                        holder.btn3View.setVisibility(View.VISIBLE);
                    }
                    break;
                case "2":
                    holder.statusView.setText("审核不通过");
                    holder.statusView.setTextColor(context.getResources().getColor(R.color.red));
                    holder.signView.setTextColor(context.getResources().getColor(R.color.red));
                    break;
                case "3":
                    holder.statusView.setText("未审核");
                    holder.statusView.setTextColor(context.getResources().getColor(R.color.act_noyet));
                    holder.signView.setTextColor(context.getResources().getColor(R.color.act_noyet));
                    break;
                // "4" hides the status label and tints the sign label title_sub.
                case "4":
                    holder.statusView.setVisibility(View.GONE);
                    holder.statusView.setTextColor(context.getResources().getColor(R.color.title_sub));
                    holder.signView.setTextColor(context.getResources().getColor(R.color.title_sub));
                    break;
            }
        }

        // The published label depends only on publicType, independently of the audit status.
        if("1".equals(bean.getPublicType())){
            holder.signView.setText("已发布");
        }else{
            holder.signView.setText("未发布");
        }

        // The banner URL is HTTP_URL_NEW_FILE with bannerUrl appended directly.
        ImageLoader.getInstance().displayImage(ApiUrls.HTTP_URL_NEW_FILE + bean.getBannerUrl(), holder.picView, imageOptions);

        holder.btn1View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // A locked item ("1") shows a toast instead of forwarding, and only when a
                    // listener is set.
                    if("1".equals(bean.getIsLock())){
                        Toast.makeText(context, "当前状态不能编辑", Toast.LENGTH_SHORT).show();
                    }else {
                        clickListener.onItemChildClick(v.getId(), position);
                    }
                }
            }
        });

        holder.btn3View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemChildClick(v.getId(), position);
                }
            }
        });

        // All three targets call the same onItemChildClick, so the caller tells them apart by the
        // view id.
        holder.contentView.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onSafeClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemChildClick(v.getId(), position);
                }
            }
        });

        return view;
    }

    public ActivityPublishBean getItemAt(int position) {
        return (null != items) ? items.get(position) : null;
    }

    /**
     * Non-static inner class, so each holder also holds a reference to its adapter.
     */
    class PublishViewHolder {
        TextView titleView;
        TextView nameView;
        ImageView logoView;
        ImageView bigBgView;
        TextView statusView;
        TextView signView;
        ImageView picView;
        TextView btn1View;
        TextView hadApplyView;
        TextView btn3View;
        RelativeLayout contentView;
        /**
         * Default colors taken at inflation time and restored at the start of every bind.
         */
        ColorStateList statusColors;
        ColorStateList signColors;
    }
}
