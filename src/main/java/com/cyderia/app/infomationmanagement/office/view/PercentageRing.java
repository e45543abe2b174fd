/*
 * View that draws a full grey ring, then a red arc that starts at 12 o'clock, runs clockwise over
 * percent of the circle, and shows the number in the middle. setTargetPercent animates percent
 * from 0 to the target over one second, redrawing on each step.
 */
package com.cyderia.app.infomationmanagement.office.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 百分比圆环：从 0 转到目标百分比，中间写百分数
 */
public class PercentageRing extends View {

    private int percent;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public PercentageRing(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTargetPercent(int targetPercent) {
        // Each call starts a new animation from 0, regardless of the value currently shown.
        ValueAnimator animator = ValueAnimator.ofInt(0, targetPercent);
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                percent = (Integer) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        // Stroke width is a tenth of the smaller side, and the oval is inset by that width so the
        // thick centered stroke stays inside the view. For example, a 200px side gives a stroke of
        // 20 and an oval spanning 20..180.
        float stroke = size / 10;
        oval.set(stroke, stroke, size - stroke, size - stroke);
        // Centers the square ring when the view is wider than it is tall, or the reverse.
        oval.offset((getWidth() - size) / 2, (getHeight() - size) / 2);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(Color.rgb(0xd3, 0x39, 0x35));
        canvas.drawArc(oval, -90, 360f * percent / 100, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(size / 5);
        // Adding size/14 lowers the text baseline so the number sits visually centered.
        canvas.drawText(percent + "%", getWidth() / 2f, getHeight() / 2f + size / 14, paint);
    }
}
