/*
 * Butter Knife binder for ChannelActivity. bind finds the required llviewpager view in the source,
 * casts it to LinearLayout and stores it on the target. It returns a holder whose unbind sets that
 * field back to null.
 */
package com.norvalia.ehome.app.ui.discover.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.norvalia.ehome.app.R;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class ChannelActivity$$ViewBinder<T extends ChannelActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    BindingHolder<T> bindingHolder =  createBinding(target);
    
    View view;
    view = finder.findRequiredView(source, R.id.llviewpager, "field 'llviewpager'");
    target.llviewpager = (LinearLayout) finder.castView(view, R.id.llviewpager, "field 'llviewpager'");
    return bindingHolder;
  }

  protected BindingHolder<T> createBinding(T target) {
    return new BindingHolder<>(target);
  }

  protected static class BindingHolder<T extends ChannelActivity> implements Unbinder {
    private T target;

    protected BindingHolder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The holder drops its target after the first unbind, so a second call throws. The unbind(T)
      // overload is where a subclass can clear extra fields.
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(this.target);
      this.target = null;
    }

    protected void unbind(T target) {
      target.llviewpager = null;
    }
  }
}
