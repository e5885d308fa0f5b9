// Stand-in for a PDF viewer library's view (not served): it reads the document from the app's
// assets or from a stream when loaded and keeps its bytes; it renders no pages.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PDFView extends View {

    private byte[] document;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A document from the app's assets, shown once loaded. */
    public Configurator fromAsset(String assetName) {
        return new Configurator(() -> getContext().getAssets().open(assetName));
    }

    /** A document from a stream, shown once loaded. */
    public Configurator fromStream(InputStream stream) {
        return new Configurator(() -> stream);
    }

    /** The bytes of the loaded document, or null before one loads. */
    public byte[] getDocument() {
        return document;
    }

    private interface Source {
        InputStream open() throws IOException;
    }

    /** The settings of one document to show. */
    public class Configurator {
        private final Source source;
        private boolean swipe = true;
        private boolean doubleTap = true;

        Configurator(Source source) {
            this.source = source;
        }

        /** Page swiping on. */
        public Configurator enableSwipe() {
            swipe = true;
            return this;
        }

        /** Double-tap zoom on. */
        public Configurator enableDoubletap() {
            doubleTap = true;
            return this;
        }

        /** Loads the document into the view. */
        public void load() {
            try (InputStream in = source.open()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                document = out.toByteArray();
                invalidate();
            } catch (IOException e) {
                document = null;
            }
        }
    }
}
