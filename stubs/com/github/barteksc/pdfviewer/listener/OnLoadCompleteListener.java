package com.github.barteksc.pdfviewer.listener;

/**
 * Stand-in for the PDF viewer library's listener (see PDFView): told the page count once the
 * document is shown.
 */
public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
