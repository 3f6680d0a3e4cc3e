// Stand-in for AndroidPdfViewer 2.8.x (com.github.barteksc.pdfviewer.listener), written from the
// app's calls.
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {

    void loadComplete(int nbPages);
}
