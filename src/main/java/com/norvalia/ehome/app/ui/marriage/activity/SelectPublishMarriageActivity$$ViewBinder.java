/*
 * Wires three clickable views in the activity's layout to the activity's closeActivity, doCamera
 * and goAlbum methods, and returns an unbinder that keeps those views. bind looks up each required
 * view by id in source, stores it on the unbinder and attaches a debouncing listener that forwards
 * the click to target. The later unbind call detaches all three listeners and drops the target, so
 * a binding can be cleared only once.
 */
package com.norvalia.ehome.app.ui.marriage.activity;

import android.view.View;

import butterknife.Unbinder;

import com.norvalia.ehome.app.R;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class SelectPublishMarriageActivity$$ViewBinder<T extends SelectPublishMarriageActivity>
    implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    ActivityUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string is used in the error Butter Knife raises when no view with this id
    // exists, so binding fails immediately instead of leaving a null view.
    view = finder.findRequiredView(source, R.id.ivClose, "method 'closeActivity'");
    unbinder.closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.closeActivity();
      }
    });
    view = finder.findRequiredView(source, R.id.ivCamera, "method 'doCamera'");
    unbinder.cameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.doCamera();
      }
    });
    view = finder.findRequiredView(source, R.id.ivPicture, "method 'goAlbum'");
    unbinder.pictureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.goAlbum();
      }
    });
    return unbinder;
  }

  /**
   * Kept protected so a subclass binder can return its own unbinder subclass, for example one that
   * clears extra listeners.
   */
  protected ActivityUnbinder<T> createUnbinder(T activity) {
    return new ActivityUnbinder<>(activity);
  }

  protected static class ActivityUnbinder<T extends SelectPublishMarriageActivity>
      implements Unbinder {
    private T target;

    View closeView;

    View cameraView;

    View pictureView;

    protected ActivityUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // Because target is nulled after clearing, a second unbind call ends up here and throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearClickListeners(target);
      this.target = null;
    }

    /**
     * Setting the listeners to null releases the anonymous listeners, each of which holds a
     * reference to the activity.
     */
    protected void clearClickListeners(T target) {
      closeView.setOnClickListener(null);
      cameraView.setOnClickListener(null);
      pictureView.setOnClickListener(null);
    }
  }
}
