/*
 * Fills the four view fields of a MyAnonymousAdapter.ViewHolder from a source and returns an
 * Unbinder that can null them again. bind performs each lookup through the Finder and casts the
 * result to the field's type. The returned BindingReleaser keeps the holder until unbind clears
 * the same four fields.
 */
package com.norvalia.ehome.app.ui.me.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.norvalia.ehome.app.R;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class MyAnonymousAdapter$ViewHolder$$ViewBinder<T extends MyAnonymousAdapter.ViewHolder> implements ViewBinder<T> {
    // Looks up each required view in the source and casts it into the holder's field
    @Override public Unbinder bind(Finder finder, T target, Object source) {
        // The releaser is created first and keeps a reference to the holder; the field assignments
        // below fill that same holder.
        BindingReleaser<T> releaser = createUnbinder(target);
        target.ivAnonymousImg = (ImageView) finder.castView(finder.findRequiredView(source, R.id.ivAnonymousImg, "field 'ivAnonymousImg'"), R.id.ivAnonymousImg, "field 'ivAnonymousImg'");
        target.tvTimeDate = (TextView) finder.castView(finder.findRequiredView(source, R.id.tvTimeDate, "field 'tvTimeDate'"), R.id.tvTimeDate, "field 'tvTimeDate'");
        target.tvTimeMonth = (TextView) finder.castView(finder.findRequiredView(source, R.id.tvTimeMonth, "field 'tvTimeMonth'"), R.id.tvTimeMonth, "field 'tvTimeMonth'");
        target.tvCircleText = (TextView) finder.castView(finder.findRequiredView(source, R.id.tvCircleText, "field 'tvCircleText'"), R.id.tvCircleText, "field 'tvCircleText'");
        return releaser;
    }

    /**
     * Protected so that a subclass can supply its own releaser, for example one that also clears
     * extra fields.
     */
    protected BindingReleaser<T> createUnbinder(T target) {
        return new BindingReleaser<T>(target);
    }

    /**
     * Holds the bound holder until unbind runs, after which it keeps no reference to it.
     */
    protected static class BindingReleaser<T extends MyAnonymousAdapter.ViewHolder> implements Unbinder {
      private T target;

      protected BindingReleaser(T target) {
        this.target = target;
      }

      /**
       * Can be called only once: the first call clears the fields and drops the target, and a
       * second call finds the target null and throws.
       */
      @Override public final void unbind() {
        if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
        clearFields(this.target);
        this.target = null;
      }

      /**
       * Nulls exactly the fields that bind assigned, so the holder no longer refers to the views.
       */
      protected void clearFields(T target) {
        target.ivAnonymousImg = null;
        target.tvTimeDate = null;
        target.tvTimeMonth = null;
        target.tvCircleText = null;
      }
    }
}
