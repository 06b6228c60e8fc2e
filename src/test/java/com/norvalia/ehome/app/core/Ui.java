package com.norvalia.ehome.app.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvalia.ehome.app.Screens;

import java.util.ArrayList;
import java.util.List;

/** Finds what a user sees inside one view tree (a fragment's, a dialog's). */
final class Ui {
    private Ui() {
    }

    /** The first visible TextView showing exactly this text, or null. */
    static TextView text(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The visible texts of a view tree. */
    static List<String> texts(View root) {
        return Screens.texts(root);
    }
}
