/*
 * Looks up, by id, each view a comment row needs and stores it in the matching field of an
 * ActiveCommentAdapter.ViewHolder, then returns a releaser that can later clear them. bind fills
 * eight fields through the finder, one of them cast to NoscrollGridview for the multi-image grid.
 * The BindingReleaser from createReleaser keeps the target until unbind nulls those eight fields
 * and drops the target, so each releaser unbinds once.
 */
package com.norvalia.ehome.app.ui.discover.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.norvalia.ehome.app.R;
import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;
import com.norvalia.ehome.app.view.NoscrollGridview;

/** 留言列表条目 */
public class ActiveCommentAdapter$ViewHolder$$ViewBinder<T extends ActiveCommentAdapter.ViewHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // Fields are filled in the same order that clearFields releases them; each description
        // string names its field for the finder's reports.
        BindingReleaser<T> result = createReleaser(target);
        View view;
        view = finder.findRequiredView(source, R.id.ivHeadImg, "field 'ivHeadImg'");
        target.ivHeadImg = (ImageView) finder.castView(view, R.id.ivHeadImg, "field 'ivHeadImg'");
        view = finder.findRequiredView(source, R.id.tvCommentUserName, "field 'tvCommentUserName'");
        target.tvCommentUserName = (TextView) finder.castView(view, R.id.tvCommentUserName, "field 'tvCommentUserName'");
        view = finder.findRequiredView(source, R.id.tvCommentDate, "field 'tvCommentDate'");
        target.tvCommentDate = (TextView) finder.castView(view, R.id.tvCommentDate, "field 'tvCommentDate'");
        view = finder.findRequiredView(source, R.id.tvContentText, "field 'tvContentText'");
        target.tvContentText = (TextView) finder.castView(view, R.id.tvContentText, "field 'tvContentText'");
        view = finder.findRequiredView(source, R.id.tvActivLike, "field 'tvActivLike'");
        target.tvActivLike = (TextView) finder.castView(view, R.id.tvActivLike, "field 'tvActivLike'");
        view = finder.findRequiredView(source, R.id.llContent, "field 'llContent'");
        target.llContent = (LinearLayout) finder.castView(view, R.id.llContent, "field 'llContent'");
        view = finder.findRequiredView(source, R.id.ivOnePic, "field 'ivOnePic'");
        target.ivOnePic = (ImageView) finder.castView(view, R.id.ivOnePic, "field 'ivOnePic'");
        view = finder.findRequiredView(source, R.id.ivMorePic, "field 'ivMorePic'");
        target.ivMorePic = (NoscrollGridview) finder.castView(view, R.id.ivMorePic, "field 'ivMorePic'");
        return result;
    }

    /**
     * Override point for a subclass releaser that also clears fields of its own.
     */
    protected BindingReleaser<T> createReleaser(T target) {
        return new BindingReleaser<>(target);
    }

    protected static class BindingReleaser<T extends ActiveCommentAdapter.ViewHolder> implements Unbinder {
        private T target;

        protected BindingReleaser(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // Calling unbind twice on one releaser ends here with IllegalStateException instead of
            // touching the holder again.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }

            clearFields(target);
            this.target = null;
        }

        /**
         * Lists exactly the fields bind filled, so the holder keeps no view references after
         * unbind.
         */
        protected void clearFields(T target) {
            target.ivHeadImg = null;
            target.tvCommentUserName = null;
            target.tvCommentDate = null;
            target.tvContentText = null;
            target.tvActivLike = null;
            target.llContent = null;
            target.ivOnePic = null;
            target.ivMorePic = null;
        }
    }
}
