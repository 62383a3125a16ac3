/*
 * Shows one document in a DocumentWebView inside a scroll view, followed by a list of tappable
 * sub-items, and keeps the reading position across stop and start. The DocumentModel learns what
 * to load through getDocumentId, getDocumentType and getLanguageCode, and answers through
 * setDocumentAndItems. A sub-item either opens another document, by replacing the fragment in the
 * document container, or opens a web link; when there are no sub-items, links inside the HTML open
 * documents instead. onStop saves the scroll position as a fraction of the document root's height,
 * and onStart restores it once the web view has finished loading.
 */
package com.ixtatia.guide.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixtatia.guide.Const;
import com.ixtatia.guide.ProjectBaseFragment;
import com.ixtatia.guide.R;
import com.ixtatia.guide.activity.DocumentActivity;
import com.ixtatia.guide.data.LanguageManager;
import com.ixtatia.guide.data.model.local.Document;
import com.ixtatia.guide.data.model.local.DocumentItem;
import com.ixtatia.guide.util.SL;
import com.ixtatia.guide.util.UiUtil;
import com.ixtatia.guide.view.DocumentWebView;
import com.ixtatia.guide.viewmodel.DocumentModel;
import com.ixtatia.guide.viewmodel.IDocumentView;

import java.util.List;

public class AboutDocumentFragment extends ProjectBaseFragment<IDocumentView, DocumentModel>
    implements IDocumentView {

  /**
   * Each createBundle overload sets only one of these two keys.
   */
  private static final String ARG_DOCUMENT_ID = "documentId";
  private static final String ARG_DOCUMENT_TYPE = "documentType";

  @BindView(R.id.scroll_view) protected ScrollView mScrollView;
  @BindView(R.id.document_root) protected LinearLayout mDocumentRoot;
  @BindView(R.id.content) protected DocumentWebView mDocumentContent;
  @BindView(R.id.separator) protected View separatorView;

  private Unbinder mUnbinder;


  public static AboutDocumentFragment newInstance(Bundle args) {
    AboutDocumentFragment fragment = new AboutDocumentFragment();
    fragment.setArguments(args);
    return fragment;
  }

  public static Bundle createBundle(String documentId) {
    Bundle args = new Bundle();
    args.putString(ARG_DOCUMENT_ID, documentId);
    return args;
  }

  public static Bundle createBundle(int documentType) {
    Bundle args = new Bundle();
    args.putInt(ARG_DOCUMENT_TYPE, documentType);
    return args;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_about_document, container, false);
    mUnbinder = ButterKnife.bind(this, view);

    // Called after binding, since setDocumentAndItems, which the model calls, uses the bound
    // views.
    setModelView(this);

    return view;
  }

  @Override
  public void onStart() {
    super.onStart();
    loadScrollState();
  }

  private void loadScrollState() {
    // The saved value is a fraction of the document root's height; a value of zero or less means
    // there is nothing to restore.
    final float progressToRestore = getViewModel().getScrollProgression();

    if (progressToRestore > 0) {
      mDocumentContent.runAfterLoadFinished(new Runnable() {
        @Override
        public void run() {
          final Runnable scrollRunnable = new Runnable() {
            @Override
            public void run() {
              // This polls: while scrollY is still 0 the scroll is applied again and checked again
              // after Const.POLL_BACKOFF_TIME, and the loop ends once the position is nonzero.
              // Example: root top 100, height 2000 and progress 0.25 give offset 500, so scrollY
              // is 600.
              if (mScrollView.getScrollY() == 0) {
                float scrollOffset = mDocumentRoot.getHeight() * progressToRestore;
                int scrollY = Math.round(mDocumentRoot.getTop() + scrollOffset);
                mScrollView.scrollTo(0, scrollY);
                mDocumentContent.postDelayed(this, Const.POLL_BACKOFF_TIME); // Check if scroll worked, try again if not.
              }
            }
          };
          mDocumentContent.post(scrollRunnable);
        }
      });
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // mUnbinder is still null if onCreateView never ran.
    if (mUnbinder != null) {
      mUnbinder.unbind();
    }
  }

  private void openLink(String url) {
    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY);

    // resolveActivity returns null when no installed app handles the URL; a localized toast is
    // shown then instead of starting the intent, which would throw ActivityNotFoundException.
    if (browserIntent.resolveActivity(getContext().getPackageManager()) != null) {
      startActivity(browserIntent);
    }
    else {
      LanguageManager lngm = SL.get(LanguageManager.class);
      String message = lngm.getUiLocalization("error.noBrowser");
      Toast toast = Toast.makeText(getContext(), message, Toast.LENGTH_LONG);
      toast.show();
    }
  }

  private void openDocument(String documentId) {
    DocumentFragment fragment = null;
    // The replacement happens only when a fragment already sits in document_container; otherwise
    // the call does nothing. The new DocumentFragment goes on the back stack, so Back returns to
    // this one.
    if (getFragmentManager().findFragmentById(R.id.document_container) != null) {
      fragment = DocumentFragment.newInstance(DocumentFragment.createBundle(documentId));
      FragmentTransaction ft = getFragmentManager().beginTransaction();
      ft.replace(R.id.document_container, fragment);
      ft.addToBackStack(null);
      ft.commit();
    }
  }

  @Override
  public String getLanguageCode() {
    LanguageManager lngm = SL.get(LanguageManager.class);
    return lngm.getLanguageUsed().code;
  }

  @Override
  public String getDocumentId() {
    // Null when the fragment was created with a document type instead of an id.
    return getArguments().getString(ARG_DOCUMENT_ID, null);
  }

  @Override
  public void setDocumentAndItems(final Document document, final List<DocumentItem> items) {

    // Removes every child of the root except the first, so sub-items from an earlier call are not
    // added twice.
    int nMaxIndex = mDocumentRoot.getChildCount();
    mDocumentRoot.removeViews(1, nMaxIndex - 1);

    mDocumentContent.loadDocument(document);
    mDocumentContent.setScrollOverrideView(mScrollView);

    mDocumentContent.getSettings().setAllowFileAccess(true);
    mDocumentContent.getSettings().setJavaScriptEnabled(true);

    if (items.size() != 0) {
      for (final DocumentItem item : items) {
        // fill all subitems of the document into the document root
        View subItemView = View.inflate(getActivity(), R.layout.item_document_subitem, null);
        TextView name = subItemView.findViewById(R.id.document_name);
        name.setText(item.title);
        ImageView image = subItemView.findViewById(R.id.guide_menu_arrow);

        UiUtil.figureTextViewArrowAlignment(name, image);
        mDocumentRoot.addView(subItemView);
        subItemView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            // documentId takes precedence over linkUrl; an item with neither does nothing when
            // tapped.
            if (item.documentId != null) {
              openDocument(item.documentId);
            }
            else if (item.linkUrl != null) {
              openLink(item.linkUrl);
            }
          }
        });
      }
    }
    else {
      // If no document items are given, then the links in the HTML text shall open other documents
      mDocumentContent.setListener(new DocumentWebView.Listener() {
        @Override
        public void onOpenDocument(String documentId) {
          openDocument(documentId);
        }
      });
    }

    // Show line separator between document and document items only if at least one document item is given
    separatorView.setVisibility((items.size() != 0) ? View.VISIBLE : View.GONE);

    // The title depends on the items: with sub-items the localized imprint title is used,
    // otherwise the document's own title. It is set only when the host is a DocumentActivity.
    executeWithActivity(new ActivityRunnable() {
      @Override
      public void run(Activity activity) {
        if (activity instanceof DocumentActivity) {
          DocumentActivity documentActivity = (DocumentActivity) activity;
          if (items.size() > 0) {
            documentActivity.setLocalizedTitle("imprint.imprint");
          }
          else {
            documentActivity.setCustomTitle(document.title);
          }
        }
      }
    });
  }

  @Override
  public void onStop() {
    // Saved before super.onStop, while the views are still bound.
    saveScrollState();
    super.onStop();
  }

  private void saveScrollState() {
    // The inverse of the restore math: scrollY 600, root top 100 and height 2000 give (600 - 100)
    // / 2000 = 0.25.
    float current = mScrollView.getScrollY() - mDocumentRoot.getTop();
    float progression = current / mDocumentRoot.getHeight();
    getViewModel().setScrollProgression(progression);
  }

  @Override
  public Integer getDocumentType() {
    // Returns null rather than a default int when no type was passed, so the model can tell the
    // two ways of creating the fragment apart.
    if (getArguments().containsKey(ARG_DOCUMENT_TYPE)) {
      return Integer.valueOf(getArguments().getInt(ARG_DOCUMENT_TYPE));
    }
    return null;
  }

  @Override
  public Class<DocumentModel> getViewModelClass() {
    return DocumentModel.class;
  }
}
