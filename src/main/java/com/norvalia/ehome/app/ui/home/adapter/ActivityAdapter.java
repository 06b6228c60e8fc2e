/*
 * Supplies list rows for a list of ActivityInfo. Each row shows the activity picture, its hold
 * time, address, applicant count and name, a status icon and a star rating. Rows are recycled: a
 * newly inflated row gets a ViewHolder in its tag, and a reused row hands that holder back, so
 * views are looked up once per row. The constructor keeps the given list by reference rather than
 * copying it.
 */
package com.norvalia.ehome.app.ui.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ActivityInfo;
import com.norvalia.ehome.app.utils.DisPlayTimeUtil;
import com.norvalia.ehome.app.utils.StringUtils;

import java.util.List;

public class ActivityAdapter extends BaseAdapter {
    /**
     * May be null, in which case getCount reports no rows.
     */
    List<ActivityInfo> activities;
    Context context;

    ImageLoader imageLoader;

    @Override
    public Object getItem(int i) {
        return getActivity(i);
    }

    public ActivityAdapter(Context context, List<ActivityInfo> activities) {
        this.activities = activities;
        this.context = context;
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public int getCount() {
        return activities == null ? 0 : activities.size();
    }

    public ActivityInfo getActivity(int position) {
        return activities.get(position);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so it changes whenever the list order changes.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView != null) {
            // The tag always holds a ViewHolder because every row inflated below gets one before
            // it is returned.
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_staff_activity, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        ActivityInfo activityInfo = getActivity(i);
        // A recycled row gets a new displayImage call for its image view, with the address built
        // from HTTP_URL_IMG_HOME plus the picture name.
        imageLoader.displayImage(ApiUrls.HTTP_URL_IMG_HOME + activityInfo.getActivepic(), holder.ivBigPhoto);
        // The hold time is formatted as year-month-day hour:minute.
        holder.tvHoldTime.setText(DisPlayTimeUtil.formatDate(activityInfo.getHoldTime(), "yyyy-MM-dd HH:mm"));
        holder.tvAddress.setText(activityInfo.getAddress());
        // Shown as the applicant label followed by the count, for example 报名人数：12.
        holder.tvApplyNum.setText(String.format("报名人数：%s", activityInfo.getApplyNum()));
        holder.tvActivityName.setText(activityInfo.getActiveName());
        // "1" marks a new activity. Calling equals on the literal also copes with a null flag.
        holder.ivActiveStatus.setImageResource("1".equals(activityInfo.getIsNewActive()) ? R.drawable.icon_newchair : R.drawable.icon_exchair);
        if ("1".equals(activityInfo.getIsNewActive())) {
            // New activities always show zero stars, which also resets any rating left on a
            // recycled row.
            holder.ratingBar.setRating(0);
        } else {
            // The average score is a string that is halved for the stars: "8" becomes 4.0, and an
            // empty score becomes 0. A non-numeric score makes Float.valueOf throw
            // NumberFormatException.
            holder.ratingBar.setRating(StringUtils.isEmpty(activityInfo.getAverageScore()) ? 0 : Float.valueOf(activityInfo.getAverageScore()) / 2);
        }

        return convertView;
    }

    /**
     * Holds one row's views; the constructor fills all seven through ButterKnife.bind.
     */
    static class ViewHolder {

        @BindView(R.id.ivActiveStatus)
        ImageView ivActiveStatus;
        @BindView(R.id.ratingBar)
        RatingBar ratingBar;
        @BindView(R.id.tvActivityName)
        TextView tvActivityName;
        @BindView(R.id.ivBigPhoto)
        ImageView ivBigPhoto;
        @BindView(R.id.tvHoldTime)
        TextView tvHoldTime;
        @BindView(R.id.tvAddress)
        TextView tvAddress;
        @BindView(R.id.tvApplyNum)
        TextView tvApplyNum;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
