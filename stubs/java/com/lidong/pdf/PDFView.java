// Stand-in for the PDF view com.lidong.pdf.PDFView: a plain stand-in written from this app's callers (PDFActivity,
// layout activity_pdf). No renderer: fileFromLocalStorage fetches the document from its URL into the app's cache
// (on a worker thread), counts its pages ("/Type /Page" objects, at least 1), reports loadComplete(pages) and
// onPageChanged(1, pages) on the main looper, and draws a plain placeholder with the file name and page count.
package com.lidong.pdf;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.lidong.pdf.listener.OnDrawListener;
import com.lidong.pdf.listener.OnLoadCompleteListener;
import com.lidong.pdf.listener.OnPageChangeListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends View {

    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnDrawListener onDrawListener;
    private String name = "";
    private String state = "加载中……";
    private int pageCount;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void fileFromLocalStorage(final OnPageChangeListener onPageChangeListener,
                                     final OnLoadCompleteListener onLoadCompleteListener,
                                     OnDrawListener onDrawListener, final String fileUrl, String fileName) {
        this.onDrawListener = onDrawListener;
        name = fileName.startsWith("/") ? fileName.substring(1) : fileName;
        final File file = new File(getContext().getCacheDir(), "pdf/" + name);
        final Handler main = new Handler(Looper.getMainLooper());
        Thread thread = new Thread(() -> {
            int pages;
            try {
                fetch(fileUrl, file);
                pages = countPages(file);
            } catch (IOException e) {
                main.post(() -> {
                    state = "无法加载：" + e.getMessage();
                    invalidate();
                });
                return;
            }
            main.post(() -> {
                pageCount = pages;
                state = pages + " 页";
                invalidate();
                onLoadCompleteListener.loadComplete(pages);
                onPageChangeListener.onPageChanged(1, pages);
            });
        }, "PDFView");
        thread.setDaemon(true);
        thread.start();
    }

    private static void fetch(String fileUrl, File file) throws IOException {
        file.getParentFile().mkdirs();
        URLConnection connection = new URL(fileUrl).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        }
    }

    private static int countPages(File file) throws IOException {
        Matcher matcher = PAGE.matcher(new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1));
        int pages = 0;
        while (matcher.find()) {
            pages++;
        }
        return Math.max(1, pages);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.LTGRAY);
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(18 * getResources().getDisplayMetrics().density);
        canvas.drawText(name, getWidth() / 2f, getHeight() / 2f, paint);
        canvas.drawText(state, getWidth() / 2f, getHeight() / 2f + paint.getTextSize() * 1.5f, paint);
        // Calls onLayerDrawn with the whole view's size and a fixed page 1, and only after a load
        // has counted pages. The library's view instead passes the size and number of the page it
        // has just drawn.
        if (pageCount > 0 && onDrawListener != null) {
            onDrawListener.onLayerDrawn(canvas, getWidth(), getHeight(), 1);
        }
    }
}
