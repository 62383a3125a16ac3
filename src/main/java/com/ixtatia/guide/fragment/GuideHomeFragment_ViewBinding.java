/*
 * Binds the guide home fragment's views by id, using optional lookups, so any view missing from
 * the inflated layout leaves its field null. This lets one fragment use layouts that carry only
 * some of these views. unbind nulls all six fields and throws if called a second time.
 */
package com.ixtatia.guide.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtatia.guide.R;
import com.ixtatia.guide.view.HorizontalMenu;

public class GuideHomeFragment_ViewBinding implements Unbinder {
  private GuideHomeFragment target;

  public GuideHomeFragment_ViewBinding(GuideHomeFragment target, View source) {
    this.target = target;

    // An optional lookup returns null instead of failing when the id is absent. For example, a
    // layout without the list leaves mList null.
    target.mList = Utils.findOptionalViewAsType(source, R.id.rcl_guide_home, "field 'mList'", RecyclerView.class);
    target.mHorizontalMenuView = Utils.findOptionalViewAsType(source, R.id.guide_home_horizontal_menu, "field 'mHorizontalMenuView'", HorizontalMenu.class);
    target.mModelImageView = Utils.findOptionalViewAsType(source, R.id.img_guide_home, "field 'mModelImageView'", ImageView.class);
    target.mTitleView = Utils.findOptionalViewAsType(source, R.id.txt_guide_home_title, "field 'mTitleView'", TextView.class);
    target.mSubtitleView = Utils.findOptionalViewAsType(source, R.id.txt_guide_home_subtitle, "field 'mSubtitleView'", TextView.class);
    target.mTopBarView = Utils.findOptionalViewAsType(source, R.id.guide_home_top_bar, "field 'mTopBarView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    GuideHomeFragment target = this.target;
    // Nulling target before the fields makes repeated unbind calls fail rather than silently pass.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mList = null;
    target.mHorizontalMenuView = null;
    target.mModelImageView = null;
    target.mTitleView = null;
    target.mSubtitleView = null;
    target.mTopBarView = null;
  }
}
