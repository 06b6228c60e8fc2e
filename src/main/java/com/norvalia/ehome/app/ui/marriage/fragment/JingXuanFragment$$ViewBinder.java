/*
 * Binds the views and click handlers of a JingXuanFragment after its layout is inflated, and
 * returns an Unbinder that undoes that binding. bind looks up each required view by resource id
 * and casts it into the matching target field. For the four clickable views, it attaches a
 * debouncing click listener and keeps the view in a BindingHolder. The holder's unbind may run
 * only once: it nulls the target's view fields and removes the listeners it kept, and a second
 * call throws.
 */
package com.norvalia.ehome.app.ui.marriage.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;
import com.norvalia.ehome.app.R;
import butterknife.internal.Finder;
import com.norvalia.ehome.app.view.PullToSwitchLayout;
import com.norvalia.ehome.app.view.TipsLayout;

public class JingXuanFragment$$ViewBinder<T extends JingXuanFragment> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // The holder is created first so each clickable view can be stored in it as soon as it is
        // found; unbind later needs these references to detach the listeners.
        BindingHolder<T> bindingHolder = createHolder(target);
        View view;

        // findRequiredView fails instead of returning null when the id is missing, so every field
        // set below is non-null once bind returns; the description string only names the field in
        // that failure.
        view = finder.findRequiredView(source, R.id.tl_loading, "field 'tl_loading'");
        target.tl_loading = (TipsLayout) finder.castView(view, R.id.tl_loading, "field 'tl_loading'");

        view = finder.findRequiredView(source, R.id.ptsl, "field 'ptsl'");
        target.ptsl = (PullToSwitchLayout) finder.castView(view, R.id.ptsl, "field 'ptsl'");

        view = finder.findRequiredView(source, R.id.listview, "field 'mListView'");
        target.mListView = (ListView) finder.castView(view, R.id.listview, "field 'mListView'");

        view = finder.findRequiredView(source, R.id.tvPageIndex, "field 'tvPageIndex'");
        target.tvPageIndex = (TextView) finder.castView(view, R.id.tvPageIndex, "field 'tvPageIndex'");

        view = finder.findRequiredView(source, R.id.tvPageSize, "field 'tvPageSize'");
        target.tvPageSize = (TextView) finder.castView(view, R.id.tvPageSize, "field 'tvPageSize'");

        // rlMask both fills a field and carries a click handler, so the same view is also kept in
        // the holder.
        view = finder.findRequiredView(source, R.id.rlMask, "field 'rlMask' and method 'hideMask'");
        target.rlMask = (RelativeLayout) finder.castView(view, R.id.rlMask, "field 'rlMask'");
        bindingHolder.maskView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.hideMask();
            }
        });

        view = finder.findRequiredView(source, R.id.ivRefresh, "field 'ivRefresh' and method 'refresh'");
        target.ivRefresh = (ImageView) finder.castView(view, R.id.ivRefresh, "field 'ivRefresh'");
        bindingHolder.refreshView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.refresh();
            }
        });

        // ivBack has a click handler but no field, so the holder's reference is the only handle
        // unbind has to it.
        bindingHolder.backView = finder.findRequiredView(source, R.id.ivBack, "method 'back'");
        bindingHolder.backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.back();
            }
        });

        // Tapping this view and tapping the mask both end in hideMask.
        bindingHolder.knowView = finder.findRequiredView(source, R.id.tvIKonw, "method 'hideMask'");
        bindingHolder.knowView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.hideMask();
            }
        });

        return bindingHolder;
    }

    protected BindingHolder<T> createHolder(final T target) {
        return new BindingHolder<T>(target);
    }

    /**
     * Holds the target and the views whose listeners were set, so unbinding can reverse bind
     * without looking the views up again.
     */
    protected static class BindingHolder<T extends JingXuanFragment> implements Unbinder {
        private T target;

        View maskView;

        View refreshView;

        View backView;

        View knowView;

        protected BindingHolder(final T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A null target marks that unbind already ran, so a second call throws instead of
            // clearing again.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            clearFields(target);
            target = null;
        }

        /**
         * This dereferences each stored view, so it needs a completed bind; fields without
         * listeners are only nulled.
         */
        protected void clearFields(final T target) {
            target.tl_loading = null;

            target.ptsl = null;

            target.mListView = null;

            target.tvPageIndex = null;

            target.tvPageSize = null;

            maskView.setOnClickListener(null);
            target.rlMask = null;


            refreshView.setOnClickListener(null);
            target.ivRefresh = null;


            backView.setOnClickListener(null);

            knowView.setOnClickListener(null);

        }
    }
}
