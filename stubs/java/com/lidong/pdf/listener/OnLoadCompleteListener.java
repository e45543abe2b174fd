// Stand-in for the PDF view's OnLoadCompleteListener (com.lidong.pdf.listener): a plain stand-in written from this
// app's callers (PDFActivity); called with the document's page count once it is loaded.
package com.lidong.pdf.listener;

public interface OnLoadCompleteListener {

    void loadComplete(int nbPages);
}
