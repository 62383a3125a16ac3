/*
 * Hosts one of three document screens chosen by intent extras: a document by id, the imprint, or
 * the operations document. onCreate checks the operations flag first and, if it is set, shows
 * OperationsSpaceFragment in the plain container layout. Otherwise it uses the document layout and
 * picks AboutDocumentFragment when the imprint flag is set, else DocumentFragment; each gets the
 * intent extras as its arguments. Only the imprint inflates a menu, whose share item builds a PDF
 * through PDFCreator while the toolbar progress shows.
 */
package com.ixtatia.guide.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.ixtatia.guide.ProjectBaseActivity;
import com.ixtatia.guide.R;
import com.ixtatia.guide.data.model.local.Document;
import com.ixtatia.guide.fragment.AboutDocumentFragment;
import com.ixtatia.guide.fragment.DocumentFragment;
import com.ixtatia.guide.fragment.OperationsSpaceFragment;
import com.ixtatia.guide.util.PDFCreator;

/**
 * Shows one document, or the imprint with its sub-documents, in R.id.document_container.
 */
public class DocumentActivity extends ProjectBaseActivity {

    /**
     * Only this activity reads these flags. The document-id intent sets neither, so both read as
     * false and DocumentFragment is chosen.
     */
    private static final String EXTRA_IMPRINT = "imprint";
    private static final String EXTRA_OPERATIONS = "operations";

    public static Intent createIntentForDocumentId(Context context, String documentId) {
        Intent intent = new Intent(context, DocumentActivity.class);
        intent.putExtras(DocumentFragment.createBundle(documentId));
        return intent;
    }

    public static Intent createIntentForImprint(Context context) {
        Intent intent = new Intent(context, DocumentActivity.class);
        // The flag goes into the same extras as the fragment bundle, so the fragment also receives
        // EXTRA_IMPRINT among its arguments.
        intent.putExtras(AboutDocumentFragment.createBundle(Document.TYPE_IMPRINT));
        intent.putExtra(EXTRA_IMPRINT, true);
        return intent;
    }

    /** The operations document, through OperationsSpaceFragment, which fills its own document_container. */
    public static Intent createIntentForOperations(Context context) {
        return new Intent(context, DocumentActivity.class).putExtra(EXTRA_OPERATIONS, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra(EXTRA_OPERATIONS, false)) {
            setContentView(R.layout.activity_container);
            if (savedInstanceState == null) {
                // Primary, so Back first returns from a document link followed inside it.
                Fragment operations = OperationsSpaceFragment.newInstance();
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.fragment_container, operations)
                        .setPrimaryNavigationFragment(operations)
                        .commit();
            }
            // Returning early keeps the document layout from being set over the operations layout.
            return;
        }
        setContentView(R.layout.activity_document);

        if (savedInstanceState == null) {
            Bundle args = getIntent().getExtras();
            // getBoolean gives false when the key is absent, so a document-id intent falls through
            // to DocumentFragment.
            Fragment fragment = args.getBoolean(EXTRA_IMPRINT)
                    ? AboutDocumentFragment.newInstance(args)
                    : DocumentFragment.newInstance(args);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.document_container, fragment)
                    .commit();
        }
    }

    /** The imprint offers the legal documents as a PDF to share. */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (getIntent().getBooleanExtra(EXTRA_IMPRINT, false)) {
            getMenuInflater().inflate(R.menu.imprint, menu);
        }
        // This returns true for every intent, so the menu is shown even when nothing was inflated.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.share_pdf) {
            showToolbarProgress(View.VISIBLE);
            new PDFCreator(this, new WebView(this)).createAndShareLegalDoc();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
