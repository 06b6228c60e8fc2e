/*
 * Lists the user's activities, each row showing picture, name, address, hold time, application
 * time and sign state, with cancel and sign buttons. getView takes a recycled row's ViewHolder
 * from its tag or inflates item_my_activities, then fills the row from the ActivityInfo at that
 * position. Button taps are passed on by position to the listeners set through setCancelListener
 * and setSignListener. With no listener set, a tap does nothing.
 */
package com.norvalia.ehome.app.ui.me.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ActivityInfo;
import com.norvalia.ehome.app.utils.DisPlayTimeUtil;
import com.norvalia.ehome.app.utils.UrlUtils;
import com.norvalia.ehome.app.view.ToastHelper;

import java.util.List;

public class MyActivitiesAdapter extends BaseAdapter {

    Context context;
    /**
     * The caller's list is kept and read directly; a null list counts as empty.
     */
    List<ActivityInfo> activities;
    ImageLoader imageLoader;

    @Override
    public Object getItem(int position) {
        return getActivityAt(position);
    }

    /**
     * 签到处理
     */
    public interface OnSignListener {
        void onSign(int position);
    }

    /**
     * 处理取消操作
     */
    public interface OnCancelListener {
        void onCancel(int position);
    }

    /**
     * Both listeners are optional; the click handlers check them for null at tap time, so they may
     * be set after rows are already shown.
     */
    OnCancelListener cancelListener;
    OnSignListener signListener;

    public MyActivitiesAdapter(Context context, List<ActivityInfo> activities) {
        this.activities = activities;
        this.context = context;
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public int getCount() {
        return activities == null ? 0 : activities.size();
    }

    public ActivityInfo getActivityAt(int position) {
        return activities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_my_activities, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        final ActivityInfo activity = getActivityAt(position);

        imageLoader.displayImage(UrlUtils.resolveUrl(activity.getActivepic()), holder.ivAvatar);

        holder.tvActivityName.setText(activity.getActiveName());
        holder.tvActivityAddress.setText(activity.getAddress());

        // Both dates use the pattern yyyy-MM-dd HH:mm; the application time is also prefixed with
        // a label.
        holder.tvActivityStartDate.setText(DisPlayTimeUtil.formatDate(activity.getHoldTime(), "yyyy-MM-dd HH:mm"));

        holder.tvActivityBMDate.setText(String.format("报名时间：%s", DisPlayTimeUtil.formatDate(activity.getStartApplyTime(), "yyyy-MM-dd HH:mm")));
        // Only "1" counts as signed: the state text and color change and the operations row is
        // hidden; any other value, null included, shows the unsigned state and the buttons.
        if ("1".equals(activity.getIsSign())) { //已签到
            holder.tvActivityState.setText("已签到");
            holder.tvActivityState.setTextColor(Color.parseColor("#28AD39"));
            holder.llOperation.setVisibility(View.GONE);
        } else {
            holder.tvActivityState.setText("未签到");
            holder.tvActivityState.setTextColor(Color.parseColor("#EF3E3F"));
            holder.llOperation.setVisibility(View.VISIBLE);
        }
        // Listeners are set anew on every call, replacing those from the row's earlier position,
        // so a recycled row reports its current position.
        holder.tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onCancel(position);
                }
            }
        });

        // Only "0" hides the sign button; null or any other value shows it.
        if ("0".equals(activity.getIsCanSign())) {//不允许签到
            holder.tvSign.setVisibility(View.GONE);
        } else {
            holder.tvSign.setVisibility(View.VISIBLE);
        }
        holder.tvSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is read again from the captured ActivityInfo at tap time, before the
                // listener is called.
                if ("0".equals(activity.getIsCanSign())) {//不允许签到
                    ToastHelper.showToast(context, "不在签到时间范围", false);
                } else if (signListener != null) {
                    signListener.onSign(position);
                }
            }
        });
        return convertView;
    }

    public void setCancelListener(OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setSignListener(OnSignListener signListener) {
        this.signListener = signListener;
    }

    /**
     * Holds one row's views, bound once when the row is inflated and then kept in the row's tag.
     */
    static class ViewHolder {

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        @BindView(R.id.ivAvatar)
        ImageView ivAvatar;

        @BindView(R.id.tvActivityName)
        TextView tvActivityName;

        @BindView(R.id.tvActivityAddress)
        TextView tvActivityAddress;

        @BindView(R.id.tvActivityStartDate)
        TextView tvActivityStartDate;

        @BindView(R.id.tvActivityBMDate)
        TextView tvActivityBMDate;

        @BindView(R.id.tvActivityState)
        TextView tvActivityState;

        @BindView(R.id.llOperation)
        LinearLayout llOperation;

        @BindView(R.id.tvCancel)
        TextView tvCancel;

        @BindView(R.id.tvSign)
        TextView tvSign;

    }

}
