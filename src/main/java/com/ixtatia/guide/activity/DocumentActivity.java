package com.ixtatia.guide.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.ixtatia.guide.ProjectBaseActivity;
import com.ixtatia.guide.R;
import com.ixtatia.guide.data.model.local.Document;
import com.ixtatia.guide.fragment.AboutDocumentFragment;
import com.ixtatia.guide.fragment.DocumentFragment;

/**
 * Shows one document, or the imprint with its sub-documents, in R.id.document_container.
 */
public class DocumentActivity extends ProjectBaseActivity {

    private static final String EXTRA_IMPRINT = "imprint";

    public static Intent createIntentForDocumentId(Context context, String documentId) {
        Intent intent = new Intent(context, DocumentActivity.class);
        intent.putExtras(DocumentFragment.createBundle(documentId));
        return intent;
    }

    public static Intent createIntentForImprint(Context context) {
        Intent intent = new Intent(context, DocumentActivity.class);
        intent.putExtras(AboutDocumentFragment.createBundle(Document.TYPE_IMPRINT));
        intent.putExtra(EXTRA_IMPRINT, true);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document);

        if (savedInstanceState == null) {
            Bundle args = getIntent().getExtras();
            Fragment fragment = args.getBoolean(EXTRA_IMPRINT)
                    ? AboutDocumentFragment.newInstance(args)
                    : DocumentFragment.newInstance(args);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.document_container, fragment)
                    .commit();
        }
    }
}
