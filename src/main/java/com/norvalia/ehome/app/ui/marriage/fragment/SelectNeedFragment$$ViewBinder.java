/*
 * Binds a SelectNeedFragment to its views for ButterKnife. bind stores the title text view on the
 * fragment and gives eleven views a debouncing click listener: the back view calls toBack and
 * every other view calls onClick with the tapped view. Those views are kept in the returned
 * ClickViewUnbinder. Its unbind clears the title field and all listeners once, and a second call
 * throws.
 */
package com.norvalia.ehome.app.ui.marriage.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import com.norvalia.ehome.app.R;
import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;

/**
 * Writes to the fragment's fields and calls its methods directly, so tvTitle, toBack and onClick
 * must stay visible from this package.
 */
public class SelectNeedFragment$$ViewBinder<T extends SelectNeedFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The holder is created first so each view can be recorded on it right after its listener is
    // set.
    ClickViewUnbinder<T> viewBinding = createHolder(target);
    View view;
    // findRequiredView fails when the view is missing instead of returning null, and the
    // description string names the field in that error.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.iv_back, "method 'toBack'");
    // DebouncingOnClickListener drops taps that come too close after a previous one, so a double
    // tap does not fire toBack or onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.toBack();
      }
    });
    // Remembered so that unbind can later detach this listener.
    viewBinding.backView = view;
    view = finder.findRequiredView(source, R.id.ll_need1, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        // Passes the listener's own view argument, so the fragment can tell the rows apart by id.
        target.onClick(view);
      }
    });
    viewBinding.needView1 = view;
    view = finder.findRequiredView(source, R.id.ll_need2, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    viewBinding.needView2 = view;
    view = finder.findRequiredView(source, R.id.ll_need3, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    viewBinding.needView3 = view;
    view = finder.findRequiredView(source, R.id.ll_need4, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    viewBinding.needView4 = view;
    view = finder.findRequiredView(source, R.id.ll_need5, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    viewBinding.needView5 = view;
    view = finder.findRequiredView(source, R.id.ll_need6, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    viewBinding.needView6 = view;
    view = finder.findRequiredView(source, R.id.ll_need7, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    viewBinding.needView7 = view;
    view = finder.findRequiredView(source, R.id.ll_need8, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    viewBinding.needView8 = view;
    view = finder.findRequiredView(source, R.id.ll_need9, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    viewBinding.needView9 = view;
    view = finder.findRequiredView(source, R.id.tv_suiyaun, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    viewBinding.suiyuanView = view;
    // Returning the holder leaves the caller responsible for releasing the bindings through
    // unbind.
    return viewBinding;
  }

  /** 保存绑定了点击监听的视图，解绑时清除监听 */
  protected static class ClickViewUnbinder<T extends SelectNeedFragment> implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind, so null marks bindings that are already
     * released.
     */
    private T target;

    /**
     * Each of these fields holds a view that bind gave a listener. bind fills all eleven before it
     * returns, so unbindViews uses them without null checks.
     */
    View backView;

    View needView1;

    View needView2;

    View needView3;

    View needView4;

    View needView5;

    View needView6;

    View needView7;

    View needView8;

    View needView9;

    View suiyuanView;

    protected ClickViewUnbinder(T target) {
      this.target = target;
    }

    /**
     * Nulls the title field and removes every listener set in bind, so these views no longer call
     * into the fragment.
     */
    protected void unbindViews(T target) {
      target.tvTitle = null;
      backView.setOnClickListener(null);
      needView1.setOnClickListener(null);
      needView2.setOnClickListener(null);
      needView3.setOnClickListener(null);
      needView4.setOnClickListener(null);
      needView5.setOnClickListener(null);
      needView6.setOnClickListener(null);
      needView7.setOnClickListener(null);
      needView8.setOnClickListener(null);
      needView9.setOnClickListener(null);
      suiyuanView.setOnClickListener(null);
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // A second call throws instead of clearing the views again.
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      unbindViews(target);
      // Cleared only after unbindViews returns, so if clearing throws, the guard stays unset.
      this.target = null;
    }
  }

  /** 创建解绑器 */
  protected ClickViewUnbinder<T> createHolder(T target) {
    // Protected, so a subclass binder can supply a different holder.
    return new ClickViewUnbinder<T>(target) ;
  }


}
