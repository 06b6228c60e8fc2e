/*
 * Shows a dialog with a text field and Cancel/OK buttons for entering an application message. On
 * OK it hides the keyboard, closes the dialog, hands the trimmed text to the listener and then
 * empties the field for the next use. Both buttons do nothing until setListener has been called.
 */
package com.norvalia.ehome.app;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

public class AddApplyDialog extends Dialog {
    public interface OnApplyListener {
        /**
         * 申请事件
         *
         * @param apply
         */
        void onApply(String apply);
    }

    private OnApplyListener listener;

    public AddApplyDialog(@NonNull Context context) {
        // Theme 0 makes Dialog fall back to the default dialog theme.
        this(context, 0);
    }

    public AddApplyDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        initView(context);
    }


    private void initView(final Context context) {
        setCanceledOnTouchOutside(false);
        View contentView = View.inflate(context, R.layout.layout_add_apply, null);
        final EditText etApply = (EditText) contentView.findViewById(R.id.etApply);
        TextView tvCancel = (TextView) contentView.findViewById(R.id.tvCancel);
        TextView tvOK = (TextView) contentView.findViewById(R.id.tvOK);
        setContentView(contentView);

        //取消
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel is also gated on a listener being set, so without one the dialog cannot
                // be closed with this button.
                if (listener != null) {
                    dismiss();
                }
            }
        });

        //确定
        tvOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Uses the tapped button's window token to close the soft keyboard before the
                    // dialog disappears.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    dismiss();
                    // Trimming turns whitespace-only input into "". That empty string is still
                    // passed to onApply, which must handle it.
                    String apply = etApply.getText().toString().trim();
                    listener.onApply(apply);
                    // Cleared after the callback, so a reused dialog opens with an empty field.
                    etApply.setText("");
                }
            }
        });
    }

    public void setListener(OnApplyListener listener) {
        this.listener = listener;
    }
}
