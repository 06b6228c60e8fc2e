/*
 * Connects the eight views of one merchant row to MerchantAdapter.ViewHolder: the picture, four
 * text labels, the two tag rows, and the layout the adapter hides for a discount text of "10".
 * bind resolves each id inside the source, casts it to the field's declared type and returns an
 * Unbinder holding the holder. unbind releases the same eight fields and then drops the holder, so
 * it can be called only once.
 */
package com.norvalia.ehome.app.ui.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.norvalia.ehome.app.R;
import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;

public class MerchantAdapter$ViewHolder$$ViewBinder<T extends MerchantAdapter.ViewHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder viewFinder, final T target, Object source) {
        // Made before the lookups but only returned once every one of the eight views has bound.
        ViewUnbinder<T> unbinder = createUnbinder(target);
        View view;

        // Each description string names its field in the error raised when that id is missing or
        // the view has the wrong type.
        view = viewFinder.findRequiredView(source, R.id.business_pic, "field 'business_pic'");
        target.business_pic = (ImageView) viewFinder.castView(view, R.id.business_pic, "field 'business_pic'");

        view = viewFinder.findRequiredView(source, R.id.business_title, "field 'business_title'");
        target.business_title = (TextView) viewFinder.castView(view, R.id.business_title, "field 'business_title'");

        view = viewFinder.findRequiredView(source, R.id.business_discount, "field 'business_discount'");
        target.business_discount = (TextView) viewFinder.castView(view, R.id.business_discount, "field 'business_discount'");

        view = viewFinder.findRequiredView(source, R.id.business_trade, "field 'business_trade'");
        target.business_trade = (TextView) viewFinder.castView(view, R.id.business_trade, "field 'business_trade'");

        view = viewFinder.findRequiredView(source, R.id.business_distance, "field 'business_distance'");
        target.business_distance = (TextView) viewFinder.castView(view, R.id.business_distance, "field 'business_distance'");

        view = viewFinder.findRequiredView(source, R.id.business_tag, "field 'business_tag'");
        // business_tag and business_tag_two are cast to LinearLayout because the adapter adds tag
        // views into them. A layout where either id is some other view type fails here.
        target.business_tag = (LinearLayout) viewFinder.castView(view, R.id.business_tag, "field 'business_tag'");

        view = viewFinder.findRequiredView(source, R.id.business_tag_two, "field 'business_tag_two'");
        target.business_tag_two = (LinearLayout) viewFinder.castView(view, R.id.business_tag_two, "field 'business_tag_two'");

        view = viewFinder.findRequiredView(source, R.id.ll_business_zhe, "field 'll_business_zhe'");
        target.ll_business_zhe = (LinearLayout) viewFinder.castView(view, R.id.ll_business_zhe, "field 'll_business_zhe'");
        return unbinder;
    }

    /**
     * Called before any lookup. Overriding it lets a subclass return an unbinder that releases
     * more fields.
     */
    protected ViewUnbinder<T> createUnbinder(T target) {
        return new ViewUnbinder<T>(target);
    }

    protected static class ViewUnbinder<T extends MerchantAdapter.ViewHolder> implements Unbinder {

        private T target;

        protected ViewUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // target becomes null after the first unbind, so a repeated call throws instead of
            // releasing again.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            releaseViews(target);
            this.target = null;
        }

        protected void releaseViews(T target) {
            target.business_pic = null;
            target.business_title = null;
            target.business_discount = null;
            target.business_trade = null;
            target.business_distance = null;
            target.business_tag = null;
            target.business_tag_two = null;
            target.ll_business_zhe = null;
        }
    }
}
