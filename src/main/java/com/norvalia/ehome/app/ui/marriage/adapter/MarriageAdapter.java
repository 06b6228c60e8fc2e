/*
 * Binds each MarryPhotoInfo of a shared list to a recycled item_marriage row, with a ViewHolder
 * kept in the row's tag so child views are looked up once per inflated row. getView fills the row
 * from the item's MarriageInfo, loads the avatar, the photo and up to six liker avatars through
 * the shared ImageLoader, and gives each tappable child one listener that reports its view id and
 * the row position. The list is read on every call, so the caller should call notifyDataSetChanged
 * after changing it. The listener is read at tap time, so setListener may come before or after
 * rows are shown.
 */
package com.norvalia.ehome.app.ui.marriage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.MarriageInfo;
import com.norvalia.ehome.app.MarryPhotoInfo;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.RecyclerCallback;
import com.norvalia.ehome.app.UserAvatar;
import com.norvalia.ehome.app.utils.ImageOptionsCache;
import com.norvalia.ehome.app.utils.StringUtils;
import com.norvalia.ehome.app.utils.UrlUtils;
import com.norvalia.ehome.app.view.RoundImageView;

import java.util.List;

/**
 * The cards of the marriage feeds: the owner's avatar, nickname, follow and chat buttons, the
 * photo, the thumbs-up and comment counts and the avatars of the latest likers. A tap on one of
 * these parts goes to the listener as onItemChildClick(view id, position); the list is the
 * caller's own and changes with it.
 */
public class MarriageAdapter extends BaseAdapter {

    /**
     * Caps the liker avatars drawn per row, so a list of 10 shows only its first 6.
     */
    private static final int MAX_AVATARS = 6;

    private final Context context;
    /**
     * Held by reference; getCount treats null as empty, but getMarriageItem and getView index it
     * directly.
     */
    private final List<MarryPhotoInfo> items;
    private final LayoutInflater inflater;
    private final ImageLoader imageLoader;
    /**
     * Null until setListener is called; taps made while it is null are dropped.
     */
    private RecyclerCallback listener;

    public MarriageAdapter(Context context, List<MarryPhotoInfo> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        this.imageLoader = ImageLoader.getInstance();
    }

    public void setListener(RecyclerCallback listener) {
        this.listener = listener;
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside 0 to getCount()-1.
     */
    public MarryPhotoInfo getMarriageItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return getMarriageItem(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not follow an item when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no row to recycle, so one is inflated and its holder
        // stored in the tag; parent is passed only for layout params, with attach false, because
        // the ListView adds the row itself.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_marriage, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A recycled row still shows its previous item, so each field is either set or cleared
        // below; a null MarriageInfo clears the texts, cancels pending image loads so a late
        // download cannot land in this row, and removes the click listeners so a blank row reports
        // no taps.
        MarriageInfo info = items.get(position).getAppMarryPhotoDto();
        if (info == null) {
            holder.tvNickName.setText(null);
            holder.tvFollow.setText(null);
            holder.ivParise.setSelected(false);
            holder.tvPariseCount.setText(null);
            holder.tvCommentCount.setText(null);
            imageLoader.cancelDisplayTask(holder.ivAvator);
            holder.ivAvator.setImageDrawable(null);
            imageLoader.cancelDisplayTask(holder.ivBigPhoto);
            holder.ivBigPhoto.setImageDrawable(null);
            holder.llAvatars.removeAllViews();
            holder.ivAvator.setOnClickListener(null);
            holder.tvFollow.setOnClickListener(null);
            holder.tvChat.setOnClickListener(null);
            holder.ivBigPhoto.setOnClickListener(null);
            holder.llComment.setOnClickListener(null);
            holder.llParise.setOnClickListener(null);
            holder.tvPariseCount.setOnClickListener(null);
            holder.tvCheckAllComments.setOnClickListener(null);
            return convertView;
        }
        holder.tvNickName.setText(info.getNickName());
        // Only the exact string "1" counts as liked or praised; null or any other value gives the
        // not-liked label and an unselected thumb.
        holder.tvFollow.setText("1".equals(info.getLikeStatus()) ? "已喜欢" : "喜欢");
        holder.ivParise.setSelected("1".equals(info.getPraised()));
        // A null or empty count shows "0".
        holder.tvPariseCount.setText(StringUtils.isEmpty(info.getPraiseCount()) ? "0" : info.getPraiseCount());
        holder.tvCommentCount.setText(StringUtils.isEmpty(info.getCommentCount()) ? "0" : info.getCommentCount());
        // The avatar URL goes through UrlUtils.resolveUrl, while the big photo's path is appended
        // to HTTP_URL_NEW_FILE and loaded only when non-empty.
        imageLoader.displayImage(UrlUtils.resolveUrl(info.getPortrait()), holder.ivAvator,
                ImageOptionsCache.getOptions(R.drawable.default_me));
        if (!StringUtils.isEmpty(info.getPictureUrl())) {
            imageLoader.displayImage(ApiUrls.HTTP_URL_NEW_FILE + info.getPictureUrl(), holder.ivBigPhoto,
                    ImageOptionsCache.getDefaultOptions());
        } else {
            // Without this a recycled row would keep the previous item's photo.
            holder.ivBigPhoto.setImageDrawable(null);
        }

        // The liker strip is rebuilt on every bind, since a recycled row still holds the previous
        // item's avatar views.
        holder.llAvatars.removeAllViews();
        List<UserAvatar> avatars = info.getAvatars();
        if (avatars != null) {
            // 28dp in pixels, truncated; at density 3.0 this is 84px per avatar, with a right
            // margin of 21px, a quarter of the size.
            int size = (int) (28 * context.getResources().getDisplayMetrics().density);
            for (int i = 0; i < avatars.size() && i < MAX_AVATARS; i++) {
                RoundImageView avatar = new RoundImageView(context);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
                lp.rightMargin = size / 4;
                holder.llAvatars.addView(avatar, lp);
                imageLoader.displayImage(UrlUtils.resolveUrl(avatars.get(i).getHeadUrl()), avatar,
                        ImageOptionsCache.getOptions(R.drawable.default_me));
            }
        }

        // One listener per bind, capturing this bind's position; it replaces the old one on all
        // eight views, so a recycled row reports its current position, and the caller tells the
        // parts apart by view id.
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemChildClick(v.getId(), position);
                }
            }
        };
        holder.ivAvator.setOnClickListener(click);
        holder.tvFollow.setOnClickListener(click);
        holder.tvChat.setOnClickListener(click);
        holder.ivBigPhoto.setOnClickListener(click);
        holder.llComment.setOnClickListener(click);
        holder.llParise.setOnClickListener(click);
        holder.tvPariseCount.setOnClickListener(click);
        holder.tvCheckAllComments.setOnClickListener(click);
        return convertView;
    }

    /**
     * Filled once per inflated row; the ids must exist in item_marriage, and each view other than
     * llComment and llParise is cast, so the layout must use a matching type there.
     */
    static class ViewHolder {
        final ImageView ivAvator;
        final TextView tvNickName;
        final TextView tvFollow;
        final TextView tvChat;
        final ImageView ivBigPhoto;
        final View llComment;
        final TextView tvCommentCount;
        final View llParise;
        final ImageView ivParise;
        final TextView tvPariseCount;
        final LinearLayout llAvatars;
        final TextView tvCheckAllComments;

        ViewHolder(View view) {
            ivAvator = (ImageView) view.findViewById(R.id.ivAvator);
            tvNickName = (TextView) view.findViewById(R.id.tvNickName);
            tvFollow = (TextView) view.findViewById(R.id.tvFollow);
            tvChat = (TextView) view.findViewById(R.id.tvChat);
            ivBigPhoto = (ImageView) view.findViewById(R.id.ivBigPhoto);
            llComment = view.findViewById(R.id.llComment);
            tvCommentCount = (TextView) view.findViewById(R.id.tvCommentCount);
            llParise = view.findViewById(R.id.llParise);
            ivParise = (ImageView) view.findViewById(R.id.ivParise);
            tvPariseCount = (TextView) view.findViewById(R.id.tvPariseCount);
            llAvatars = (LinearLayout) view.findViewById(R.id.llAvatars);
            tvCheckAllComments = (TextView) view.findViewById(R.id.tvCheckAllComments);
        }
    }
}
