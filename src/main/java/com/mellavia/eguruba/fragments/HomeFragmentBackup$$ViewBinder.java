/*
 * Connects the home fragment's four view fields to their views for Butter Knife. bind looks up
 * each required view by its layout id in the given source, casts it and stores it in the
 * fragment's field. unbind clears the same fields, so the fragment keeps no views after unbinding.
 */
package com.mellavia.eguruba.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.mellavia.eguruba.R;

public class HomeFragmentBackup$$ViewBinder<T extends HomeFragmentBackup> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails with the quoted field name if its id is absent, so a layout
   * missing any of these four views cannot be bound.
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

  /**
   * Sets the same four fields back to null, in the same order bind filled them.
   */
  @Override public void unbind(T target) {
    target.progressHome = null;
    target.recyclerView_progress_history = null;
    target.chapterListGrid = null;
    target.chapterHeader = null;
  }
}
