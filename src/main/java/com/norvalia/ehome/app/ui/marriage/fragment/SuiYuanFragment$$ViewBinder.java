/*
 * Connects the fragment's layout views to its fields and its click methods, then undoes that on
 * request. bind finds each required view in source by id, casts it to the field's type and stores
 * it on the fragment. Each clickable view is also kept on a Bindings object, which is returned as
 * the Unbinder. Bindings holds the fragment until unbind, which nulls the view fields and removes
 * every listener that bind set. A second unbind throws.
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

public class SuiYuanFragment$$ViewBinder<T extends SuiYuanFragment>
        implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // The Bindings object is made first so that each clickable view can be recorded on it as
        // its listener is attached.
        Bindings<T> bindings = createBindings(target);

        // R.id.tl_loading -> target.tl_loading
        View view0 = (View) finder
                .castView(finder.findRequiredView(source,
                        R.id.tl_loading, "field 'tl_loading'"), R.id.tl_loading,
                        "field 'tl_loading'");
        target.tl_loading = (TipsLayout) view0;

        // R.id.ptsl -> target.ptsl
        View view1 = (View) finder.castView(
                finder.findRequiredView(source, R.id.ptsl,
                        "field 'ptsl'"), R.id.ptsl, "field 'ptsl'");
        target.ptsl = (PullToSwitchLayout) view1;

        // R.id.listview -> target.mListView
        View view2 = (View) finder
                .castView(finder.findRequiredView(source,
                        R.id.listview, "field 'mListView'"), R.id.listview,
                        "field 'mListView'");
        target.mListView = (ListView) view2;

        // R.id.tvPageIndex -> target.tvPageIndex
        View view3 = (View) finder.castView(
                finder.findRequiredView(source,
                        R.id.tvPageIndex, "field 'tvPageIndex'"),
                R.id.tvPageIndex, "field 'tvPageIndex'");
        target.tvPageIndex = (TextView) view3;

        // R.id.tvPageSize -> target.tvPageSize
        View view4 = (View) finder.castView(
                finder.findRequiredView(source,
                        R.id.tvPageSize, "field 'tvPageSize'"),
                R.id.tvPageSize, "field 'tvPageSize'");
        target.tvPageSize = (TextView) view4;

        // R.id.rlMask -> target.rlMask, click calls hideMask
        View view5 = finder.findRequiredView(
                source,
                R.id.rlMask,
                "field 'rlMask' and method 'hideMask'");
        target.rlMask = (RelativeLayout) finder.castView(
                view5, R.id.rlMask, "field 'rlMask'");
        // The raw view is kept separately because clearFields nulls target.rlMask and still needs
        // the view to remove its listener.
        bindings.rlMaskView = view5;
        // DebouncingOnClickListener filters rapid repeat clicks and then calls doClick, so the
        // fragment's methods run from doClick rather than onClick.
        view5.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {
                target.hideMask();
            }
        });
        // R.id.ivRefresh -> target.ivRefresh, click calls refresh
        View view6 = finder.findRequiredView(
                source,
                R.id.ivRefresh,
                "field 'ivRefresh' and method 'refresh'");
        target.ivRefresh = (ImageView) finder.castView(
                view6, R.id.ivRefresh, "field 'ivRefresh'");
        bindings.ivRefreshView = view6;
        view6.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {
                target.refresh();
            }
        });
        // R.id.ivBack click calls back
        View view7 = finder.findRequiredView(
                source, R.id.ivBack, "method 'back'");
        bindings.ivBackView = view7;
        view7.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {
                target.back();
            }
        });
        // R.id.tvIKonw click calls hideMask
        View view8 = finder.findRequiredView(
                source, R.id.tvIKonw, "method 'hideMask'");
        bindings.tvIKnowView = view8;
        view8.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {
                target.hideMask();
            }
        });
        return bindings;
    }

    /**
     * This is a protected factory, so a subclass of this binder can return its own Bindings
     * subclass.
     */
    protected Bindings<T> createBindings(T target) {
        return new Bindings<T>(target);
    }

    /**
     * Bindings owns the references needed to undo bind. Its four View fields are the clickable
     * views, and target is the fragment until unbind clears it.
     */
    protected static class Bindings<T extends SuiYuanFragment>
            implements Unbinder {

        private T target;

        View rlMaskView;
        View ivRefreshView;
        View ivBackView;
        View tvIKnowView;

        protected Bindings(T target) {
            this.target = target;
        }

        /**
         * target is nulled after clearing, which makes a repeat call hit the IllegalStateException
         * and drops this object's hold on the fragment.
         */
        @Override
        public final void unbind() {
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            clearFields(target);
            target = null;
        }

        protected void clearFields(T target) {
            target.tl_loading = null;
            target.ptsl = null;
            target.mListView = null;
            target.tvPageIndex = null;
            target.tvPageSize = null;

            rlMaskView.setOnClickListener(null);
            target.rlMask = null;

            ivRefreshView.setOnClickListener(null);
            target.ivRefresh = null;

            // ivBack and tvIKonw have no fragment field, so only their listeners are removed.
            ivBackView.setOnClickListener(null);

            tvIKnowView.setOnClickListener(null);
        }
    }

}
