/*
 * View that draws ratios as pie slices starting at 12 o'clock and running clockwise. Each ratio is
 * a fraction of one turn, so 0.25 is a quarter. Slices are colored by index modulo the color list
 * and labelled at half the radius with their text and rounded percent. With click animation on, a
 * tap is mapped to a slice by angle and toggles it as selected; onDraw then pushes that slice
 * outward along its middle angle. labels needs at least as many entries as ratios.
 */
package com.cyderia.app.infomationmanagement.office.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 饼状图：按比例画扇形（颜色按序号取），扇形上写说明和百分比；可点击时点中的扇形向外移出
 */
public class PieChartView extends View {

    private List<Float> ratios = new ArrayList<>();
    private List<Integer> colors = new ArrayList<>();
    private List<String> labels = new ArrayList<>();
    private boolean canClickAnimation;
    private int selected = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public PieChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setCanClickAnimation(boolean canClickAnimation) {
        this.canClickAnimation = canClickAnimation;
    }

    public void setDatas(List<Float> ratios, List<Integer> colors, List<String> labels) {
        this.ratios = ratios;
        this.colors = colors;
        this.labels = labels;
        selected = -1;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canClickAnimation || ratios.isEmpty()) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // atan2 returns -180..180 degrees with 0 at 3 o'clock. For example, a tap straight
            // above the center gives -90, which the next line maps to 0.
            double angle = Math.toDegrees(Math.atan2(event.getY() - getHeight() / 2f, event.getX() - getWidth() / 2f));
            float at = (float) ((angle + 450) % 360); // 0 = 12 o'clock, clockwise
            float start = 0;
            for (int i = 0; i < ratios.size(); i++) {
                // Cumulative end angles locate the slice. If the ratios sum to less than one, a
                // tap past the last slice changes nothing.
                start += ratios.get(i) * 360;
                if (at < start) {
                    // Tapping the selected slice again clears the selection.
                    selected = selected == i ? -1 : i;
                    break;
                }
            }
            invalidate();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is 85% of half the smaller side, which leaves room for a selected slice to
        // move out by 10% of the radius.
        float radius = Math.min(getWidth(), getHeight()) / 2f * 0.85f;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        paint.setTextSize(radius / 5);
        float start = -90;
        for (int i = 0; i < ratios.size(); i++) {
            float sweep = ratios.get(i) * 360;
            double middle = Math.toRadians(start + sweep / 2);
            float shift = i == selected ? radius * 0.1f : 0;
            // The offset follows the slice's middle angle. For example, a slice starting at -90
            // and sweeping 90 has a middle of -45, so it moves up and to the right.
            float dx = (float) Math.cos(middle) * shift, dy = (float) Math.sin(middle) * shift;
            oval.set(cx - radius + dx, cy - radius + dy, cx + radius + dx, cy + radius + dy);
            paint.setColor(colors.get(i % colors.size()));
            canvas.drawArc(oval, start, sweep, true, paint);
            paint.setColor(Color.WHITE);
            float tx = cx + dx + (float) Math.cos(middle) * radius / 2, ty = cy + dy + (float) Math.sin(middle) * radius / 2;
            canvas.drawText(labels.get(i), tx, ty, paint);
            canvas.drawText(Math.round(ratios.get(i) * 100) + "%", tx, ty + paint.getTextSize(), paint);
            start += sweep;
        }
    }
}
