// Stand-in for AndroidPdfViewer 2.8.x (com.github.barteksc.pdfviewer.PDFView), written from the
// app's calls: no rendering; it counts the file's pages and shows the file name and page.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.shockwave.pdfium.PdfDocument;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends RelativeLayout {

    // Page objects ("/Type /Pages" is the page tree, not a page). pdfium-android's native
    // library is built for Android only and does not load on the Robolectric host.
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");

    private final TextView info;
    private DefaultScrollHandle scrollHandle;
    private PdfDocument.Meta meta;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        info = new TextView(context);
        info.setGravity(Gravity.CENTER);
        info.setTextColor(Color.DKGRAY);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        addView(info, params);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    /** Set by load(); the fields stay empty, since no PDF library reads the info dictionary. */
    public PdfDocument.Meta getDocumentMeta() {
        return meta;
    }

    public class Configurator {

        private final File file;
        private int defaultPage;
        /**
         * Never read: unlike AndroidPdfViewer, nothing is rendered here, so annotations are not
         * drawn either.
         */
        private boolean annotationRendering;
        private OnPageChangeListener onPageChangeListener;
        private OnLoadCompleteListener onLoadCompleteListener;
        private DefaultScrollHandle handle;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator defaultPage(int page) {
            defaultPage = page;
            return this;
        }

        public Configurator enableAnnotationRendering(boolean enable) {
            annotationRendering = enable;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            onPageChangeListener = listener;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            onLoadCompleteListener = listener;
            return this;
        }

        public Configurator scrollHandle(DefaultScrollHandle handle) {
            this.handle = handle;
            return this;
        }

        /** Reads the file, then calls onLoad and onPageChange on the main thread. */
        public void load() {
            final int pages;
            // Unlike AndroidPdfViewer, which decodes with pdfium in the background, the file is
            // read on the calling thread, and pages kept in compressed object streams are not
            // counted.
            try {
                byte[] bytes = new byte[(int) file.length()];
                try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
                    in.readFully(bytes);
                }
                String text = new String(bytes, "ISO-8859-1");
                int count = 0;
                Matcher matcher = PAGE.matcher(text);
                while (matcher.find()) {
                    count++;
                }
                pages = count;
            } catch (IOException e) {
                info.setText(file.getName() + "\n" + e.getMessage());
                return;
            }
            meta = new PdfDocument.Meta();
            if (scrollHandle != null) {
                removeView(scrollHandle);
            }
            scrollHandle = handle;
            if (handle != null) {
                LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                params.addRule(ALIGN_PARENT_RIGHT);
                params.addRule(CENTER_VERTICAL);
                addView(handle, params);
            }
            final int page = Math.max(0, Math.min(defaultPage, pages - 1));
            info.setText(file.getName() + "\n" + (page + 1) + " / " + pages);
            if (handle != null) {
                handle.setText(String.valueOf(page + 1));
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (onLoadCompleteListener != null) {
                        onLoadCompleteListener.loadComplete(pages);
                    }
                    if (onPageChangeListener != null) {
                        // onPageChanged fires only once here, for the opening page; unlike
                        // AndroidPdfViewer, there is no scrolling to fire it again.
                        onPageChangeListener.onPageChanged(page, pages);
                    }
                }
            });
        }
    }
}
