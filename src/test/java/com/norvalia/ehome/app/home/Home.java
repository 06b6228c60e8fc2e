package com.norvalia.ehome.app.home;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.norvalia.ehome.app.Screens;

import java.util.List;

/** Small steps the home tests share: tapping a row of a list or grid, a text on screen. */
final class Home {
    private Home() {
    }

    /** Taps the row at the position of an AdapterView as a user would (positions count header views). */
    static void tapRow(AdapterView<?> list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
        Screens.idle(0);
    }

    /** Waits until the screen shows the text. */
    static void waitForText(Activity a, String text) {
        Screens.waitFor(() -> Screens.texts(a).contains(text));
    }

    /** Clicks the nearest clickable view around the visible text. */
    static void tapText(Activity a, String text) {
        View v = find(a.getWindow().getDecorView(), text);
        if (v == null) {
            throw new AssertionError("no text " + text + " in " + Screens.texts(a));
        }
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        Screens.idle(0);
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    static List<String> texts(Activity a) {
        return Screens.texts(a);
    }
}
