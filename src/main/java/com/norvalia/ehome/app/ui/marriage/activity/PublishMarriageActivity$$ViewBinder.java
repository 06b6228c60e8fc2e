/*
 * Looks up each view the publish screen needs in the given source by resource id, casts it and
 * stores it in the matching field of the target activity. It also attaches click handlers that
 * forward to the target's publishMarriage, selectPhoto, deletePic and selectLocation. The returned
 * unbinder keeps the clickable views so unbind can later detach their handlers and null the
 * fields, and it may be called only once.
 */
package com.norvalia.ehome.app.ui.marriage.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;
import com.norvalia.ehome.app.R;
import butterknife.internal.Finder;

public class PublishMarriageActivity$$ViewBinder<T extends PublishMarriageActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so each clickable view can be recorded on it as soon as it is
    // found, which clearViews needs in order to remove listeners.
    PublishMarriageUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string goes into the error raised when the id is missing from the layout,
    // naming the field that could not be filled.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'titleView'");
    target.titleView = (TextView) finder.castView(view, R.id.toolbar_title, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.toolbar_right, "field 'toolBarRight' and method 'publishMarriage'");
    target.toolBarRight = (TextView) finder.castView(view, R.id.toolbar_right, "field 'toolBarRight'");
    unbinder.toolBarRightView = view;
    // The debouncing listener drops a second tap that arrives before the first has been handled,
    // so two taps in the same frame run publishMarriage once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.publishMarriage();
      }
    });;
    view = finder.findRequiredView(source, R.id.etMarriageContent, "field 'etMarriageContent'");
    target.etMarriageContent = (EditText) finder.castView(view, R.id.etMarriageContent, "field 'etMarriageContent'");
    view = finder.findRequiredView(source, R.id.tvContentLength, "field 'tvContentLength'");
    target.tvContentLength = (TextView) finder.castView(view, R.id.tvContentLength, "field 'tvContentLength'");
    view = finder.findRequiredView(source, R.id.ivMarriagePic, "field 'ivMarriagePic' and method 'selectPhoto'");
    target.ivMarriagePic = (ImageView) finder.castView(view, R.id.ivMarriagePic, "field 'ivMarriagePic'");
    unbinder.imageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectPhoto();
      }
    });;
    view = finder.findRequiredView(source, R.id.ivDelete, "field 'ivDelete' and method 'deletePic'");
    target.ivDelete = (ImageView) finder.castView(view, R.id.ivDelete, "field 'ivDelete'");
    unbinder.deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deletePic();
      }
    });;
    view = finder.findRequiredView(source, R.id.tvLocation, "field 'tvLocation'");
    target.tvLocation = (TextView) finder.castView(view, R.id.tvLocation, "field 'tvLocation'");
    // The location row is bound only for its click, so no target field receives it and only its
    // listener is cleared on unbind.
    view = finder.findRequiredView(source, R.id.rlLocation, "method 'selectLocation'");
    unbinder.locationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectLocation();
      }
    });;
    return unbinder;
  }
  protected PublishMarriageUnbinder<T> createUnbinder(T target) {
    return new PublishMarriageUnbinder(target);
  }
  protected static class PublishMarriageUnbinder<T extends PublishMarriageActivity> implements Unbinder {
    private T target;
    View toolBarRightView;
    View imageView;
    View deleteView;
    View locationView;
    protected PublishMarriageUnbinder(T target) {
      this.target = target;
    }
    @Override
    public final void unbind() {
      // A null target means clearViews already ran, so a second unbind throws instead of touching
      // the views again.
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(this.target);
      this.target = null;
    }
    /**
     * Listeners are removed through the stored view references rather than the target fields,
     * because the location row has no field.
     */
    protected void clearViews(T target) {
      target.toolbar = null;
      target.titleView = null;
      toolBarRightView.setOnClickListener(null);
      target.toolBarRight = null;
      target.etMarriageContent = null;
      target.tvContentLength = null;
      imageView.setOnClickListener(null);
      target.ivMarriagePic = null;
      deleteView.setOnClickListener(null);
      target.ivDelete = null;
      target.tvLocation = null;
      locationView.setOnClickListener(null);
    }
  }
}
