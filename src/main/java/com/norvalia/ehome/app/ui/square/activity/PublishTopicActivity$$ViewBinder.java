/*
 * Connects PublishTopicActivity to its layout. bind looks up each required view by id, casts it
 * into the matching activity field, and attaches click listeners that call finishPublish and
 * selectBgPic. The returned unbinder keeps the two clickable views, so unbind can detach their
 * listeners and null every bound field, and unbind may run once per bind.
 */
package com.norvalia.ehome.app.ui.square.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import com.norvalia.ehome.app.R;
import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;

public class PublishTopicActivity$$ViewBinder<T extends PublishTopicActivity> implements ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // Created before any lookup so the clickable views can be stored on it as they are found;
    // subclasses may supply their own through createUnbinder.
    PublishTopicUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
    // One lookup serves both the titleRight field and the finishPublish listener, so the error
    // message names both if the view is missing.
    view = finder.findRequiredView(source, R.id.toolbar_right, "field 'titleRight' and method 'finishPublish'");
    target.titleRight = (TextView) finder.castView(view, R.id.toolbar_right, "field 'titleRight'");
    unbinder.finishView = view;
    // The debouncing listener filters clicks that arrive in immediate succession before passing
    // one on to finishPublish.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.finishPublish();
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'titleView'");
    target.titleView = (TextView) finder.castView(view, R.id.toolbar_title, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.bgTopic, "field 'bgTopic'");
    target.bgTopic = (ImageView) finder.castView(view, R.id.bgTopic, "field 'bgTopic'");
    view = finder.findRequiredView(source, R.id.etTopicTitle, "field 'etTopicTitle'");
    target.etTopicTitle = (EditText) finder.castView(view, R.id.etTopicTitle, "field 'etTopicTitle'");
    view = finder.findRequiredView(source, R.id.etTopicSubTitle, "field 'etTopicSubTitle'");
    target.etTopicSubTitle = (EditText) finder.castView(view, R.id.etTopicSubTitle, "field 'etTopicSubTitle'");
    view = finder.findRequiredView(source, R.id.title_num, "field 'tvTitle_num'");
    target.tvTitle_num = (TextView) finder.castView(view, R.id.title_num, "field 'tvTitle_num'");
    view = finder.findRequiredView(source, R.id.subTitle_num, "field 'tvSubTitle_num'");
    target.tvSubTitle_num = (TextView) finder.castView(view, R.id.subTitle_num, "field 'tvSubTitle_num'");
    // This view has no field, only a listener, so the unbinder is the sole holder of the reference
    // needed to clear it later.
    view = finder.findRequiredView(source, R.id.llSelectBgPic, "method 'selectBgPic'");
    unbinder.selectBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectBgPic();
      }
    });
    return unbinder;
  }

  protected PublishTopicUnbinder<T> createUnbinder(T target) {
    return new PublishTopicUnbinder<T>(target);
  }

  protected static class PublishTopicUnbinder<T extends PublishTopicActivity> implements Unbinder {
    private T target;

    View finishView;

    View selectBgView;

    protected PublishTopicUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so a second call throws rather than touching
      // fields that are already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindFields(target);
      target = null;
    }

    protected void unbindFields(T target) {
      target.toolbar = null;
      finishView.setOnClickListener(null);
      target.titleRight = null;
      target.titleView = null;
      target.bgTopic = null;
      target.etTopicTitle = null;
      target.etTopicSubTitle = null;
      target.tvTitle_num = null;
      target.tvSubTitle_num = null;
      selectBgView.setOnClickListener(null);
    }
  }
}
