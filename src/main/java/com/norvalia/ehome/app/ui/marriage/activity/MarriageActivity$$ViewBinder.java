/*
 * Binds MarriageActivity's two TextView fields and five tap targets from the given source. bind
 * looks up each view as required, assigns the fields, and connects each tap target to one activity
 * method through a debouncing listener. It returns a holder that remembers the tap-target views,
 * so unbind can later clear the fields and listeners exactly once.
 */
package com.norvalia.ehome.app.ui.marriage.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import com.norvalia.ehome.app.R;
import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;

public class MarriageActivity$$ViewBinder<T extends com.norvalia.ehome.app.ui.marriage.activity.MarriageActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The holder is created first so that each tap-target view can be stored in it for clearing on
    // unbind.
    BindingHolder<T> holder = createBinding(target);
    // findRequiredView fails with the quoted description if the id is missing, and castView casts
    // the view to the field's TextView type.
    target.tv_love = finder.castView(finder.findRequiredView(source, R.id.tv_love, "field 'tv_love'"), R.id.tv_love, "field 'tv_love'");
    target.tvMessageNum = finder.castView(finder.findRequiredView(source, R.id.tv_message_number, "field 'tvMessageNum'"), R.id.tv_message_number, "field 'tvMessageNum'");
    holder.homeView = finder.findRequiredView(source, R.id.rl_home, "method 'backHome'");
    // The debouncing listener drops rapid repeat taps, so backHome runs once per burst of clicks.
    holder.homeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.backHome();
      }
    });
    holder.loveView = finder.findRequiredView(source, R.id.rl_love, "method 'getJingXuan'");
    holder.loveView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.getJingXuan();
      }
    });
    holder.publishView = finder.findRequiredView(source, R.id.rl_publish, "method 'doPublish'");
    holder.publishView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.doPublish();
      }
    });
    holder.messageView = finder.findRequiredView(source, R.id.rl_message, "method 'backMessage'");
    holder.messageView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.backMessage();
      }
    });
    holder.mineView = finder.findRequiredView(source, R.id.rl_mine, "method 'backMe'");
    holder.mineView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.backMe();
      }
    });
    return holder;
  }

  protected BindingHolder<T> createBinding(T target) {
    return new BindingHolder<T>(target);
  }

  protected static class BindingHolder<T extends com.norvalia.ehome.app.ui.marriage.activity.MarriageActivity> implements Unbinder {
    private T target;

    View homeView;

    View loveView;

    View publishView;

    View messageView;

    View mineView;

    protected BindingHolder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws, because target is set to null after the first one.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearBindings(target);
      target = null;
    }

    /**
     * Only the target's fields and the listeners are cleared; the holder still references the five
     * views.
     */
    protected void clearBindings(T target) {
      target.tv_love = null;
      target.tvMessageNum = null;
      homeView.setOnClickListener(null);
      loveView.setOnClickListener(null);
      publishView.setOnClickListener(null);
      messageView.setOnClickListener(null);
      mineView.setOnClickListener(null);
    }
  }
}
