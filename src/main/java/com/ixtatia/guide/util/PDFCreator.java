/*
 * Builds a PDF of the selected language's legal documents and offers it through the system share
 * sheet. createAndShareLegalDoc reads the documents, reorders them, and joins their HTML under a
 * header. PDFUtil renders that HTML in the given WebView and writes smart_imprint.pdf to the cache
 * directory. On completion the file is shared; on error the toolbar progress is hidden and a
 * localized toast is shown. The context must be a ProjectBaseActivity, because both paths cast it.
 */
package com.ixtatia.guide.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.ixtatia.guide.ProjectBaseActivity;
import com.ixtatia.guide.R;
import com.ixtatia.guide.data.DataAccessProvider;
import com.ixtatia.guide.data.LanguageManager;
import com.ixtatia.guide.data.UserPreferences;
import com.ixtatia.guide.data.model.api.GsonService;
import com.ixtatia.guide.data.model.local.Document;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PDFCreator {

    private static final String PDF_MIME_TYPE = "application/pdf";
    private static final String PDF_FILE_NAME = "smart_imprint.pdf";
    private Context mContext;
    private WebView mWebView;

    private static final String NEW_LINE = "<br />\n";

    public PDFCreator(Context context, WebView webView) {
        mContext = context;
        mWebView = webView;
    }

    public void createAndShareLegalDoc() {
        // The old file is removed first so that only a PDF produced by this run gets shared.
        File pdfFile = new File(mContext.getCacheDir(), PDF_FILE_NAME);
        if (pdfFile.exists()) {
            boolean deleted = pdfFile.delete();
            if (!deleted) {
                // If the old file cannot be deleted, it is shared as it is, and no new PDF is
                // built.
                sharePdfWithApplication();
                return;
            }
        }

        String language = SL.get(UserPreferences.class).getSelectedLanguage();
        List<Document> documents = SL.get(DataAccessProvider.class).getDatabase().query(Document.class)
                .withSelection(Document.selectionByLanguage(), language).list();

        List<Document> sortedDocs = new ArrayList<>();
        // The header comes first, and each document's content follows with three line breaks after
        // it.
        StringBuilder content = new StringBuilder(getHeader());
        // Fewer than 8 documents keep their stored order. With 8 documents the last one is
        // dropped and the seventh moves to the front; otherwise the eighth moves to the front and
        // any beyond eight are left out.
        if (documents.size() < 8) {
            sortedDocs.addAll(documents);
        }
        else if(documents.size() == 8){
            // Example with documents d0 to d7: the output is d6, d0, d1, d2, d3, d4, d5.
            sortedDocs.add(0,documents.get(6));
            sortedDocs.add(1,documents.get(0));
            sortedDocs.add(2,documents.get(1));
            sortedDocs.add(3,documents.get(2));
            sortedDocs.add(4,documents.get(3));
            sortedDocs.add(5,documents.get(4));
            sortedDocs.add(6,documents.get(5));
        }
        else {
            // Example with ten documents d0 to d9: the output is d7, d0, d1, d2, d3, d4, d5, d6.
            sortedDocs.add(0,documents.get(7));
            sortedDocs.add(1,documents.get(0));
            sortedDocs.add(2,documents.get(1));
            sortedDocs.add(3,documents.get(2));
            sortedDocs.add(4,documents.get(3));
            sortedDocs.add(5,documents.get(4));
            sortedDocs.add(6,documents.get(5));
            sortedDocs.add(7,documents.get(6));
        }
        for (Document doc : sortedDocs) {
            content.append(doc.content).append(NEW_LINE)
                    .append(NEW_LINE).append(NEW_LINE);
        }

        createPdf(content);
    }

    /**
     * The PDF lands at the cache directory plus PDF_FILE_NAME, the same path
     * sharePdfWithApplication reads, so the two must stay in step.
     */
    private void createPdf(StringBuilder content) {
        PDFUtil pdfUtil = new PDFUtil(mWebView);
        pdfUtil.convertHTMLToPDF(content.toString(), mContext.getCacheDir().getAbsolutePath(), PDF_FILE_NAME,
                new PdfCreationInterface() {
                    @Override
                    public void onCompleted(String filePath) {
                        sharePdfWithApplication();
                    }

                    @Override
                    public void onError(int errorType) {
                        Log.d("PDFError", "Error creating PDF");
                        ((ProjectBaseActivity) mContext).showToolbarProgress(View.GONE);
                        Toast.makeText(mContext, SL.get(LanguageManager.class).getUiLocalization("general.error"), Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Before Lollipop the raw file Uri is shared. From Lollipop on, a FileProvider content Uri
     * under "<package>.provider" is used, which needs that provider to cover the cache directory.
     */
    private void sharePdfWithApplication() {
        ((ProjectBaseActivity) mContext).showToolbarProgress(View.GONE);
        File pdfFile = new File(mContext.getCacheDir(), PDF_FILE_NAME);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType(PDF_MIME_TYPE);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(pdfFile));
        } else {
            Uri contentUri = FileProvider.getUriForFile(mContext,
                    mContext.getPackageName() + ".provider", pdfFile);
            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        mContext.startActivity(shareIntent);
    }

    /**
     * Parses a JSON asset into clazz with the shared Gson, or returns null when the asset cannot
     * be opened.
     */
    private <T> T loadFromAsset(String filePath, Class<T> clazz) {

        try {
            InputStream in = mContext.getAssets().open(filePath);
            InputStreamReader streamReader = new InputStreamReader(in);
            return SL.get(GsonService.class).getGson().fromJson(streamReader, clazz);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The title joins the localized imprint label and the app name, followed by the preparation
     * date and a horizontal rule.
     */
    private String getHeader() {
        return "<h3>" + SL.get(LanguageManager.class).getUiLocalization("imprint.imprint") +
                " - " + mContext.getString(R.string.app_name) + "</h3>\n"
                + "\n</br><i>Prepared on: " + getFormattedDate() + "</i></br><hr>";
    }

    /**
     * Formats today as two-digit day, two-digit month and four-digit year, in the default locale.
     */
    private String getFormattedDate() {
        DateFormat df = new SimpleDateFormat("dd-MM-yyyy");
        return df.format(new Date());
    }
}
