// Stand-in for the PDF view's OnPageChangeListener (com.lidong.pdf.listener): a plain stand-in written from this
// app's callers (PDFActivity); called with the shown page (from 1) and the page count.
package com.lidong.pdf.listener;

public interface OnPageChangeListener {

    void onPageChanged(int page, int pageCount);
}
