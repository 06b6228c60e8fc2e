/*
 * Shows review comments as rows with the author's name, avatar, relative time, text and a star
 * rating. setComments supplies the list, and getView recycles rows through a holder tag and fills
 * the texts. It loads getHeadPic() through UrlUtils.resolveUrl with options that show default_me
 * while loading or on failure. It then turns the string score into a rating; a score that
 * StringUtils.isEmpty treats as empty leaves the rating at 0.
 */
package com.norvalia.ehome.app.ui.home.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ReviewComment;
import com.norvalia.ehome.app.utils.DisPlayTimeUtil;
import com.norvalia.ehome.app.utils.StringUtils;
import com.norvalia.ehome.app.utils.UrlUtils;

import java.util.List;

public class LoveHutCommentAdapter extends BaseAdapter {
	Context context;
	List<ReviewComment> comments;

    @Override
    public Object getItem(int position) {
        return getCommentAt(position);
    }

    /**
     * Built once: memory and disk caching, default_me as the loading and failure image, and
     * RGB_565 decoding.
     */
    private final DisplayImageOptions options;


	public LoveHutCommentAdapter(Context con) {
		this.context = con;
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.showImageOnLoading(R.drawable.default_me).showImageOnFail(R.drawable.default_me)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	public void setComments(List<ReviewComment> items) {
		this.comments = items;
	}

	@Override
	public int getCount() {

		return comments == null ? 0 : comments.size();
	}

	/**
	 * Throws on a null list or a bad index; getCount reports zero for a null list, which keeps
	 * getView away.
	 */
	public ReviewComment getCommentAt(int index) {

		return comments.get(index);
	}

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LoveHutCommentViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.home_lovehut_comment_item, null);
            holder = new LoveHutCommentViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.name_tv_1);
            holder.ratingBar = (RatingBar) convertView.findViewById(R.id.ratingBar);
            holder.timeView = (TextView) convertView.findViewById(R.id.time_tv_1);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.head_iv_1);
            holder.contentView = (TextView)convertView.findViewById(R.id.comment_tv_1);
			convertView.setTag(holder);
		} else {
			holder = (LoveHutCommentViewHolder) convertView.getTag();
		}

        ReviewComment comment = getCommentAt(position);

        holder.contentView.setText(comment.getContent());
        // getCreateTime() is turned into text by string concatenation before formatting, so it is
        // passed as whatever text its type prints.
        holder.timeView.setText(DisPlayTimeUtil.formatRelativeTime(comment.getCreateTime() + "", "yyyy-MM-dd HH:mm:ss"));
        holder.nameView.setText(comment.getUserName());
        ImageLoader.getInstance().displayImage(UrlUtils.resolveUrl(comment.getHeadPic()), holder.avatarView, options);
        // the score is out of 10; the rating bar shows half of it in half-star steps
        float score = 0;
        if(!StringUtils.isEmpty(comment.getScore())){
            // Float.valueOf throws NumberFormatException for non-numeric text, which would end
            // this getView call.
            float scoreF = Float.valueOf(comment.getScore());
            // Worked example: "7" gives 7/2=3.5, cast to 3, then 7%2=1 adds 0.5 for 3.5 stars; "8"
            // gives 4; "7.6" gives 3 plus 0.5, since (int)1.6 is 1.
            score = score + (int) (scoreF/2);
            if((int)(scoreF%2) == 1){
                score+=0.5;
            }
        }

        // Set on every bind, including 0, so a recycled row never keeps the previous comment's
        // stars.
        holder.ratingBar.setRating(score);


		return convertView;
	}


	class LoveHutCommentViewHolder {
        TextView nameView;
        RatingBar ratingBar;
        TextView timeView;
        ImageView avatarView;
        TextView contentView;
		TextView extraView;
	}


}
