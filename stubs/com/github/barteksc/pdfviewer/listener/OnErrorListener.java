package com.github.barteksc.pdfviewer.listener;

/**
 * Stand-in for the PDF viewer library's listener (see PDFView): told why the document could not
 * be shown.
 */
public interface OnErrorListener {
    void onError(Throwable t);
}
