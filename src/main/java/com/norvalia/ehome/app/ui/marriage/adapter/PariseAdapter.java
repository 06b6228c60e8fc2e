/*
 * Renders PariseItem rows with avatar, nickname, an optional position line, workplace, a
 * certification badge and a like button whose look follows the item's like status. Taps on the
 * like button pass the view id and row position to an optional RecyclerCallback set through
 * setLikeListener, and avatar taps open PersonMarriageActivity for that user. Rows are recycled
 * through a ButterKnife-bound ViewHolder, so every bind resets each view's visibility and state.
 * The like button is hidden on the row whose user id matches the one held by AppDataCache.
 */
package com.norvalia.ehome.app.ui.marriage.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvalia.ehome.app.AppDataCache;
import com.norvalia.ehome.app.PariseItem;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.RecyclerCallback;
import com.norvalia.ehome.app.ui.marriage.activity.PersonMarriageActivity;
import com.norvalia.ehome.app.utils.StringUtils;
import com.norvalia.ehome.app.utils.UrlUtils;

import java.util.List;

public class PariseAdapter extends BaseAdapter {
	List<PariseItem> praises;
	Context context;
	ImageLoader imageLoader;
	DisplayImageOptions displayOptions;
	RecyclerCallback likeListener;

	@Override
	public Object getItem(int position) {
		return getParise(position);
	}

	public PariseAdapter(Context context, List<PariseItem> praises) {
		this.praises = praises;
		this.context = context;
		imageLoader = ImageLoader.getInstance();
		// Caches in memory and on disk, shows default_me while loading and on failure, and decodes
		// as RGB_565, two bytes per pixel instead of four.
		displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).showImageOnLoading(R.drawable.default_me)
				.showImageOnFail(R.drawable.default_me).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	public void setLikeListener(RecyclerCallback likeListener) {
		this.likeListener = likeListener;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows instead of failing.
		return praises == null ? 0 : praises.size();
	}

	public PariseItem getParise(int position) {
		return praises.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_marriage_parise, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}

		final PariseItem praise = getParise(position);
		imageLoader.displayImage(UrlUtils.resolveUrl(praise.getHeadUrl()), holder.ivHeadImg,
				displayOptions);
		holder.tvUsername.setText(praise.getNickName());
		// The line is hidden only when both values are empty; otherwise getPosition wins and
		// getAltPosition fills in when it is empty.
		if (StringUtils.isEmpty(praise.getPosition()) && StringUtils.isEmpty(praise.getAltPosition())) {
			holder.tvPosition.setVisibility(View.GONE);
		} else {

			holder.tvPosition.setVisibility(View.VISIBLE);
			String positionText = StringUtils.isEmpty(praise.getPosition()) ? praise.getAltPosition() : praise.getPosition();
			holder.tvPosition.setText(positionText);
		}

		// The workplace is appended as is, so a null value is shown as the text null.
		holder.tvWorkplace.setText("工作生活在：" + praise.getWorkplace());
		String certfied = praise.getCertified();
		// Only the exact string 1 counts as certified; null or any other value hides the badge.
		if ("1".equals(certfied)) {
			holder.tvRenZheng.setVisibility(View.VISIBLE);
		} else {
			holder.tvRenZheng.setVisibility(View.GONE);
		}
		String liked = praise.getLikeStatus();
		// Both branches set selected state, icon, colour and text so a recycled row keeps none of
		// its earlier look: liked shows white text with no icon, otherwise ico_like sits on the
		// left with dark text.
		if ("1".equals(liked)) {
			holder.tvLike.setSelected(true);
			holder.tvLike.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			holder.tvLike.setTextColor(0xffffffff);
			holder.tvLike.setText("已喜欢");
		} else {
			holder.tvLike.setSelected(false);
			holder.tvLike.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.ico_like), null, null, null);
			holder.tvLike.setTextColor(Color.parseColor("#1d1d1d"));
			holder.tvLike.setText("喜欢");
		}
		// The listener captures this bind's position and passes the clicked view's id so the
		// receiver can tell which child was tapped.
		holder.tvLike.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (likeListener != null) {
					likeListener.onItemChildClick(v.getId(), position);
				}
			}
		});
		final String userId = praise.getUserId();
		// A null or empty user id always shows the button; otherwise it is hidden only on the row
		// matching the id in AppDataCache.
		if (!StringUtils.isEmpty(userId) && userId.equals(AppDataCache.getInstance().getUserId())) {
			holder.tvLike.setVisibility(View.GONE);
		} else {
			holder.tvLike.setVisibility(View.VISIBLE);
		}
		holder.ivHeadImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, PersonMarriageActivity.class);
				intent.putExtra("appUserId", userId);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Its fields are filled by ButterKnife.bind through the matching ViewBinder.
	 */
	static class ViewHolder {
		@BindView(value = R.id.ivHeadImg)
		ImageView ivHeadImg;
		@BindView(value = R.id.tvUsername)
		TextView tvUsername;
		@BindView(value = R.id.tvRenZheng)
		TextView tvRenZheng;
		@BindView(value = R.id.tvPosition)
		TextView tvPosition;
		@BindView(value = R.id.tvWorkplace)
		TextView tvWorkplace;
		@BindView(value = R.id.tvLike)
		TextView tvLike;

		public ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

}
