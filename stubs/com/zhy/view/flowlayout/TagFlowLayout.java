// Small working replacement for zhy's TagFlowLayout (not served): a FlowLayout whose rows of tags
// come from a TagAdapter; setting an adapter replaces the tags shown.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class TagFlowLayout extends FlowLayout {

    private TagAdapter<?> adapter;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdapter(TagAdapter<?> adapter) {
        this.adapter = adapter;
        removeAllViews();
        if (adapter != null) {
            addTags(adapter);
        }
    }

    private <T> void addTags(TagAdapter<T> tags) {
        for (int i = 0; i < tags.getCount(); i++) {
            View tag = tags.getView(this, i, tags.getItem(i));
            if (tag.getLayoutParams() != null && !checkLayoutParams(tag.getLayoutParams())) {
                tag.setLayoutParams(generateLayoutParams(tag.getLayoutParams()));
            }
            addView(tag);
        }
    }
}
