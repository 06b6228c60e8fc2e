// Small working replacement for tubb CalendarSelector's MonthView (not served): draws one SCMonth as
// a grid of weeks under a row of weekday names, the selected days on a filled circle; a tap on a day
// is reported to the CalendarSelector it is bound to.
package com.tubb.calendarselector.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;

public class MonthView extends View {

    private static final String[] WEEKDAY_NAMES = {"日", "一", "二", "三", "四", "五", "六"};

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private SCMonth month;
    private OnDayClickListener dayClickListener;
    private int downDay;

    public MonthView(Context context) {
        this(context, null);
    }

    public MonthView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MonthView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * density);
        selectedPaint.setColor(0xFFFCC825);
    }

    public void setSCMonth(SCMonth month) {
        this.month = month;
        requestLayout();
        invalidate();
    }

    void setOnDayClickListener(OnDayClickListener listener) {
        this.dayClickListener = listener;
    }

    private int rows() {
        if (month == null) {
            return 0;
        }
        return (month.getLeadingBlanks() + month.getDayCount() + 6) / 7;
    }

    private float cellHeight(int width) {
        return Math.min(width / 7f, 44 * density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = (int) (7 * 44 * density);
        }
        int height = (int) Math.ceil(cellHeight(width) * (rows() + 1));
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (month == null) {
            return;
        }
        float cellWidth = getWidth() / 7f;
        float cellHeight = cellHeight(getWidth());
        float textOffset = -(textPaint.ascent() + textPaint.descent()) / 2;
        int first = month.getFirstDayOfWeek();
        textPaint.setColor(0xFF999999);
        for (int c = 0; c < 7; c++) {
            int weekday = (first - Calendar.SUNDAY + c) % 7;
            canvas.drawText(WEEKDAY_NAMES[weekday], cellWidth * (c + 0.5f), cellHeight / 2 + textOffset, textPaint);
        }
        int blanks = month.getLeadingBlanks();
        for (int day = 1; day <= month.getDayCount(); day++) {
            int cell = blanks + day - 1;
            float cx = cellWidth * (cell % 7 + 0.5f);
            float cy = cellHeight * (cell / 7 + 1.5f);
            boolean selected = month.isSelected(day);
            if (selected) {
                canvas.drawCircle(cx, cy, Math.min(cellWidth, cellHeight) * 0.42f, selectedPaint);
            }
            textPaint.setColor(selected ? 0xFFFFFFFF : 0xFF333333);
            canvas.drawText(String.valueOf(day), cx, cy + textOffset, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (month == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downDay = dayAt(event.getX(), event.getY());
                return downDay > 0;
            case MotionEvent.ACTION_UP:
                int day = dayAt(event.getX(), event.getY());
                if (day > 0 && day == downDay) {
                    performClick();
                    if (dayClickListener != null) {
                        dayClickListener.onDayClick(new FullDay(month.getYear(), month.getMonth(), day));
                    }
                }
                downDay = 0;
                return true;
            case MotionEvent.ACTION_CANCEL:
                downDay = 0;
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** The day under a point, or 0 for the weekday row, a blank cell or outside. */
    private int dayAt(float x, float y) {
        float cellWidth = getWidth() / 7f;
        float cellHeight = cellHeight(getWidth());
        if (cellWidth <= 0 || x < 0 || y < cellHeight) {
            return 0;
        }
        int column = (int) (x / cellWidth);
        int row = (int) ((y - cellHeight) / cellHeight);
        if (column > 6) {
            return 0;
        }
        int day = row * 7 + column - month.getLeadingBlanks() + 1;
        return day >= 1 && day <= month.getDayCount() ? day : 0;
    }

    interface OnDayClickListener {
        void onDayClick(FullDay day);
    }
}
