/*
 * Custom View that draws one bar per int, side by side across the full width, in two alternating
 * colors, with each value printed above its bar. upData swaps in a new array and invalidates, so
 * onDraw reads it on the next frame.
 */
package com.cyderia.app.infomationmanagement.office.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 柱状图：每个数值一根柱子，高度按最大值等比，柱顶写数值
 */
public class HistogramView extends View {

    private int[] data = new int[0];
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public HistogramView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void upData(int[] data) {
        this.data = data;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data.length == 0) {
            return;
        }
        // Starting at 1 avoids a division by zero when every value is zero or negative. Negative
        // values are drawn with zero height.
        int max = 1;
        for (int d : data) {
            max = Math.max(max, d);
        }
        float slot = (float) getWidth() / data.length;
        // A band 1.5 text heights tall stays free at the top so the label above the tallest bar
        // fits. For example, 12sp at scaledDensity 2 gives 24px text and a 36px band.
        float top = textPaint.getTextSize() * 1.5f;
        float height = getHeight() - top;
        for (int i = 0; i < data.length; i++) {
            float barTop = getHeight() - height * Math.max(data[i], 0) / max;
            barPaint.setColor(i % 2 == 0 ? Color.rgb(0xd3, 0x39, 0x35) : Color.rgb(0xFD, 0xC5, 0x35));
            // Each bar fills the middle half of its slot, leaving a quarter-slot gap on each side.
            canvas.drawRect(slot * i + slot / 4, barTop, slot * (i + 1) - slot / 4, getHeight(), barPaint);
            canvas.drawText(String.valueOf(data[i]), slot * i + slot / 2, barTop - textPaint.getTextSize() / 3, textPaint);
        }
    }
}
