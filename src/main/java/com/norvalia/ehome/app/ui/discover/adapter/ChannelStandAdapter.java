/*
 * Shows channels as rows with name, subtitle, comment and content counts, logo and a subscribe
 * button, and handles subscribing from the list. getView binds each row through a cached view
 * holder and gives the button a listener that knows the row's position. A tap either opens login,
 * refuses to unsubscribe a default channel, or shows a loading dialog and posts an add or cancel
 * request. On success the callback flips the item's isTake flag in place, refreshes the list,
 * dismisses the dialog and posts a ChannelChangeEvent on the default EventBus. The dialog field is
 * shared between the click that creates it and the callback that dismisses it.
 */
package com.norvalia.ehome.app.ui.discover.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvalia.ehome.app.ApiResponseUtils;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.AppDataCache;
import com.norvalia.ehome.app.ChannelChangeEvent;
import com.norvalia.ehome.app.ChannelInfo;
import de.greenrobot.event.EventBus;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.HttpTask;
import com.norvalia.ehome.app.LoadingDialog;
import com.norvalia.ehome.app.LoginHelper;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.utils.StringUtils;

import java.util.Hashtable;
import java.util.List;

public class ChannelStandAdapter extends BaseAdapter {

    /**
     * Set only through setChannels and null until then, in which case getCount reports 0 and
     * getChannel returns null.
     */
    private List<ChannelInfo> channels = null;

    private final Context context;
    private ChannelClickListener clickListener;
    /**
     * Built once per adapter: memory and disk caching with RGB_565 bitmaps, which take two bytes
     * per pixel instead of the four of ARGB_8888.
     */
    private final DisplayImageOptions imageOptions;
    /**
     * Created in onClick just before a request is sent, and dismissed in that request's callback
     * on both success and failure.
     */
    private LoadingDialog loadingDialog;

    public ChannelStandAdapter(Context context) {
        this.context = context;
        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * Only stores the reference; the adapter does not refresh itself here, so callers must call
     * notifyDataSetChanged after setting a new list.
     */
    public void setChannels(List<ChannelInfo> channels) {
        this.channels = channels;
    }

    @Override
    public int getCount() {
        return channels != null ? channels.size() : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new listener is made on every bind, so the button on a recycled row always carries the
        // position that row now shows.
        clickListener = new ChannelClickListener(position);
        ChannelStandViewHolder holder;
        // Inflate and look up the child views only when there is no recycled view; the holder is
        // kept in the view's tag so later binds skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.discover_stand_item_layout, null);
            holder = new ChannelStandViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.stand_title);
            holder.subtitleView = (TextView) convertView.findViewById(R.id.stand_title2);
            holder.subscribeButton = (TextView) convertView.findViewById(R.id.stand_book);
            holder.contentCountView = (TextView) convertView.findViewById(R.id.stand_contentnum);
            holder.commentCountView = (TextView) convertView.findViewById(R.id.stand_commentnum);
            holder.imageView = (ImageView) convertView.findViewById(R.id.stand_img);

            convertView.setTag(holder);
        } else {
            holder = (ChannelStandViewHolder) convertView.getTag();
        }
        final ChannelInfo item = getChannel(position);
        holder.titleView.setText(item.getChannelName());
        holder.subtitleView.setText(item.getChannelSubName());
        // When StringUtils.isEmpty reports a count empty, 0 is shown instead; a comment count of
        // "12" shows as 12 followed by a space and the comment label.
        holder.commentCountView.setText((StringUtils.isEmpty(item.getCommentnum()) ? "0" : item.getCommentnum()) + " 评论");
        holder.contentCountView.setText((StringUtils.isEmpty(item.getContentnum()) ? "0" : item.getContentnum()) + " 内容");

        // The item's logo path is appended to the shared image base URL, and the cached options
        // from the constructor are used.
        ImageLoader.getInstance().displayImage(ApiUrls.HTTP_URL_IMG_HOME + item.getLogo(), holder.imageView, imageOptions);

        holder.subscribeButton.setOnClickListener(clickListener);

        // The subscribed look appears only when the user is logged in and isTake is 1; logged-out
        // users see every channel as unsubscribed. Each branch sets text, colour and background,
        // so a recycled row never keeps the previous row's style.
        if (AppDataCache.getInstance().isLoggedIn()) {
            if (item.getIsTake() == 1) {
                holder.subscribeButton.setText("已订阅√");
                holder.subscribeButton.setTextColor(context.getResources().getColor(R.color.yidingyue_bg));
                holder.subscribeButton.setBackgroundResource(R.drawable.channel_item_yidingyue_bg);
            } else {
                holder.subscribeButton.setText("订阅");
                holder.subscribeButton.setTextColor(context.getResources().getColor(R.color.dingyue_bg));
                holder.subscribeButton.setBackgroundResource(R.drawable.channel_item_dingyue_bg);
            }
        } else {
            holder.subscribeButton.setText("订阅");
            holder.subscribeButton.setTextColor(context.getResources().getColor(R.color.dingyue_bg));
            holder.subscribeButton.setBackgroundResource(R.drawable.channel_item_dingyue_bg);
        }

        return convertView;
    }

    /**
     * Returns null only when no list has been set; otherwise an index outside the list makes
     * List.get throw.
     */
    public ChannelInfo getChannel(int index) {
        return channels != null ? channels.get(index) : null;
    }

    @Override
    public Object getItem(int position) {
        return getChannel(position);
    }

    @Override
    public long getItemId(int position) {
        // Rows have no stable ids: every position reports 0.
        return 0;
    }

    /**
     * Holds the row's child views and is stored in the row's tag by getView.
     */
    class ChannelStandViewHolder {
        TextView titleView;
        TextView subtitleView;
        TextView subscribeButton;
        TextView contentCountView;
        TextView commentCountView;
        ImageView imageView;
        View rootView;
    }

    /**
     * Posts optype "add" with the current user id and the channel id. On success the item is
     * marked subscribed in place, the list refreshes, the dialog closes and an "add"
     * ChannelChangeEvent is posted. On failure only the dialog closes, so the button keeps its
     * unsubscribed look.
     */
    private void subscribe(final ChannelInfo item) {
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        params.put("optype", "add");
        params.put("user_id", AppDataCache.getInstance().getUserId());
        params.put("channel_id", item.getId());
        HttpTask.post(ApiUrls.DISCOVER_TAKE_CHANNEL, params, new HttpHandler<String>("", String.class) {
            @Override
            public void onResult(String result, ResponseError error) {
                if (ApiResponseUtils.isFailedResponse(result, error)) {

                    loadingDialog.dismiss();
                } else {
                    item.setIsTake(1);
                    notifyDataSetChanged();
                    loadingDialog.dismiss();
                    EventBus.getDefault().post(new ChannelChangeEvent("add", item.getId(), 2));
                }
            }
        }, false, false, true);
    }

    /**
     * Mirrors subscribe, but the request carries optype "cancle" while the posted event carries
     * "cancel". Success sets isTake to 0; failure leaves the item subscribed.
     */
    private void unsubscribe(final ChannelInfo item) {
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        params.put("optype", "cancle");
        params.put("user_id", AppDataCache.getInstance().getUserId());
        params.put("channel_id", item.getId());
        HttpTask.post(ApiUrls.DISCOVER_TAKE_CHANNEL, params, new HttpHandler<String>("", String.class) {
            @Override
            public void onResult(String result, ResponseError error) {
                if (ApiResponseUtils.isFailedResponse(result, error)) {
                    loadingDialog.dismiss();
                } else {
                    item.setIsTake(0);
                    notifyDataSetChanged();
                    loadingDialog.dismiss();
                    EventBus.getDefault().post(new ChannelChangeEvent("cancel", item.getId(), 2));
                }
            }
        }, false, false, true);
    }

    /**
     * 订阅按钮监听
     */
    private class ChannelClickListener implements View.OnClickListener {
        /**
         * The row position captured when the row was bound; it indexes straight into channels on
         * each tap.
         */
        int position;

        public ChannelClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Logged-out taps only open the login screen; no dialog is shown and no request is
            // sent.
            if (!AppDataCache.getInstance().isLoggedIn()) {
                LoginHelper.navigateToLogin(context);
            } else {
                // isTake 1 means subscribed, so the tap tries to unsubscribe. A channel with
                // isDefaultTake 1 only gets a toast and stays subscribed.
                if (channels.get(position).getIsTake() == 1) {
                    //取消订阅
                    if (channels.get(position).getIsDefaultTake() == 1){
                        //是否为默认频道
                        Toast.makeText(context,"默认频道不可取消订阅",Toast.LENGTH_SHORT).show();
                    }else {
                        // The dialog must be assigned before the request starts, because the
                        // callback dismisses it through this field.
                        loadingDialog = new LoadingDialog(context);
                        loadingDialog.setMessage("取消订阅中...");
                        loadingDialog.show();
                        unsubscribe(channels.get(position));
                    }

                } else {
                    //订阅
                    loadingDialog = new LoadingDialog(context);
                    // Any isTake other than 1 counts as unsubscribed, so the tap subscribes.
                    loadingDialog.setMessage("订阅中...");
                    loadingDialog.show();
                    subscribe(channels.get(position));
                }

            }
        }

    }
}
