/*
 * Binds the nine views of a chat text row to MessageAdapter.ViewHolderText: the time, the left and
 * right avatars, the text bubbles and their containers, the resend icon and the send progress bar.
 * The holder's constructor starts this through ButterKnife.bind. The returned Unbinder nulls the
 * same nine fields once, and a second unbind throws.
 */
package com.norvalia.ehome.app.chat.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.norvalia.ehome.app.R;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;
import com.norvalia.ehome.app.view.MyTextView;
import com.norvalia.ehome.app.view.RoundImageView;

/**
 * T is limited to ViewHolderText so that its package-private fields can be set directly;
 * RoundImageView and MyTextView are cast to their own classes.
 */
public class MessageAdapter$ViewHolderText$$ViewBinder<T extends MessageAdapter.ViewHolderText> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    UnbinderImpl<T> unbinder = createUnbinder(target);
    View view;
    // A layout without one of these nine ids makes bind fail at that field, with the quoted holder
    // field name in the error.
    view = finder.findRequiredView(source, R.id.tv_lefttxt_time, "field 'tvLeftTime'");
    target.tvLeftTime = (TextView) finder.castView(view, R.id.tv_lefttxt_time, "field 'tvLeftTime'");
    view = finder.findRequiredView(source, R.id.iv_userhead_txt_left, "field 'ivLeftIcon'");
    target.ivLeftIcon = (RoundImageView) finder.castView(view, R.id.iv_userhead_txt_left, "field 'ivLeftIcon'");
    view = finder.findRequiredView(source, R.id.btn_left_text, "field 'btnLeftText'");
    target.btnLeftText = (MyTextView) finder.castView(view, R.id.btn_left_text, "field 'btnLeftText'");
    view = finder.findRequiredView(source, R.id.iv_userhead_txt_right, "field 'ivRightIcon'");
    target.ivRightIcon = (RoundImageView) finder.castView(view, R.id.iv_userhead_txt_right, "field 'ivRightIcon'");
    view = finder.findRequiredView(source, R.id.btn_right_text, "field 'btnRightText'");
    target.btnRightText = (MyTextView) finder.castView(view, R.id.btn_right_text, "field 'btnRightText'");
    view = finder.findRequiredView(source, R.id.relayout_txt_left, "field 'rlyouttxtLeft'");
    target.rlyouttxtLeft = (RelativeLayout) finder.castView(view, R.id.relayout_txt_left, "field 'rlyouttxtLeft'");
    view = finder.findRequiredView(source, R.id.relayout_txt_right, "field 'rlyouttxtRight'");
    target.rlyouttxtRight = (RelativeLayout) finder.castView(view, R.id.relayout_txt_right, "field 'rlyouttxtRight'");
    // The resend icon and the progress bar belong only to the right-hand (sent) side and are bound
    // on every row, whichever side that row shows.
    view = finder.findRequiredView(source, R.id.iv_txt_right_resend, "field 'ivRightResend'");
    target.ivRightResend = (ImageView) finder.castView(view, R.id.iv_txt_right_resend, "field 'ivRightResend'");
    view = finder.findRequiredView(source, R.id.pb_txt_right_cache, "field 'pbTxtRightCache'");
    target.pbTxtRightCache = (ProgressBar) finder.castView(view, R.id.pb_txt_right_cache, "field 'pbTxtRightCache'");
    return unbinder;
  }

  protected UnbinderImpl<T> createUnbinder(T target) {
    return new UnbinderImpl<T>(target);
  }

  /**
   * The target is held only until unbind, so the unbinder itself does not keep the holder alive
   * after that.
   */
  protected static class UnbinderImpl<T extends MessageAdapter.ViewHolderText> implements Unbinder {
    private T target;

    protected UnbinderImpl(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The null check makes unbind usable once; after the first call the target is gone and a
      // second call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    /**
     * The fields are nulled in the same order that bind assigns them, covering all nine.
     */
    protected void clearFields(T target) {
      target.tvLeftTime = null;
      target.ivLeftIcon = null;
      target.btnLeftText = null;
      target.ivRightIcon = null;
      target.btnRightText = null;
      target.rlyouttxtLeft = null;
      target.rlyouttxtRight = null;
      target.ivRightResend = null;
      target.pbTxtRightCache = null;
    }
  }
}
