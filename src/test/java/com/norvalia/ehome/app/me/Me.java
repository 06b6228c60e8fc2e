package com.norvalia.ehome.app.me;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.norvalia.ehome.app.Screens;

import java.util.ArrayList;
import java.util.List;

/** What a user sees in the lists of the "mine" screens. */
final class Me {
    private Me() {
    }

    /** The visible texts of every row (headers included) of a list, in order. */
    static List<String> rows(AdapterView<? extends ListAdapter> list) {
        List<String> out = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            out.addAll(Screens.texts(adapter.getView(i, null, list)));
        }
        return out;
    }

    /** The row view at a position, as the list shows it. */
    static View row(AdapterView<? extends ListAdapter> list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** The visible texts of one view tree (a row, a header). */
    static List<String> texts(View root) {
        return Screens.texts(root);
    }

    /** The first visible TextView of a view tree showing exactly this text, or null. */
    static TextView find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void waitForText(Activity a, String text) {
        Screens.waitFor(() -> Screens.texts(a).contains(text));
    }
}
