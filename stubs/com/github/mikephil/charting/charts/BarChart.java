package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

/**
 * Stand-in for the chart library's bar chart (the library is not served): a View that draws one bar
 * a value of its data, in the data set's colours and scaled to the largest value, with the x axis
 * labels, the left axis scale, the description and the legend, and tells its listener which bar a
 * touch lands on. Fields: k = x axis, K = left axis, m = description, o = selection listener.
 */
public class BarChart extends View {
    public final o1.f_2 k = new o1.f_2();
    public final o1.b_2 K = new o1.b_2();
    public final o1.c_2 m = new o1.c_2();
    public final o1.b_2 legend = new o1.b_2();
    public u1.b_2 o;
    public p1.a_2 data;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the data and redraws. */
    public void e(p1.a_2 data) {
        this.data = data;
        invalidate();
    }

    public o1.b_2 getLegend() {
        return legend;
    }

    private float left() {
        return K.a ? K.d * 4 : 0;
    }

    private float bottom() {
        return getHeight() - (k.a ? k.d * 2 : 0) - (legend.a ? legend.d * 2 : 0);
    }

    private float slot(int count) {
        return (getWidth() - left()) / Math.max(count, 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.set.entries.isEmpty()) {
            return;
        }
        List<BarEntry> entries = data.set.entries;
        List<Integer> colors = data.set.a;
        float max = 0;
        for (BarEntry entry : entries) {
            max = Math.max(max, entry.l());
        }
        if (max <= 0) {
            max = 1;
        }
        float left = left(), bottom = bottom(), top = m.d * 2, slot = slot(entries.size());
        for (int i = 0; i < entries.size(); i++) {
            BarEntry entry = entries.get(i);
            paint.setColor(colors == null || colors.isEmpty() ? Color.GRAY : colors.get(i % colors.size()));
            float height = (bottom - top) * Math.max(entry.l(), 0) / max;
            canvas.drawRect(left + slot * entry.m() + slot * 0.1f, bottom - height, left + slot * (entry.m() + 1) - slot * 0.1f, bottom, paint);
        }
        paint.setTextAlign(Paint.Align.CENTER);
        if (k.a && k.f != null) {
            paint.setColor(k.e);
            paint.setTextSize(k.d);
            // Every label that fits: one in each stretch of about six label heights.
            int step = Math.max(1, (int) Math.ceil(k.d * 6 / slot));
            for (int i = 0; i < entries.size(); i += step) {
                BarEntry entry = entries.get(i);
                canvas.drawText(k.f.A(entry.m()), left + slot * (entry.m() + 0.5f), bottom + k.d * 1.5f, paint);
            }
        }
        paint.setTextAlign(Paint.Align.RIGHT);
        if (K.a) {
            paint.setColor(K.e);
            paint.setTextSize(K.d);
            canvas.drawText(String.valueOf(Math.round(max)), left - K.d / 2, top + K.d, paint);
            canvas.drawText("0", left - K.d / 2, bottom, paint);
        }
        if (m.a && m.f != null) {
            paint.setColor(m.e);
            paint.setTextSize(m.d);
            float x = m.g != null ? m.g.b : getWidth() - m.d;
            float y = m.g != null ? m.g.c : m.d * 1.5f;
            canvas.drawText(m.f, x, y, paint);
        }
        if (legend.a) {
            paint.setTextAlign(Paint.Align.LEFT);
            paint.setColor(colors == null || colors.isEmpty() ? Color.GRAY : colors.get(0));
            float y = getHeight() - legend.d;
            canvas.drawRect(legend.d, y - legend.d, legend.d * 2, y, paint);
            paint.setColor(legend.e);
            paint.setTextSize(legend.d);
            canvas.drawText(data.set.label, legend.d * 3, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && o != null && data != null) {
            List<BarEntry> entries = data.set.entries;
            int index = (int) Math.floor((event.getX() - left()) / slot(entries.size()));
            for (BarEntry entry : entries) {
                if ((int) entry.m() == index && event.getX() >= left() && event.getY() <= bottom()) {
                    o.e(entry);
                    return true;
                }
            }
            o.f();
        }
        return true;
    }
}
