/*
 * Shows a PDF chosen by intent extras, either from app assets or downloaded over HTTPS. onCreate
 * reads the extras and routes on the view type. A URL is fetched on a one-off background thread,
 * while the progress bar and PDF view are only touched through runOnUiThread. The static helpers
 * forward to the instance methods so the background lambda can reach them.
 */
package com.bralenor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.github.barteksc.pdfviewer.PDFView;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.vallerel.R;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;

public class PdfViewActivity extends AppCompatActivity {

    /**
     * Intent extra keys read in checkPdfAction; the view type is compared against the INTERNET and
     * ASSETS values below.
     */
    public static final String VIEW_TYPE_EXTRA = "ViewType";
    public static final String FILE_NAME_EXTRA = "FileName";
    public static final String INTERNET = "internet";
    public static final String ASSETS = "assets";
    public static final String STORAGE = "storage";

    PDFView pdfView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pdf_view);

        pdfView = findViewById(R.id.pdfView);
        // Intent extras
        Intent intent = getIntent();
        checkPdfAction(intent);

    }

    /**
     * For ASSETS, the file-name extra is an asset path loaded directly; for INTERNET, it holds a
     * URL.
     */
    private void checkPdfAction(Intent intent){
        String viewType = intent.getStringExtra(VIEW_TYPE_EXTRA);

        switch (viewType){
            case ASSETS:
                pdfView.fromAsset(intent.getStringExtra(FILE_NAME_EXTRA)).load();
                break;
            case INTERNET:
                retrievePDFFromUrl(intent.getStringExtra(FILE_NAME_EXTRA));
                break;
        }
    }

    private void retrievePDFFromUrl(String url){
        // A fresh single-thread executor per request; shutdown right after execute still lets the
        // queued download run, then the thread ends.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        ProgressBar progressBar = findViewById(R.id.progressBarPdf);
        executor.execute(() -> downloadPdf(PdfViewActivity.this, progressBar, url));
        executor.shutdown();
    }

    /**
     * Runs off the main thread, so each view change is posted with runOnUiThread.
     */
    private void downloadPdfFromUrl(ProgressBar progressBar, String url) {
        runOnUiThread(() -> setProgressBarVisible(progressBar));

        BufferedInputStream inputStream = null;

        try {
            URL pdfURL = new URL(url);
            // The connection is wrapped by Firebase Performance so the request is traced before
            // being used as HTTPS.
            HttpsURLConnection urlConnection = (HttpsURLConnection) (URLConnection) FirebasePerfUrlConnection.instrument(pdfURL.openConnection());

            // Only a 200 response opens the body stream; any other code leaves inputStream null.
            if(urlConnection.getResponseCode() == HttpsURLConnection.HTTP_OK)
                inputStream = new BufferedInputStream(urlConnection.getInputStream());

        } catch (IOException e) {
            e.printStackTrace();
            // Passing a null stream hides the progress bar without loading anything.
            runOnUiThread(() -> {
                displayPdf(PdfViewActivity.this, progressBar, null);
                Toast.makeText(PdfViewActivity.this, R.string.an_error_occurred_please_try_again, Toast.LENGTH_LONG).show();
            });
        }

        if(inputStream != null){
            // The lambda needs an effectively final copy, since inputStream is reassigned above.
            InputStream finalInputStream = inputStream;
            runOnUiThread(() -> displayPdf(PdfViewActivity.this, progressBar, finalInputStream));
        }
    }

    /**
     * Must run on the UI thread; the progress bar is hidden on both success and error.
     */
    private void displayPdfStream(ProgressBar progressBar, InputStream pdfStream){
        progressBar.setVisibility(ProgressBar.GONE);

        if(pdfStream != null) {
            pdfView.fromStream(pdfStream).enableSwipe().enableDoubletap().load();
        }
    }

    public static void displayPdf(PdfViewActivity pdfViewActivity, ProgressBar progressBar, InputStream pdfStream) {
        pdfViewActivity.displayPdfStream(progressBar, pdfStream);
    }

    public static void downloadPdf(PdfViewActivity pdfViewActivity, ProgressBar progressBar, String url){
        pdfViewActivity.downloadPdfFromUrl(progressBar, url);
    }

    private static void setProgressBarVisible(ProgressBar progressBar){
        progressBar.setVisibility(ProgressBar.VISIBLE);
    }

    public static void showProgress(ProgressBar progressBar){
        setProgressBarVisible(progressBar);
    }
}
