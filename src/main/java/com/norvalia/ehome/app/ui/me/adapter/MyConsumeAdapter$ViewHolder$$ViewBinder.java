/*
 * Fills the ten view fields of a MyConsumeAdapter.ViewHolder, one image and nine text views, and
 * returns an Unbinder that clears them. bind first creates a BindingReleaser holding the target.
 * It then looks up each view through the Finder by its id, casts it to the field's type and
 * assigns it. Calling unbind on the returned releaser nulls the same ten fields and drops the
 * target, and it can succeed only once.
 */
package com.norvalia.ehome.app.ui.me.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.norvalia.ehome.app.R;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class MyConsumeAdapter$ViewHolder$$ViewBinder<T extends MyConsumeAdapter.ViewHolder> implements ViewBinder<T> {
    // Looks up each required view in the source and casts it into the holder's field
    @Override public Unbinder bind(Finder finder, T target, Object source) {
        // The releaser is made before the lookups and refers to the same holder that the
        // assignments below fill, so the caller gets back a handle to exactly these fields.
        BindingReleaser<T> releaser = createUnbinder(target);
        // Each call passes the field's description along with the id, so a failed lookup or cast
        // can say which field was affected.
        target.ivBusinessPic = (ImageView) finder.castView(finder.findRequiredView(source, R.id.ivBusinessPic, "field 'ivBusinessPic'"), R.id.ivBusinessPic, "field 'ivBusinessPic'");
        target.tvBusinessTitle = (TextView) finder.castView(finder.findRequiredView(source, R.id.tvBusinessTitle, "field 'tvBusinessTitle'"), R.id.tvBusinessTitle, "field 'tvBusinessTitle'");
        target.tvOriginalPrice = (TextView) finder.castView(finder.findRequiredView(source, R.id.tvOriginalPrice, "field 'tvOriginalPrice'"), R.id.tvOriginalPrice, "field 'tvOriginalPrice'");
        target.tvPayMoney = (TextView) finder.castView(finder.findRequiredView(source, R.id.tvPayMoney, "field 'tvPayMoney'"), R.id.tvPayMoney, "field 'tvPayMoney'");
        target.tvOrderNum = (TextView) finder.castView(finder.findRequiredView(source, R.id.tvOrderNum, "field 'tvOrderNum'"), R.id.tvOrderNum, "field 'tvOrderNum'");
        target.tvTransactionNum = (TextView) finder.castView(finder.findRequiredView(source, R.id.tvTransactionNum, "field 'tvTransactionNum'"), R.id.tvTransactionNum, "field 'tvTransactionNum'");
        target.tvPayTime = (TextView) finder.castView(finder.findRequiredView(source, R.id.tvPayTime, "field 'tvPayTime'"), R.id.tvPayTime, "field 'tvPayTime'");
        target.tvPayWay = (TextView) finder.castView(finder.findRequiredView(source, R.id.tvPayWay, "field 'tvPayWay'"), R.id.tvPayWay, "field 'tvPayWay'");
        target.tvBusinessDiscount = (TextView) finder.castView(finder.findRequiredView(source, R.id.tvBusinessDiscount, "field 'tvBusinessDiscount'"), R.id.tvBusinessDiscount, "field 'tvBusinessDiscount'");
        target.tvDiscountMoney = (TextView) finder.castView(finder.findRequiredView(source, R.id.tvDiscountMoney, "field 'tvDiscountMoney'"), R.id.tvDiscountMoney, "field 'tvDiscountMoney'");
        return releaser;
    }

    /**
     * A protected hook, so that a subclass can return a releaser that also clears extra fields it
     * binds.
     */
    protected BindingReleaser<T> createUnbinder(T target) {
        return new BindingReleaser<T>(target);
    }

    /**
     * Owns the only reference this binder keeps to the holder; it lives until unbind sets it to
     * null.
     */
    protected static class BindingReleaser<T extends MyConsumeAdapter.ViewHolder> implements Unbinder {
      /**
       * Null after unbind, which is how a second unbind call is detected.
       */
      private T target;

      protected BindingReleaser(T target) {
        this.target = target;
      }

      /**
       * Final so that the single-use check cannot be overridden; subclasses change what is cleared
       * through clearFields instead.
       */
      @Override public final void unbind() {
        // A second unbind call finds the target already null and throws instead of silently doing
        // nothing.
        if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
        clearFields(this.target);
        this.target = null;
      }

      /**
       * Nulls all ten fields assigned in bind, in the same order, so the holder no longer refers
       * to the row's views.
       */
      protected void clearFields(T target) {
        target.ivBusinessPic = null;
        target.tvBusinessTitle = null;
        target.tvOriginalPrice = null;
        target.tvPayMoney = null;
        target.tvOrderNum = null;
        target.tvTransactionNum = null;
        target.tvPayTime = null;
        target.tvPayWay = null;
        target.tvBusinessDiscount = null;
        target.tvDiscountMoney = null;
      }
    }
}
