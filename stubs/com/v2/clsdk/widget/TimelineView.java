/*
 * Stand-in for the camera vendor's timeline widget. A plain view: it keeps the cloud or SD-card
 * sections and events it is given, the player's time and the position under its centre line, and
 * draws them as bars over the visible window (sections blue, events orange, player time red). A
 * drag moves the position and reports scrolling (state 1 start, 2 end, 3 complete); a double tap
 * goes to the double-tap listener. The window is one hour at scale 1 and zooms between 1/6 and 24.
 */
package com.v2.clsdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.v2.clsdk.model.TimelineEventInfo;
import com.v2.clsdk.model.TimelineSectionInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class TimelineView extends View {
    public interface OnScrollListener {
        void onScroll(TimelineView timelineView, long time);

        void onScrollStateChanged(TimelineView timelineView, int state);
    }

    private static final long HOUR = 60 * 60 * 1000L;

    private final List<TimelineSectionInfo> sections = new ArrayList<>();
    private final List<TimelineEventInfo> events = new ArrayList<>();
    private final Paint paint = new Paint();
    private final GestureDetector gestureDetector;
    private OnScrollListener scrollListener;
    private GestureDetector.OnDoubleTapListener doubleTapListener;
    private int days = 30;
    private TimeZone timeZone = TimeZone.getDefault();
    private long position = System.currentTimeMillis();
    private long playerTime;
    private float scale = 1f;
    private float lastX;

    public TimelineView(Context context) {
        this(context, null);
    }

    public TimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener());
        gestureDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return doubleTapListener != null && doubleTapListener.onSingleTapConfirmed(e);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return doubleTapListener != null && doubleTapListener.onDoubleTap(e);
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return doubleTapListener != null && doubleTapListener.onDoubleTapEvent(e);
            }
        });
    }

    public void setDays(int days) {
        this.days = days;
    }

    public int getDays() {
        return days;
    }

    public void setTimeZone(TimeZone timeZone) {
        this.timeZone = timeZone;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    public void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener) {
        doubleTapListener = listener;
    }

    public float getCurrentScale() {
        return scale;
    }

    public float getMaxZoomScale() {
        return 24f;
    }

    public float getMinZoomScale() {
        return 1f / 6;
    }

    public void zoomTo(float scale) {
        this.scale = Math.max(getMinZoomScale(), Math.min(getMaxZoomScale(), scale));
        invalidate();
    }

    public void addSectionList(List<TimelineSectionInfo> list) {
        sections.addAll(list);
    }

    public void addEventList(List<TimelineEventInfo> list) {
        events.addAll(list);
    }

    public List<TimelineSectionInfo> getSectionList() {
        return sections;
    }

    public List<TimelineEventInfo> getEventList() {
        return events;
    }

    public void setPlayerCurrentTime(long time) {
        playerTime = time;
    }

    public long getPlayerCurrentTime() {
        return playerTime;
    }

    public void scrollToPlayerTime() {
        scrollTo(playerTime);
    }

    /** Puts time under the centre line, not after now and, with a positive day count, within those days. */
    public void scrollTo(long time) {
        long now = System.currentTimeMillis();
        position = Math.min(now, time);
        if (days > 0) position = Math.max(now - days * 24 * HOUR, position);
        invalidate();
    }

    public long getCurrentPosition() {
        return position;
    }

    private long windowMillis() {
        return (long) (HOUR / scale);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                if (scrollListener != null) scrollListener.onScrollStateChanged(this, 1);
                return true;
            case MotionEvent.ACTION_MOVE:
                int width = Math.max(1, getWidth());
                scrollTo(position - (long) ((event.getX() - lastX) * windowMillis() / width));
                lastX = event.getX();
                if (scrollListener != null) scrollListener.onScroll(this, position);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(this, 2);
                    scrollListener.onScrollStateChanged(this, 3);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        canvas.drawColor(Color.rgb(0xEE, 0xEE, 0xEE));
        long from = position - windowMillis() / 2;
        float perMs = (float) w / windowMillis();
        paint.setColor(Color.rgb(0x3F, 0x7F, 0xBF));
        for (TimelineSectionInfo s : sections) {
            canvas.drawRect((s.getStartTime() - from) * perMs, h / 3f, (s.getEndTime() - from) * perMs, h, paint);
        }
        paint.setColor(Color.rgb(0xF0, 0x90, 0x20));
        for (TimelineEventInfo e : events) {
            canvas.drawRect((e.getStartTime() - from) * perMs, 0, Math.max((e.getEndTime() - from) * perMs, (e.getStartTime() - from) * perMs + 2), h / 3f, paint);
        }
        paint.setColor(Color.RED);
        float x = (playerTime - from) * perMs;
        canvas.drawRect(x - 1, 0, x + 1, h, paint);
        paint.setColor(Color.BLACK);
        canvas.drawRect(w / 2f - 1, 0, w / 2f + 1, h, paint);
    }
}
