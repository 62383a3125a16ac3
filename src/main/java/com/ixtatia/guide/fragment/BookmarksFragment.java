/*
 * Lists the user's bookmarks from BookmarksModel in a DynamicListView where a long press drags a
 * row, a swipe starts removal and a tap opens the bookmarked guide node. onCreateView binds the
 * views and sets up dragging, the adapter, the swipe handling and the title. Only then does it
 * register with the model, which delivers bookmarks through setBookmarks. A swipe or the adapter's
 * menu button opens a child dialog, and the remove dialog calls back into removeBookmark, which
 * has the model delete the bookmark.
 */
package com.ixtatia.guide.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixtatia.guide.GuideBaseFragment;
import com.ixtatia.guide.R;
import com.ixtatia.guide.adapter.BookmarksAdapter;
import com.ixtatia.guide.data.model.local.Bookmark;
import com.ixtatia.guide.data.parcelable.Breadcrumb;
import com.ixtatia.guide.dialog.BookmarkMenuDialog;
import com.ixtatia.guide.dialog.BookmarkRemoveDialog;
import com.ixtatia.guide.util.UiUtil;
import com.ixtatia.guide.viewmodel.BookmarksModel;
import com.ixtatia.guide.viewmodel.IBookmarksView;
import com.nhaarman.listviewanimations.itemmanipulation.DynamicListView;
import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.OnDismissCallback;

import java.util.List;

public class BookmarksFragment extends GuideBaseFragment<IBookmarksView, BookmarksModel>
        implements IBookmarksView,  BookmarkRemoveDialog.IBookmarkRemovable {

  @BindView(R.id.bookmarks) DynamicListView mListView;
  @BindView(R.id.no_results) View mNoResultsView;

  private BookmarksAdapter mAdapter;

  private Unbinder mUnbinder;

  public static BookmarksFragment newInstance(Bundle args) {
    BookmarksFragment fragment = new BookmarksFragment();
    fragment.setArguments(args);
    return fragment;
  }

  public static Bundle createBundle(String guideLanguageCode, String guideCode, boolean isOnlineGuide, Breadcrumb[] breadCrumbs, String activityTitle, String extra) {
    return GuideBaseFragment.createBundle(guideLanguageCode, guideCode, isOnlineGuide, breadCrumbs, activityTitle, extra);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_bookmarks, container, false);
    mUnbinder = ButterKnife.bind(this, view);

    // Dragging starts only from the long-press listener that is set up here.
    enableListViewItemDragging();

    createBookmarksAdapter();
    mListView.setAdapter(mAdapter);

    initListActionListeners();
    initActivityTitle();

    // Registered last, once the adapter exists, because setBookmarks writes into it.
    setModelView(this);

    return view;
  }

  @Override
  public void onDestroy() {
    mUnbinder.unbind();

    super.onDestroy();
  }

  @Override
  public Class<BookmarksModel> getViewModelClass() {
    return BookmarksModel.class;
  }

  @Override
  public void setBookmarks(List<Bookmark> bookmarks) {
    // An empty list shows the no-results view and leaves the adapter's old items untouched; the
    // progress bar is hidden in both cases.
    if (bookmarks.isEmpty()) {
      mListView.setVisibility(View.GONE);
      mNoResultsView.setVisibility(View.VISIBLE);
    }
    else {
      mListView.setVisibility(View.VISIBLE);
      mNoResultsView.setVisibility(View.GONE);
      mAdapter.updateItems(bookmarks);
    }

    hideProgressBar();
  }

  private void createBookmarksAdapter() {
    // Two-pane mode is used only on a tablet held in landscape.
    boolean twoPaneMode = UiUtil.isTablet(getActivity()) && UiUtil.isLandscape(getActivity());
    mAdapter = new BookmarksAdapter(getActivity(), getViewModel(), twoPaneMode, new BookmarksAdapter.MenuClickListener() {
      @Override
      public void onMenuClicked(Bookmark bookmark) {
        Bundle args = BookmarkMenuDialog.createBundle(bookmark._id);
        BookmarkMenuDialog.newInstance(args, bookmark).show(getChildFragmentManager(), BookmarkMenuDialog.TAG);
      }
    });

    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        Bookmark bookmark = mAdapter.getItem(pos);

        // Opens the bookmark's node, using the bookmark's node name as the title.
        openGuideNodeWithTitle(bookmark.nodeId, bookmark.targetType, bookmark.nodeName);
      }
    });
  }

  private void initListActionListeners() {
    mListView.enableSwipeToDismiss(new OnDismissCallback() {
      @Override
      public void onDismiss(ViewGroup listView, int[] pos) {
        // Only the first dismissed position is handled. The bookmark is not removed here; a
        // BookmarkRemoveDialog is shown with its id and names, and removal comes back through
        // removeBookmark.
        if (pos.length > 0) {
          Bookmark bookmark = mAdapter.getItem(pos[0]);
          Bundle args = BookmarkRemoveDialog.createBundle(bookmark._id, bookmark.name, bookmark.nodeName);
          BookmarkRemoveDialog.newInstance(args).show(getChildFragmentManager(), BookmarkRemoveDialog.TAG);
        }
      }
    });
  }

  private void enableListViewItemDragging() {
    mListView.enableDragAndDrop();
    mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
      @Override
      public boolean onItemLongClick(AdapterView<?> adapterView, View view, int pos, long id) {
        mListView.startDragging(pos);
        // Returning true consumes the long press, so no item click follows the drag.
        return true;
      }
    });
  }

  @Override
  public void removeBookmark(long bookmarkId) {
    // The id is first resolved to a Bookmark through the model, because the model's removeBookmark
    // takes the object.
    Bookmark bookmark = getViewModel().getBookmarkById(bookmarkId);
    getViewModel().removeBookmark(bookmark);
  }
}
