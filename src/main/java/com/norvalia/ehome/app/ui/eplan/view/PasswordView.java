/*
 * Builds its whole layout in code: a row of fixed-size boxes on top, then four rows of equally
 * wide keys. A single StringBuilder holds the typed digits. onClick is its only writer; it redraws
 * every box from the buffer's length and calls the listener only on the tap that brings the length
 * to six.
 */
package com.norvalia.ehome.app.ui.eplan.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Pay-password entry: six boxes that show a dot per digit typed, over a number pad of its own
 * (1-9, 0 and delete). When the sixth digit is typed the finish listener is called; the digits
 * are then read with getStrPassword.
 */
public class PasswordView extends LinearLayout implements View.OnClickListener {

    private static final int LENGTH = 6;
    /**
     * This label is shown on the delete key and is also stored as that key's tag, which is how
     * onClick tells delete apart from the digits.
     */
    private static final String DELETE = "删除";

    private final TextView[] boxes = new TextView[LENGTH];
    private final StringBuilder password = new StringBuilder();
    private ActionListener onFinishInput;

    public PasswordView(Context context) {
        this(context, null);
    }

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        float density = context.getResources().getDisplayMetrics().density;
        // 44 dp in pixels; for example, 132 px at density 3. The cast drops any fraction.
        int boxSize = (int) (44 * density);

        LinearLayout boxRow = new LinearLayout(context);
        boxRow.setGravity(Gravity.CENTER);
        int rowPadding = (int) (16 * density);
        boxRow.setPadding(rowPadding, rowPadding, rowPadding, rowPadding);
        for (int i = 0; i < LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextColor(Color.BLACK);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            GradientDrawable border = new GradientDrawable();
            border.setColor(Color.WHITE);
            // The stroke is one dp but never under one pixel, so the border stays visible at
            // densities below 1.
            border.setStroke(Math.max(1, (int) density), Color.parseColor("#cccccc"));
            box.setBackgroundDrawable(border);
            boxRow.addView(box, new LayoutParams(boxSize, boxSize));
            boxes[i] = box;
        }
        addView(boxRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // The blank bottom-left cell only fills out the grid; it keeps its layout slot but gets no
        // click listener.
        String[][] keys = {{"1", "2", "3"}, {"4", "5", "6"}, {"7", "8", "9"}, {"", "0", DELETE}};
        for (String[] row : keys) {
            LinearLayout keyRow = new LinearLayout(context);
            for (String key : row) {
                TextView keyView = new TextView(context);
                keyView.setText(key);
                // onClick reads this tag, not the shown text, as the key.
                keyView.setTag(key);
                keyView.setGravity(Gravity.CENTER);
                keyView.setTextColor(Color.BLACK);
                keyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                keyView.setBackgroundColor(Color.parseColor("#f2f2f2"));
                if (key.length() > 0) {
                    keyView.setOnClickListener(this);
                }
                // Zero width with weight 1 makes the three keys of a row share the width equally.
                LayoutParams lp = new LayoutParams(0, (int) (52 * density), 1);
                lp.setMargins(1, 1, 1, 1);
                keyRow.addView(keyView, lp);
            }
            addView(keyRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setOnFinishInput(ActionListener onFinishInput) {
        this.onFinishInput = onFinishInput;
    }

    public String getStrPassword() {
        return password.toString();
    }

    @Override
    public void onClick(View v) {
        String key = (String) v.getTag();
        boolean typed = false;
        if (DELETE.equals(key)) {
            if (password.length() > 0) {
                password.deleteCharAt(password.length() - 1);
            }
        } else if (password.length() < LENGTH) {
            password.append(key);
            typed = true;
        }
        for (int i = 0; i < LENGTH; i++) {
            boxes[i].setText(i < password.length() ? "●" : "");
        }
        // typed is true only after an append, so delete never fires the listener, and taps after
        // the sixth digit append nothing and do not fire it again. Example: with five digits,
        // tapping 7 makes six and fires once; tapping 8 next changes nothing.
        if (typed && password.length() == LENGTH && onFinishInput != null) {
            onFinishInput.onAction();
        }
    }
}
