/*
 * Binds FilterView's views and click handlers from its inflated layout and returns an unbinder
 * that later undoes this. bind looks up each required view by id and casts it into the matching
 * target field. It attaches debounced click listeners that call the target's mask, category,
 * distance and discount handlers. The four clickable views are also kept in the unbinder so unbind
 * can detach their listeners. unbind may be called only once per bind.
 */
package com.norvalia.ehome.app.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;
import com.norvalia.ehome.app.R;
import butterknife.internal.Finder;

public class FilterView$$ViewBinder<T extends FilterView> implements ViewBinder<T> {
    @Override
    @SuppressWarnings("ConstantConditions")
    public Unbinder bind(Finder finder, final T target, Object source) {
        // The unbinder is created first so each clickable view can be recorded on it as it is
        // found; createUnbinder is the hook a subclass can override to supply its own unbinder
        // type.
        BindingUnbinder<T> unbinder = createUnbinder(target);
        // findRequiredView throws when the id is missing from the source, and the quoted
        // description names the field in that error; castView then checks the view's type against
        // the same field.
        target.tvDiscountFirst = (TextView) finder.castView(finder.findRequiredView(source, R.id.tv_discount_first, "field 'tvDiscountFirst'"), R.id.tv_discount_first, "field 'tvDiscountFirst'");
        target.tvDistanceFirst = (TextView) finder.castView(finder.findRequiredView(source, R.id.tv_distance_first, "field 'tvDistanceFirst'"), R.id.tv_distance_first, "field 'tvDistanceFirst'");
        target.tvAllCategory = (TextView) finder.castView(finder.findRequiredView(source, R.id.tv_all_category, "field 'tvAllCategory'"), R.id.tv_all_category, "field 'tvAllCategory'");
        target.ivCategoryArrow = (ImageView) finder.castView(finder.findRequiredView(source, R.id.iv_category_arrow, "field 'ivCategoryArrow'"), R.id.iv_category_arrow, "field 'ivCategoryArrow'");
        target.llContentListView = (LinearLayout) finder.castView(finder.findRequiredView(source, R.id.ll_content_list_view, "field 'llContentListView'"), R.id.ll_content_list_view, "field 'llContentListView'");
        target.listview = (ListView) finder.castView(finder.findRequiredView(source, R.id.lv_category, "field 'listview'"), R.id.lv_category, "field 'listview'");
        View view;
        // The mask view is both a field and a click target, so it is assigned to the target and
        // also kept on the unbinder for listener removal.
        view = finder.findRequiredView(source, R.id.view_mask_bg, "field 'viewMaskBg' and method 'clickMask'");
        target.viewMaskBg = view;
        unbinder.maskView = view;
        // ButterKnife's debouncing listener ignores further clicks until the main thread
        // re-enables it after the current one, so a rapid double tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.clickMask();
            }
        });
        // The category header is never stored on the target; only the unbinder keeps it, so its
        // listener can be removed later.
        view = finder.findRequiredView(source, R.id.ll_all_category, "method 'showOrHideList'");
        unbinder.allCategoryButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.showOrHideList();
            }
        });
        view = finder.findRequiredView(source, R.id.ll_distance_first, "method 'sortByDistance'");
        unbinder.distanceButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.sortByDistance();
            }
        });
        view = finder.findRequiredView(source, R.id.ll_discount_first, "method 'sortByDiscount'");
        unbinder.discountButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.sortByDiscount();
            }
        });
        return unbinder;
    }

    protected BindingUnbinder<T> createUnbinder(T target) {
        return new BindingUnbinder<>(target);
    }

    /**
     * Holds the target and the clicked views until unbind; a null target marks the bindings as
     * already cleared.
     */
    protected static class BindingUnbinder<T extends FilterView> implements Unbinder {

        private T target;
        View maskView;
        View allCategoryButton;
        View distanceButton;
        View discountButton;

        protected BindingUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind fails here instead of clearing twice, because the first one sets
            // target to null.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            clearBindings(target);
            target = null;
        }

        @SuppressWarnings("ConstantConditions")
        protected void clearBindings(T target) {
            target.tvDiscountFirst = null;
            target.tvDistanceFirst = null;
            target.tvAllCategory = null;
            target.ivCategoryArrow = null;
            target.llContentListView = null;
            target.listview = null;
            // Listeners are detached through the views the unbinder kept, since the header and
            // sort buttons have no target field to reach them by.
            maskView.setOnClickListener(null);
            target.viewMaskBg = null;
            allCategoryButton.setOnClickListener(null);
            distanceButton.setOnClickListener(null);
            discountButton.setOnClickListener(null);
        }
    }
}
