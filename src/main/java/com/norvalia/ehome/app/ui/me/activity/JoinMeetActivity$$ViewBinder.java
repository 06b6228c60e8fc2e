/*
 * Wires JoinMeetActivity's views and click handlers through ButterKnife. bind looks up each
 * required view in source, casts it and stores it in the target's field, then attaches debounced
 * listeners that call fillInfo and tvChange. The returned Binding keeps the two clickable views so
 * that unbind can detach their listeners and null the target's fields. Unbind works once: a second
 * call throws.
 */
package com.norvalia.ehome.app.ui.me.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;
import com.norvalia.ehome.app.R;
import butterknife.internal.Finder;

public class JoinMeetActivity$$ViewBinder<T extends JoinMeetActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // Created first so that the clickable views can be stored on it as they are found.
    Binding<T> unbinder = createUnbinder(target);
    target.toolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
    target.titleView = finder.castView(finder.findRequiredView(source, R.id.toolbar_title, "field 'titleView'"), R.id.toolbar_title, "field 'titleView'");
    target.ivRuhuiFlag = finder.castView(finder.findRequiredView(source, R.id.ivRuhuiFlag, "field 'ivRuhuiFlag'"), R.id.ivRuhuiFlag, "field 'ivRuhuiFlag'");
    // The description names the handler method. findRequiredView fails if the layout has no view
    // with this id.
    unbinder.submitView = finder.findRequiredView(source, R.id.tvSubmit, "method 'fillInfo'");
    // DebouncingOnClickListener suppresses rapid repeat clicks before it forwards to doClick.
    unbinder.submitView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.fillInfo();
      }
    });
    unbinder.changeView = finder.findRequiredView(source, R.id.tvChange, "method 'tvChange'");
    unbinder.changeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tvChange();
      }
    });
    return unbinder;
  }

  protected Binding<T> createUnbinder(T target) {
    return new Binding<T>(target);
  }

  /**
   * Holds the target until unbind. A null target marks the binding as already cleared.
   */
  protected static class Binding<T extends JoinMeetActivity> implements Unbinder {
    private T target;

    View submitView;

    View changeView;

    protected Binding(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbindFields(target);
      target = null;
    }

    /**
     * Clears the three view fields and removes both listeners. The anonymous listeners capture
     * target, so removing them lets the activity be released.
     */
    protected void unbindFields(T target) {
      target.toolbar = null;
      target.titleView = null;
      target.ivRuhuiFlag = null;
      submitView.setOnClickListener(null);
      changeView.setOnClickListener(null);
    }
  }
}
