/*
 * Connects the four view fields of HomeFragment to the views in its inflated layout and clears
 * them again. bind looks each id up through the finder, which fails when the view is absent, then
 * casts it to the field's type; unbind sets the same fields back to null so the fragment stops
 * holding the old views.
 */
package com.mellavia.eguruba.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.mellavia.eguruba.R;

public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * The quoted field name is passed to both finder calls only to name the field in the error
   * raised when a view is missing or of the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progressBar_home, "field 'progressHome'");
    target.progressHome = finder.castView(view, R.id.progressBar_home, "field 'progressHome'");
    view = finder.findRequiredView(source, R.id.RV_progress_history, "field 'recyclerView_progress_history'");
    target.recyclerView_progress_history = finder.castView(view, R.id.RV_progress_history, "field 'recyclerView_progress_history'");
    view = finder.findRequiredView(source, R.id.GV_chapterList, "field 'chapterListGrid'");
    target.chapterListGrid = finder.castView(view, R.id.GV_chapterList, "field 'chapterListGrid'");
    view = finder.findRequiredView(source, R.id.your_chapter_header, "field 'chapterHeader'");
    target.chapterHeader = finder.castView(view, R.id.your_chapter_header, "field 'chapterHeader'");
  }

  @Override public void unbind(T target) {
    target.progressHome = null;
    target.recyclerView_progress_history = null;
    target.chapterListGrid = null;
    target.chapterHeader = null;
  }
}
