/*
 * Binds the views of ApplyServicesActivity. bind looks up each required view by id, casts it into
 * the matching field on the target, and gives the instruction icon a debounced click listener that
 * calls showInstruction. It returns an ActivityUnbinder that holds the target and that clicked
 * view. Calling unbind once sets every bound field back to null and removes the listener; a second
 * call throws.
 */
package com.norvalia.ehome.app.ui.home.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.norvalia.ehome.app.R;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class ApplyServicesActivity$$ViewBinder<T extends ApplyServicesActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so the click view can be stored on it during
    // binding; createUnbinder is protected so a subclass binder can return its own unbinder type.
    ActivityUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The last argument names the field or method, and ButterKnife puts it in the error it raises
    // when the id is not found in source.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.toolbar_title, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.tabLayout, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.tabLayout, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'pager'");
    target.pager = finder.castView(view, R.id.viewpager, "field 'pager'");
    view = finder.findRequiredView(source, R.id.channel_big_bg, "field 'channel_big_bg'");
    target.channel_big_bg = finder.castView(view, R.id.channel_big_bg, "field 'channel_big_bg'");
    view = finder.findRequiredView(source, R.id.channelmain_name, "field 'mChannelname'");
    target.mChannelname = finder.castView(view, R.id.channelmain_name, "field 'mChannelname'");
    view = finder.findRequiredView(source, R.id.channel_brief, "field 'mBrief'");
    target.mBrief = finder.castView(view, R.id.channel_brief, "field 'mBrief'");
    view = finder.findRequiredView(source, R.id.channel_detail, "field 'mDetail'");
    target.mDetail = finder.castView(view, R.id.channel_detail, "field 'mDetail'");
    view = finder.findRequiredView(source, R.id.channel_logo, "field 'channel_logo'");
    target.channel_logo = finder.castView(view, R.id.channel_logo, "field 'channel_logo'");
    // This view is only looked up, not cast, because only its listener is set; it is kept on the
    // unbinder so clearFields can detach that listener.
    view = finder.findRequiredView(source, R.id.ivInstruction, "method 'showInstruction'");
    unbinder.clickTarget = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // handled, so fast double taps open one dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.showInstruction();
      }
    });
    return unbinder;
  }

  protected ActivityUnbinder<T> createUnbinder(T t) {
    return new ActivityUnbinder<>(t);
  }

  protected static class ActivityUnbinder<T extends ApplyServicesActivity> implements Unbinder {
    /**
     * Assigned directly by bind, which is why it is package-visible rather than private.
     */
    View clickTarget;

    private T target;

    protected ActivityUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target also serves as the unbound flag: it is set to null after clearing, so a repeated
      // unbind fails here instead of clearing twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      target.toolbar = null;
      target.titleView = null;
      target.mTabLayout = null;
      target.pager = null;
      target.channel_big_bg = null;
      target.mChannelname = null;
      target.mBrief = null;
      target.mDetail = null;
      target.channel_logo = null;

      // Removing the listener drops the anonymous listener's reference to the activity.
      clickTarget.setOnClickListener(null);
    }
  }
}
