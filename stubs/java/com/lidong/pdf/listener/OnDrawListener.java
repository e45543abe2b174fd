// Stand-in for the PDF view's OnDrawListener (com.lidong.pdf.listener): a plain stand-in written from this app's
// callers (PDFActivity); called after the view has drawn the shown page.
package com.lidong.pdf.listener;

import android.graphics.Canvas;

public interface OnDrawListener {

    void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage);
}
