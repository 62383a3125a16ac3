/*
 * Guide view that receives the list of bookmarks to display.
 */
package com.ixtatia.guide.viewmodel;

import com.ixtatia.guide.data.model.local.Bookmark;

import java.util.List;

public interface IBookmarksView extends IGuideBaseView {
    void setBookmarks(List<Bookmark> bookmarks);
}
