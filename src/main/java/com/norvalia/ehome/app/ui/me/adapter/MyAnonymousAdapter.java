/*
 * Shows one row per post, with the first picture, the text with emoji expressions parsed, and a
 * day and month taken from the creation time. The list passed to the constructor is held and read
 * on each getCount and getView call. getView reuses a recycled row through a ViewHolder kept in
 * its tag, and ButterKnife fills that holder's four view fields from the row layout when the
 * holder is created.
 */
package com.norvalia.ehome.app.ui.me.adapter;

import android.content.Context;
import android.text.SpannableString;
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
import com.norvalia.ehome.app.PostInfo;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.utils.DisPlayTimeUtil;
import com.norvalia.ehome.app.utils.EmojiManager;
import com.norvalia.ehome.app.utils.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MyAnonymousAdapter extends BaseAdapter {
    List<PostInfo> items;
    Context context;

    /**
     * Holds the row's views; the constructor binds each annotated field to the view with the
     * matching id inside the row.
     */
    static class ViewHolder {
        @BindView(R.id.ivAnonymousImg)
        ImageView ivAnonymousImg;
        @BindView(R.id.tvTimeDate)
        TextView tvTimeDate;
        @BindView(R.id.tvTimeMonth)
        TextView tvTimeMonth;
        @BindView(R.id.tvCircleText)
        TextView tvCircleText;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public MyAnonymousAdapter(Context context, List<PostInfo> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    public PostInfo getEntry(int i) {
        return items.get(i);
    }

    @Override
    public Object getItem(int i) {
        return getEntry(i);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids follow list order rather than the post itself.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            // Passing parent with false applies the parent's layout parameters without attaching
            // the row, because the list view adds the row itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.list_my_anonymous_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        final PostInfo postInfo = getEntry(position);
        // picUrls is a comma-separated string of paths; for example, "a.jpg,b.jpg" gives two
        // entries, and only "a.jpg" is shown.
        String picurls = postInfo.getPicUrls();
        List<String> picurlslist = new ArrayList<>();
        if(!StringUtils.isEmpty(picurls)){
            picurlslist = Arrays.asList(picurls.split(","));
        }

        // The list is never null here because it starts empty and is only replaced by the split
        // result, so the size alone decides whether the picture is shown.
        if(picurlslist !=null && picurlslist.size()>0){
            holder.ivAnonymousImg.setVisibility(View.VISIBLE);
            holder.ivAnonymousImg.setTag(picurlslist.get(0));
            // The placeholder is set before loading so that a recycled row does not keep showing
            // the previous post's picture while the new one arrives.
            holder.ivAnonymousImg.setImageResource(R.drawable.default_dingyue);
            if (holder.ivAnonymousImg.getTag().equals(picurlslist.get(0))) {
                // Stored paths are relative, so the file base URL is prefixed before handing the
                // result to the shared ImageLoader.
                String imgUrl = ApiUrls.HTTP_URL_NEW_FILE + picurlslist.get(0);
                ImageLoader.getInstance().displayImage(imgUrl, holder.ivAnonymousImg);
            }
        }else {
            // GONE rather than INVISIBLE, so rows without a picture take no space for it.
            holder.ivAnonymousImg.setVisibility(View.GONE);
        }

        if(!StringUtils.isEmpty(postInfo.getContent())){
            SpannableString spannableString = EmojiManager.getInstance().parseExpression(context,postInfo.getContent()+"");
            holder.tvCircleText.setText(spannableString);
        }
        else{
            // Clearing the text keeps a recycled row from showing an earlier post's content.
            holder.tvCircleText.setText("");
        }
        String dateStr = DisPlayTimeUtil.formatTimestamp(postInfo.getCreatetime());
        // Characters 5–6 are taken as the month and 8–9 as the day, which matches a formatted
        // string that starts with year-month-day separated by single characters.
        String monthDate = dateStr.substring(5, 7);
        dateStr = dateStr.substring(8, 10);
        holder.tvTimeDate.setText(dateStr);
        holder.tvTimeMonth.setText(String.format("%s月", monthDate));
        return convertView;
    }
}
