/*
 * Renders an HTML fragment in a WebView and prints it to an A4 PDF file. convertHTMLToPDF stores
 * the target path, name and callback in fields, wraps the fragment in a page with text direction
 * and two stylesheets, and loads it. The WebViewClient's onPageFinished then starts the print job,
 * and PdfPrint reports back through the stored callback. Because this state lives in fields, a
 * second call before the first finishes overwrites it.
 */
package com.ixtatia.guide.util;

import android.os.Build;
import android.print.PdfPrint;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixtatia.guide.data.URLTranslator;

import java.io.File;

public class PDFUtil {
    private static final String PDF_EXTENSION = ".pdf";
    private WebView mWebView;
    private String mFilePath;
    private String mFileName;
    private PdfCreationInterface mCallback;

    public PDFUtil(WebView webView) {
        mWebView = webView;
    }

    /**
     * Applies only the WebView settings and cache clearing below. convertHTMLToPDF does not call
     * it.
     */
    public void init() {
        setWebViewProperties();
    }

    public void convertHTMLToPDF(final String htmlString, String filePath,
                                 String fileName, PdfCreationInterface callback) {
        mCallback = callback;
        mFilePath = filePath;
        // Example: "report" becomes "report.pdf", and "a.pdf" stays as it is.
        mFileName = fileName.endsWith(PDF_EXTENSION)
                ? fileName : fileName + PDF_EXTENSION;
        HtmlBuilder htmlBuilder = new HtmlBuilder();
        htmlBuilder.setRightToLeft(LanguageUtil.isRightToLeft());
        htmlBuilder.setBody(htmlString);
        htmlBuilder.addCSS("file:///android_asset/html/common.css");
        htmlBuilder.addCSS(SL.get(URLTranslator.class).documentCss());
        // Printing waits for the WebView to finish loading the page.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                createWebPrintJob(mFilePath, mFileName);
            }
        });
        // With a null base URL, relative links cannot resolve, so both stylesheets must be given
        // as absolute URLs.
        htmlBuilder.buildInto(mWebView, null);
    }

    private void createWebPrintJob(String filePath, String fileName) {
        // A4 at 600 dpi with no minimum margins.
        PrintAttributes pdfPrintAttrs = new PrintAttributes.Builder()
                .setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                .setResolution(new
                        PrintAttributes.Resolution("pdf", "pdf", 600, 600))
                .setMinMargins(PrintAttributes.Margins.NO_MARGINS)
                .build();
        PdfPrint pdfPrint = new PdfPrint(pdfPrintAttrs, new PdfCreationInterface() {
            @Override
            public void onCompleted(String filePath) {
                // Forwards to the callback stored by the latest convertHTMLToPDF call.
                mCallback.onCompleted(filePath);
            }

            @Override
            public void onError(int errorType) {
                mCallback.onError(errorType);
            }
        });

        PrintDocumentAdapter printAdapter;
        // Before Lollipop the no-argument adapter is used. Later versions pass a job name.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            printAdapter = mWebView.createPrintDocumentAdapter();
        } else {
            printAdapter = mWebView.createPrintDocumentAdapter("Owner's Manual Document");
        }

        pdfPrint.print(printAdapter, new File(filePath), fileName);
    }

    private void setWebViewProperties() {
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setSupportMultipleWindows(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.clearCache(true);
        mWebView.clearHistory();
        mWebView.clearFormData();
    }
}
