/*
 * An EditText that watches its own text. onTextChanged puts bold, italic and size spans on each
 * newly typed run while the matching flags are set. afterTextChanged saves a spanned copy of the
 * text into a bounded undo list and reports the length. The applyingHistory flag marks text the
 * class sets itself (HTML load, undo, redo, picture relayout), so those changes are neither styled
 * nor recorded by the watcher. Pictures from insertImage or from img tags in setHtml start as grey
 * boxes and are filled in by the image loader when their bitmaps arrive.
 */
package com.norvalia.ehome.app.view.richedittext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A small rich-text editor that reads and writes HTML. Text typed while bold (style 1) or italic
 * (style 2) is on, or while a heading size is set, gets that style; pictures are inserted by URL
 * and written out as img tags. Each change is kept for undo and redo, and the listener hears the
 * new text length.
 */
public class RichEditText extends EditText implements TextWatcher {

    public interface OnTextLengthChangeListener {
        void onTextLengthChanged(int length);
    }

    private static final int STYLE_BOLD = 1;
    private static final int STYLE_ITALIC = 2;
    /**
     * The history keeps at most 50 states, dropping the oldest first.
     */
    private static final int MAX_HISTORY = 50;

    private OnTextLengthChangeListener onTextLengthChangeListener;
    private boolean boldOn;
    private boolean italicOn;
    private int spanSize;
    /**
     * Cursor position where the current heading began, or -1 when none is open.
     */
    private int headingStart = -1;
    /**
     * Set while the class itself replaces the text, so the watcher neither styles nor records that
     * change.
     */
    private boolean applyingHistory;
    private final List<CharSequence> history = new ArrayList<>();
    /**
     * Position of the current state in history; any states after it are redo steps.
     */
    private int historyIndex = -1;

    public RichEditText(Context context) {
        this(context, null);
    }

    public RichEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(this);
        // Records the starting text as the first undo state.
        record();
    }

    public void setOnTextLengthChangeListener(OnTextLengthChangeListener listener) {
        this.onTextLengthChangeListener = listener;
    }

    /** Turns a style on for the text typed from now on: 1 bold, 2 italic. */
    public void setStyle(int style) {
        if (style == STYLE_BOLD) {
            // Only sets the flag; nothing in this method clears it.
            boldOn = true;
        } else if (style == STYLE_ITALIC) {
            italicOn = true;
        }
    }

    /**
     * Toggles a style (1 bold, 2 italic): with text selected, the selection gets or loses it;
     * otherwise it is switched for the text typed from now on.
     */
    public void toggleInlineStyle(int style) {
        int typeface = style == STYLE_BOLD ? Typeface.BOLD : Typeface.ITALIC;
        int start = getSelectionStart();
        int end = getSelectionEnd();
        // A selection of one character or more takes this path; a bare cursor falls through to the
        // typing flags.
        if (start >= 0 && end > start) {
            Editable text = getText();
            boolean removed = false;
            // If any span of this style overlaps the selection, the selection loses the style and
            // the parts of each span outside it are put back as new spans. Example: bold over 0–10
            // with selection 3–6 leaves bold on 0–3 and 6–10.
            for (StyleSpan span : text.getSpans(start, end, StyleSpan.class)) {
                if (span.getStyle() == typeface) {
                    int spanStart = text.getSpanStart(span);
                    int spanEnd = text.getSpanEnd(span);
                    int flags = text.getSpanFlags(span);
                    text.removeSpan(span);
                    if (spanStart < start) {
                        text.setSpan(new StyleSpan(typeface), spanStart, start, flags);
                    }
                    if (spanEnd > end) {
                        text.setSpan(new StyleSpan(typeface), end, spanEnd, flags);
                    }
                    removed = true;
                }
            }
            // When no such span was found, the whole selection gets the style.
            if (!removed) {
                text.setSpan(new StyleSpan(typeface), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Span changes fire no TextWatcher callbacks, so the state is recorded here.
            record();
            return;
        }
        if (style == STYLE_BOLD) {
            boldOn = !boldOn;
        } else if (style == STYLE_ITALIC) {
            italicOn = !italicOn;
        }
    }

    /** Sets the text size (sp) of a heading that starts at the cursor. */
    public void setSpanSize(int size) {
        spanSize = size;
        // With no cursor (negative selection), the heading starts at 0.
        headingStart = Math.max(getSelectionStart(), 0);
    }

    /** Ends the heading: the text typed since setSpanSize keeps its size, and a new line follows. */
    public void insertHeading() {
        int end = Math.max(getSelectionStart(), 0);
        spanSize = 0;
        // spanSize is cleared first so the newline is not sized; the newline goes in only when
        // text was typed since setSpanSize.
        if (headingStart >= 0 && end > headingStart) {
            getText().insert(end, "\n");
        }
        headingStart = -1;
    }

    public void setHtml(String html) {
        // The loaded text is kept from being styled or recorded by the watcher; the record call
        // below saves it as one state.
        applyingHistory = true;
        setText(fromHtml(html == null ? "" : html));
        applyingHistory = false;
        setSelection(getText().length());
        notifyLength();
        record();
    }

    public String getHtml() {
        // Html.toHtml writes bold and italic StyleSpans as b and i tags and ImageSpans as img tags
        // with their source.
        return Html.toHtml(getText());
    }

    /** Inserts the picture at the URL at the cursor, on a line of its own. */
    public void insertImage(Uri uri) {
        String source = uri.toString();
        UrlDrawable drawable = new UrlDrawable();
        // The object replacement character carries the ImageSpan, and the span's source is the URL
        // that toHtml writes as the img src.
        SpannableStringBuilder image = new SpannableStringBuilder("\uFFFC");
        image.setSpan(new ImageSpan(drawable, source), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int start = Math.max(getSelectionStart(), 0);
        // Newline at start, picture at start + 1, newline at start + 2; each insert fires the
        // watcher, so one picture leaves three history states.
        getText().insert(start, "\n");
        getText().insert(start + 1, image);
        getText().insert(start + 2, "\n");
        loadInto(source, drawable);
    }

    public void undo() {
        // Index 0 is the oldest kept state, so undo stops there.
        if (historyIndex > 0) {
            historyIndex--;
            restore(history.get(historyIndex));
        }
    }

    public void redo() {
        if (historyIndex < history.size() - 1) {
            historyIndex++;
            restore(history.get(historyIndex));
        }
    }

    private void restore(CharSequence state) {
        applyingHistory = true;
        // The saved state is copied, so later edits leave it unchanged; the flag silences the
        // watcher, so history and index stay as they are.
        setText(new SpannableStringBuilder(state));
        setSelection(getText().length());
        applyingHistory = false;
        notifyLength();
    }

    private void record() {
        // A new state after some undos first drops the redo states: with 5 states and index 2,
        // states 3 and 4 go before the new one is added at 3.
        while (history.size() > historyIndex + 1) {
            history.remove(history.size() - 1);
        }
        history.add(new SpannableStringBuilder(getText()));
        // Past 50 states the oldest goes, and the index then points at the new last state.
        if (history.size() > MAX_HISTORY) {
            history.remove(0);
        }
        historyIndex = history.size() - 1;
    }

    private void notifyLength() {
        if (onTextLengthChangeListener != null) {
            onTextLengthChangeListener.onTextLengthChanged(getText().length());
        }
    }

    private Spanned fromHtml(String html) {
        // Each img tag gets a grey box drawable at once, and its bitmap is fetched afterwards.
        return Html.fromHtml(html, new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                UrlDrawable drawable = new UrlDrawable();
                loadInto(source, drawable);
                return drawable;
            }
        }, null);
    }

    private void loadInto(String source, final UrlDrawable drawable) {
        // Without an initialised image loader the grey box stays.
        if (!ImageLoader.getInstance().isInited()) {
            return;
        }
        ImageLoader.getInstance().loadImage(source, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (loadedImage != null) {
                    drawable.setImage(new BitmapDrawable(getResources(), loadedImage), getImageWidth());
                    // Laying the text out again gives the line the picture's height.
                    applyingHistory = true;
                    // Setting the text again fires the watcher, so the flag keeps it out of
                    // history and styling; the cursor is saved and put back when it still fits the
                    // text.
                    int selection = getSelectionStart();
                    setText(getText());
                    if (selection >= 0 && selection <= getText().length()) {
                        setSelection(selection);
                    }
                    applyingHistory = false;
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });
    }

    private int getImageWidth() {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Before the view has a width, half the screen width is used.
        return width > 0 ? width : getResources().getDisplayMetrics().widthPixels / 2;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only insertions are styled: a deletion has count 0, and text the class sets itself is
        // skipped.
        if (applyingHistory || count <= 0 || !(s instanceof Spannable)) {
            return;
        }
        Spannable text = (Spannable) s;
        // The new run spans start to start + count; exclusive flags keep a span from growing when
        // text is typed at its edges, so each run keeps the flags in force when it was typed.
        int end = start + count;
        if (boldOn) {
            text.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (italicOn) {
            text.setSpan(new StyleSpan(Typeface.ITALIC), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (spanSize > 0) {
            // The true argument makes the size density-independent pixels.
            text.setSpan(new AbsoluteSizeSpan(spanSize, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (applyingHistory) {
            return;
        }
        // Every edit the user makes, even one character, becomes a history state.
        record();
        notifyLength();
    }

    /** A picture that shows a grey box until its bitmap has loaded. */
    private static class UrlDrawable extends BitmapDrawable {
        /**
         * Grey box drawn until setImage swaps in the loaded picture.
         */
        private Drawable image = new ColorDrawable(Color.LTGRAY);

        UrlDrawable() {
            // Starts at 200x150 px, so the line has room before the picture arrives.
            setBounds(0, 0, 200, 150);
            image.setBounds(getBounds());
        }

        void setImage(Drawable image, int maxWidth) {
            int w = image.getIntrinsicWidth();
            int h = image.getIntrinsicHeight();
            // A wider picture is scaled down keeping its aspect ratio: 800x600 with a 400 px limit
            // becomes 400x300.
            if (w > maxWidth && w > 0) {
                h = h * maxWidth / w;
                w = maxWidth;
            }
            image.setBounds(0, 0, w, h);
            this.image = image;
            // The outer bounds follow the picture, since the ImageSpan sizes its line from this
            // drawable's bounds.
            setBounds(0, 0, w, h);
        }

        @Override
        public void draw(Canvas canvas) {
            // Only the inner drawable is drawn.
            image.draw(canvas);
        }
    }
}
