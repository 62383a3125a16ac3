/*
 * Shows one document in a DocumentWebView and lets links inside it open further documents. The
 * arguments hold either a document id or a document type, and DocumentModel reads them, together
 * with the language code, through the IDocumentView getters. The model delivers the result through
 * setDocumentAndItems. That method loads the web view, wires document links to openDocument and
 * sets the host activity's title. openDocument swaps a new DocumentFragment into
 * document_container on the back stack, so Back returns to the previous document.
 */
package com.ixtatia.guide.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixtatia.guide.ProjectBaseFragment;
import com.ixtatia.guide.R;
import com.ixtatia.guide.activity.DocumentActivity;
import com.ixtatia.guide.data.LanguageManager;
import com.ixtatia.guide.data.model.local.Document;
import com.ixtatia.guide.data.model.local.DocumentItem;
import com.ixtatia.guide.util.SL;
import com.ixtatia.guide.view.DocumentWebView;
import com.ixtatia.guide.viewmodel.DocumentModel;
import com.ixtatia.guide.viewmodel.IDocumentView;

import java.util.List;

public class DocumentFragment extends ProjectBaseFragment<IDocumentView, DocumentModel> implements IDocumentView {
    private static final String ARG_DOCUMENT_TYPE = "documentType";
    private static final String ARG_DOCUMENT_ID = "documentId";

    @BindView(R.id.document_root)
    protected LinearLayout mDocumentRoot;

    @BindView(R.id.content)
    protected DocumentWebView mDocumentContent;
    private Unbinder mUnbinder;

    /**
     * The framework recreates fragments through an empty public constructor, so all state has to
     * come from the arguments.
     */
    public DocumentFragment() {

    }

    public static DocumentFragment newInstance(Bundle args) {
        DocumentFragment f = new DocumentFragment();
        f.setArguments(args);
        return f;
    }

    /**
     * Holds only the id, so getDocumentType returns null for a fragment built from this bundle.
     */
    public static Bundle createBundle(String documentID) {
        Bundle args = new Bundle();
        args.putString(ARG_DOCUMENT_ID, documentID);
        return args;
    }

    /**
     * Holds only the type, so getDocumentId returns null for a fragment built from this bundle.
     */
    public static Bundle createBundle(int documentType) {
        Bundle args = new Bundle();
        args.putInt(ARG_DOCUMENT_TYPE, documentType);
        return args;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_document, container, false);
        mUnbinder = ButterKnife.bind(this, view);

        // Zoom works by gesture only, since the on-screen zoom buttons are turned off; file access
        // and JavaScript are enabled for the loaded document.
        mDocumentContent.getSettings().setSupportZoom(true);
        mDocumentContent.getSettings().setBuiltInZoomControls(true);
        mDocumentContent.getSettings().setDisplayZoomControls(false);
        mDocumentContent.getSettings().setAllowFileAccess(true);
        mDocumentContent.getSettings().setJavaScriptEnabled(true);

        // The view is attached after binding and setup, because setDocumentAndItems uses
        // mDocumentContent.
        setModelView(this);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Unbinds with each destroyed view, so a fragment kept on the back stack holds no old views.
     * The null check covers a fragment whose view was never created.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }

    /**
     * Opens the URL in an external app, and NO_HISTORY keeps that app off the back stack once
     * left; when no app can handle the intent, a localized toast is shown instead of calling
     * startActivity.
     */
    private void openLink(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK);

        if (intent.resolveActivity(getContext().getPackageManager()) != null) {
            startActivity(intent);
        } else {
            LanguageManager languageManager = SL.get(LanguageManager.class);
            Toast.makeText(getContext(), languageManager.getUiLocalization("error.noBrowser"), Toast.LENGTH_LONG).show();
        }
    }

    private void openDocument(String documentID) {
        // A new fragment replaces the current one only if document_container already holds a
        // fragment; otherwise the link does nothing.
        Fragment fragment = getFragmentManager().findFragmentById(R.id.document_container);
        if (fragment != null) {
            Bundle args = createBundle(documentID);
            fragment = DocumentFragment.newInstance(args);
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.document_container, fragment);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }
    }

    @Override
    public String getLanguageCode() {
        LanguageManager languageManager = SL.get(LanguageManager.class);
        return languageManager.getLanguageUsed().code;
    }

    @Override
    public String getDocumentId() {
        // The default of null applies to fragments built with the type-only bundle.
        return getArguments().getString(ARG_DOCUMENT_ID, null);
    }

    @Override
    public void setDocumentAndItems(final Document document, final List<DocumentItem> items) {

        mDocumentContent.loadDocument(document);

        // The listener is set on each delivery and forwards document links from the page to
        // openDocument.
        mDocumentContent.setListener(new DocumentWebView.Listener() {
            @Override
            public void onOpenDocument(String documentID) {
                openDocument(documentID);
            }
        });

        // The title is set through executeWithActivity and only when the host is a
        // DocumentActivity; other hosts keep their own title.
        executeWithActivity(new ProjectBaseFragment.ActivityRunnable() {
            @Override
            public void run(Activity activity) {
                if (activity instanceof DocumentActivity) {
                    DocumentActivity actDocument = (DocumentActivity) activity;
                    if (items.size() > 0) {
                        // If an item is returned, this is an imprint
                        actDocument.setLocalizedTitle("imprint.imprint");
                    } else {
                        // Otherwise the document's own title is shown
                        actDocument.setCustomTitle(document.title);
                    }
                }
            }
        });
    }


    private void saveScrollState() {
    }

    @Override
    public void onStop() {
        saveScrollState();
        super.onStop();
    }

    @Override
    public Integer getDocumentType() {
        // The key check tells a missing type apart from a stored 0, because getInt would return 0
        // for both; null means no type was given.
        if (getArguments().containsKey(ARG_DOCUMENT_TYPE))
            return getArguments().getInt(ARG_DOCUMENT_TYPE);
        return null;
    }

    @Override
    public Class<DocumentModel> getViewModelClass() {
        return DocumentModel.class;
    }

}
