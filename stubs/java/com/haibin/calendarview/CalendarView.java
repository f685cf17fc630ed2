// Stands in for haibin CalendarView (com.haibin.calendarview), which no registry serves: a month
// grid under a row of weekday names, starting on the current month with today selected. A tap on a
// day selects it, a horizontal fling turns the month; each day with a scheme shows the scheme text
// in its colour under the day number.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.text.DateFormatSymbols;
import java.util.HashMap;
import java.util.Map;

public class CalendarView extends View {
    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnCalendarSelectListener {
        /**
         * This stub has no date range and never calls onCalendarOutOfRange; the real view calls it
         * when a tapped day falls outside its minimum and maximum range.
         */
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    private static final int ROWS = 6;
    private final Map<String, Calendar> schemes = new HashMap<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestures;
    private final String[] weekdays = new DateFormatSymbols().getShortWeekdays();
    private final float density;
    private OnMonthChangeListener monthChangeListener;
    private OnCalendarSelectListener selectListener;
    private int year, month; // month 1-12
    private final Calendar selected = new Calendar();

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        java.util.Calendar today = java.util.Calendar.getInstance();
        year = today.get(java.util.Calendar.YEAR);
        month = today.get(java.util.Calendar.MONTH) + 1;
        selected.setYear(year);
        selected.setMonth(month);
        selected.setDay(today.get(java.util.Calendar.DAY_OF_MONTH));
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                selectAt(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) <= Math.abs(velocityY)) return false;
                turnMonth(velocityX < 0 ? 1 : -1);
                return true;
            }
        });
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthChangeListener = listener;
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        selectListener = listener;
    }

    /** Replaces every scheme; keys are Calendar.toString(). */
    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        schemes.clear();
        schemes.putAll(schemeDates);
        invalidate();
    }

    public void addSchemeDate(Calendar calendar) {
        schemes.put(calendar.toString(), calendar);
        invalidate();
    }

    private float cellHeight() {
        return 48 * density;
    }

    private float weekBarHeight() {
        return 32 * density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (weekBarHeight() + ROWS * cellHeight());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    private java.util.Calendar firstOfMonth() {
        java.util.Calendar first = java.util.Calendar.getInstance();
        first.clear();
        first.set(year, month - 1, 1);
        return first;
    }

    private void turnMonth(int step) {
        month += step;
        if (month > 12) { month = 1; year++; }
        if (month < 1) { month = 12; year--; }
        invalidate();
        if (monthChangeListener != null) monthChangeListener.onMonthChange(year, month);
    }

    private void selectAt(float x, float y) {
        if (y < weekBarHeight()) return;
        int cell = (int) ((y - weekBarHeight()) / cellHeight()) * 7 + (int) (x / (getWidth() / 7f));
        java.util.Calendar first = firstOfMonth();
        int day = cell - (first.get(java.util.Calendar.DAY_OF_WEEK) - 1) + 1;
        // Cells before the first and after the last day stay blank and taps on them are ignored;
        // the real view fills them with the adjacent months' days and lets them be selected.
        if (day < 1 || day > first.getActualMaximum(java.util.Calendar.DAY_OF_MONTH)) return;
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        Calendar scheme = schemes.get(calendar.toString());
        if (scheme != null) {
            calendar.setScheme(scheme.getScheme());
            calendar.setSchemeColor(scheme.getSchemeColor());
        }
        selected.setYear(year);
        selected.setMonth(month);
        selected.setDay(day);
        invalidate();
        if (selectListener != null) selectListener.onCalendarSelect(calendar, true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / 7f;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(13 * density);
        paint.setColor(Color.GRAY);
        for (int i = 0; i < 7; i++) {
            canvas.drawText(weekdays[i + 1], cellWidth * (i + 0.5f), weekBarHeight() * 0.65f, paint);
        }
        java.util.Calendar first = firstOfMonth();
        int offset = first.get(java.util.Calendar.DAY_OF_WEEK) - 1;
        int days = first.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        Calendar day = new Calendar();
        day.setYear(year);
        day.setMonth(month);
        for (int d = 1; d <= days; d++) {
            int cell = offset + d - 1;
            float cx = cellWidth * (cell % 7 + 0.5f);
            float top = weekBarHeight() + cellHeight() * (cell / 7);
            day.setDay(d);
            boolean isSelected = day.toString().equals(selected.toString());
            if (isSelected) {
                paint.setColor(0x22000000);
                canvas.drawCircle(cx, top + cellHeight() / 2, cellHeight() / 2 - 2 * density, paint);
            }
            paint.setColor(Color.BLACK);
            paint.setTextSize(15 * density);
            canvas.drawText(String.valueOf(d), cx, top + cellHeight() * 0.45f, paint);
            Calendar scheme = schemes.get(day.toString());
            if (scheme != null && scheme.getScheme() != null) {
                paint.setColor(scheme.getSchemeColor());
                paint.setTextSize(10 * density);
                canvas.drawText(scheme.getScheme(), cx, top + cellHeight() * 0.8f, paint);
            }
        }
    }
}
