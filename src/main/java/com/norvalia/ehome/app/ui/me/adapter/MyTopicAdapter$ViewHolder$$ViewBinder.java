/*
 * Assigns the five view fields of a MyTopicAdapter.ViewHolder, four text views and one image, from
 * a source, and returns an Unbinder that nulls them again. Each field is found through the Finder
 * by its id and cast to the field's type. The returned BindingReleaser keeps the holder until its
 * single permitted unbind call.
 */
package com.norvalia.ehome.app.ui.me.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.norvalia.ehome.app.R;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class MyTopicAdapter$ViewHolder$$ViewBinder<T extends MyTopicAdapter.ViewHolder> implements ViewBinder<T> {
    // Looks up each required view in the source and casts it into the holder's field
    @Override public Unbinder bind(Finder finder, T target, Object source) {
        // The releaser is built around the same target before the fields are assigned and is
        // returned once all five are set.
        BindingReleaser<T> releaser = createUnbinder(target);
        target.tvTimeDate = (TextView) finder.castView(finder.findRequiredView(source, R.id.tvTimeDate, "field 'tvTimeDate'"), R.id.tvTimeDate, "field 'tvTimeDate'");
        target.tvTimeMonth = (TextView) finder.castView(finder.findRequiredView(source, R.id.tvTimeMonth, "field 'tvTimeMonth'"), R.id.tvTimeMonth, "field 'tvTimeMonth'");
        target.tvMytopicContent = (TextView) finder.castView(finder.findRequiredView(source, R.id.tvMytopicContent, "field 'tvMytopicContent'"), R.id.tvMytopicContent, "field 'tvMytopicContent'");
        target.ivMytopicImg = (ImageView) finder.castView(finder.findRequiredView(source, R.id.ivMytopicImg, "field 'ivMytopicImg'"), R.id.ivMytopicImg, "field 'ivMytopicImg'");
        target.tvMytopicText = (TextView) finder.castView(finder.findRequiredView(source, R.id.tvMytopicText, "field 'tvMytopicText'"), R.id.tvMytopicText, "field 'tvMytopicText'");
        return releaser;
    }

    /**
     * Overridable, so that a subclass can return a releaser that clears more fields.
     */
    protected BindingReleaser<T> createUnbinder(T target) {
        return new BindingReleaser<T>(target);
    }

    /**
     * Keeps the holder only until unbind, after which it has no reference to it.
     */
    protected static class BindingReleaser<T extends MyTopicAdapter.ViewHolder> implements Unbinder {
      private T target;

      protected BindingReleaser(T target) {
        this.target = target;
      }

      /**
       * A second call finds the target already cleared and throws IllegalStateException.
       */
      @Override public final void unbind() {
        if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
        clearFields(this.target);
        this.target = null;
      }

      /**
       * Nulls the same five fields that bind set, releasing the holder's references to the row's
       * views.
       */
      protected void clearFields(T target) {
        target.tvTimeDate = null;
        target.tvTimeMonth = null;
        target.tvMytopicContent = null;
        target.ivMytopicImg = null;
        target.tvMytopicText = null;
      }
    }
}
