/*
 * A star-rating dialog that shows the chosen stars as a score on a doubled scale and reports the
 * stored rating through a listener. It can be switched between an editable mode and a read-only
 * mode. The rating field is shared between the star listener, setScoreText and setReadOnly.
 * setReadOnly parses it, so a numeric value must be set before calling it.
 */
package com.norvalia.ehome.app;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

public class RatingDialog extends Dialog {

	TextView scoreView;
	RatingBar ratingBar;
	TextView okView;
	TextView hintView;
	OnScoreSubmitListener scoreListener;
	/**
	 * The value passed to onScoreSubmit. The star listener stores the star count here, while
	 * setScoreText stores the caller's string as given.
	 */
	String rating;

	public RatingDialog(Context context) {
		this(context, 0);
	}

	public RatingDialog(Context context, int theme) {
		super(context, theme);
		initView(context);
	}

	public void initView(final Context context) {
		this.setCanceledOnTouchOutside(false);
		View v = View.inflate(context, R.layout.widget_dialog_ratingbar, null);
		setContentView(v);
		scoreView = (TextView)v.findViewById(R.id.tvScore);
		ratingBar = (RatingBar)v.findViewById(R.id.ratingBar);
		okView = (TextView)v.findViewById(R.id.tvOK);
		hintView = (TextView)v.findViewById(R.id.tvText);
		ImageView closeImage = (ImageView)v.findViewById(R.id.ivClose);
		closeImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RatingDialog.this.dismiss();
			}
		});
		ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rate, boolean b) {
				// For example, 3.5 stars stores "3.5" as the rating and shows "7.0" as the score.
				rating = String.valueOf(ratingBar.getRating());
				scoreView.setText(String.valueOf(rate * 2));
			}
		});
		okView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener set, OK neither submits nor closes.
				if (scoreListener != null) {
					scoreListener.onScoreSubmit(rating);
					RatingDialog.this.dismiss();
				}
			}
		});
		Window window = this.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
		lp.alpha = 1.0f;
		lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
	}

	/**
	 * set score value
	 * @param rating
	 */
	public void setScoreText(String rating) {
		this.rating = rating;
		scoreView.setText(rating);
	}

	/**
	 * whether show submit button
	 * @param status
	 */
	public void setReadOnly(boolean status) {
		// Halves the stored value to place the stars, e.g. "8" gives 4 stars. A null or
		// non-numeric rating makes Float.valueOf throw.
		ratingBar.setRating(Float.valueOf(rating) / 2);
		if (status) {
			hintView.setText("您的评分为");
			// INVISIBLE rather than GONE keeps the button's space, so the layout does not shift
			// between modes.
			okView.setVisibility(View.INVISIBLE);
			ratingBar.setIsIndicator(true);
		} else {
			hintView.setText("请点击星星评分");
			okView.setVisibility(View.VISIBLE);
			ratingBar.setIsIndicator(false);
		}
	}

	/**
	 * set button submit action
	 * @param listener
	 */
	public void setOnScoreSubmitListener(OnScoreSubmitListener listener) {
		this.scoreListener = listener;
	}

	/**
	 * ok button action
	 */
	public interface OnScoreSubmitListener {
		public void onScoreSubmit(String score);
	}
}
