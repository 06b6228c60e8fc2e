/*
 * Binds MsgLikeFragment's pager, four tab labels and four indicator images into its fields, and
 * wires the four tab containers to the fragment's onClick. The containers are kept on the binding
 * rather than the fragment, so unbind can remove their listeners while it nulls the nine fragment
 * fields. Unbind works once; a second call throws.
 */
package com.norvalia.ehome.app.ui.message;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;
import com.norvalia.ehome.app.R;
import butterknife.internal.Finder;

public class MsgLikeFragment$$ViewBinder<T extends MsgLikeFragment> implements ViewBinder<T> {

    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // The holder is created first because it must keep the container views found below.
        LikeFragmentBinding<T> binding = createHolder(target);

        // The description string passed to findRequiredView is used in the failure message when
        // the id is absent. castView then checks the view's type under the same description.
        target.mVpDiscover = (ViewPager) finder.castView(finder.findRequiredView(source, R.id.vp_discover, "field 'mVpDiscover'"), R.id.vp_discover, "field 'mVpDiscover'");
        target.mTvRecommend = (TextView) finder.castView(finder.findRequiredView(source, R.id.tv_recommend, "field 'mTvRecommend'"), R.id.tv_recommend, "field 'mTvRecommend'");
        target.mTvMinelike = (TextView) finder.castView(finder.findRequiredView(source, R.id.tv_minelike, "field 'mTvMinelike'"), R.id.tv_minelike, "field 'mTvMinelike'");
        target.mTvLikeme = (TextView) finder.castView(finder.findRequiredView(source, R.id.tv_likeme, "field 'mTvLikeme'"), R.id.tv_likeme, "field 'mTvLikeme'");
        target.mTvLikeeach = (TextView) finder.castView(finder.findRequiredView(source, R.id.tv_likeeach, "field 'mTvLikeeach'"), R.id.tv_likeeach, "field 'mTvLikeeach'");
        target.mIvRecommend = (ImageView) finder.castView(finder.findRequiredView(source, R.id.iv_recommend, "field 'mIvRecommend'"), R.id.iv_recommend, "field 'mIvRecommend'");
        target.mIvMinelike = (ImageView) finder.castView(finder.findRequiredView(source, R.id.iv_minelike, "field 'mIvMinelike'"), R.id.iv_minelike, "field 'mIvMinelike'");
        target.mIvLikeme = (ImageView) finder.castView(finder.findRequiredView(source, R.id.iv_likeme, "field 'mIvLikeme'"), R.id.iv_likeme, "field 'mIvLikeme'");
        target.mIvLikeeach = (ImageView) finder.castView(finder.findRequiredView(source, R.id.iv_likeeach, "field 'mIvLikeeach'"), R.id.iv_likeeach, "field 'mIvLikeeach'");
        // The description names the method, because this view is looked up only to receive clicks.
        binding.recommendView = finder.findRequiredView(source, R.id.rl_recommende, "method 'onClick'");
        // The debouncing listener ignores clicks that come in quick succession after one it has
        // handled, so one tap cannot switch tabs twice. All four containers call the same
        // target.onClick, which tells them apart by view id.
        binding.recommendView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        binding.mineLikeView = finder.findRequiredView(source, R.id.rl_minelike, "method 'onClick'");
        binding.mineLikeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        binding.likeMeView = finder.findRequiredView(source, R.id.rl_likeme, "method 'onClick'");
        binding.likeMeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        binding.likeEachView = finder.findRequiredView(source, R.id.rl_likeeach, "method 'onClick'");
        binding.likeEachView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        return binding;
    }

    protected LikeFragmentBinding<T> createHolder(T target) {
        return new LikeFragmentBinding<>(target);
    }

    /**
     * Holds the target and the four click containers from bind until unbind.
     */
    protected static class LikeFragmentBinding<T extends MsgLikeFragment> implements Unbinder {
        View recommendView;
        View mineLikeView;
        View likeMeView;
        View likeEachView;
        private T target;

        protected LikeFragmentBinding(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind throws, because target is already null.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbindViews(target);

            target = null;
        }

        protected void unbindViews(T target) {
            target.mVpDiscover = null;
            target.mTvRecommend = null;
            target.mTvMinelike = null;
            target.mTvLikeme = null;
            target.mTvLikeeach = null;
            target.mIvRecommend = null;
            target.mIvMinelike = null;
            target.mIvLikeme = null;
            target.mIvLikeeach = null;
            // Removing the listeners from the containers held here drops the anonymous listeners
            // that reference target.
            recommendView.setOnClickListener(null);
            mineLikeView.setOnClickListener(null);
            likeMeView.setOnClickListener(null);
            likeEachView.setOnClickListener(null);
        }
    }
}
