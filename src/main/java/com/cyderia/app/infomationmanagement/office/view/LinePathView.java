/*
 * Signature-pad View. Finished strokes are baked into an off-screen bitmap filled with white, and
 * the stroke in progress lives in a Path that onDraw draws on top. Touch-down starts the path,
 * moves extend it with quadratic curves, and lift paints it into the bitmap and resets it. clear
 * refills the bitmap with white; save writes the bitmap as a PNG, optionally cropped to the inked
 * area by clearBlank.
 */
package com.cyderia.app.infomationmanagement.office.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 手写签名板：手指划过的轨迹画成黑线，可清除，可保存为 PNG
 */
public class LinePathView extends View {
    private static final int BACKGROUND = Color.WHITE;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private Bitmap cacheBitmap;//已画好的笔迹
    private Canvas cacheCanvas;
    private float lastX, lastY;
    private boolean isTouched = false;//是否签过名

    public LinePathView(Context context) {
        this(context, null);
    }

    public LinePathView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(10);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The bitmap is recreated on every size change, so strokes drawn before a resize are
        // discarded. The max with 1 keeps createBitmap from receiving a zero size.
        cacheBitmap = Bitmap.createBitmap(Math.max(w, 1), Math.max(h, 1), Bitmap.Config.ARGB_8888);
        cacheCanvas = new Canvas(cacheBitmap);
        cacheCanvas.drawColor(BACKGROUND);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cacheBitmap != null) {
            canvas.drawBitmap(cacheBitmap, 0, 0, null);
        }
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                path.moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                // Each move draws a curve through the previous point, ending at the midpoint
                // between it and the new point, which smooths the line. For example, last (0,0)
                // and now (10,20) end the segment at (5,10).
                path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                // Set only on move, so a tap without dragging does not count as a signature.
                isTouched = true;
                break;
            case MotionEvent.ACTION_UP:
                if (cacheCanvas != null) {
                    // Baking the path into the cache before resetting it keeps the finished stroke
                    // on screen.
                    cacheCanvas.drawPath(path, paint);
                }
                path.reset();
                break;
        }
        // Saved after every action so the next move's curve starts from this point.
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    public boolean getTouched() {
        return isTouched;
    }

    public void clear() {
        if (cacheCanvas != null) {
            cacheCanvas.drawColor(BACKGROUND);
        }
        path.reset();
        isTouched = false;
        invalidate();
    }

    /**
     * 保存签名为 PNG
     *
     * @param clearBlank 是否裁掉四周空白
     * @param blank      裁剪后留的边距
     */
    public void save(String path, boolean clearBlank, int blank) throws IOException {
        // The view must have been sized first, because cacheBitmap is created only in
        // onSizeChanged.
        Bitmap bitmap = clearBlank ? clearBlank(cacheBitmap, blank) : cacheBitmap;
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        // The finally block closes the stream even if compress throws.
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
    }

    /**
     * 裁到笔迹所在范围，四周留 blank 像素
     */
    private Bitmap clearBlank(Bitmap bp, int blank) {
        int w = bp.getWidth(), h = bp.getHeight();
        // The bounds start inverted so the first inked pixel sets all four. If no pixel differs
        // from white, right stays -1.
        int left = w, top = h, right = -1, bottom = -1;
        int[] row = new int[w];
        for (int y = 0; y < h; y++) {
            // Reading one row at a time keeps the buffer at w ints instead of the whole image.
            bp.getPixels(row, 0, w, 0, y, w, 1);
            for (int x = 0; x < w; x++) {
                // Any pixel that is not exactly opaque white counts as ink, including antialiased
                // edge pixels.
                if (row[x] != BACKGROUND) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        if (right < 0) {
            return bp;
        }
        // Margins are clamped to the bitmap. For example, ink at x 5..50 with blank 10 in a
        // 100-wide image gives left 0, right 60 and a width of 61.
        left = Math.max(left - blank, 0);
        top = Math.max(top - blank, 0);
        right = Math.min(right + blank, w - 1);
        bottom = Math.min(bottom + blank, h - 1);
        return Bitmap.createBitmap(bp, left, top, right - left + 1, bottom - top + 1);
    }
}
