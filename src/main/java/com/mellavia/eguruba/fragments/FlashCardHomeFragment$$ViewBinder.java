/*
 * Connects FlashCardHomeFragment's view fields to the views of an inflated layout, and clears them
 * again. bind looks up each of six required ids in source through the finder and casts each match
 * to its field's type. unbind sets the same six fields to null, so the fragment keeps no views
 * after teardown.
 */
package com.mellavia.eguruba.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.mellavia.eguruba.R;
import com.mellavia.eguruba.customviews.ProximaTextView;

public class FlashCardHomeFragment$$ViewBinder<T extends FlashCardHomeFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView and castView fail with the quoted field description when an id is missing or
   * has another view type. The fields are assigned one by one in the order listed, each right
   * after its own lookup.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progressBar_home, "field 'progressHome'");
    target.progressHome = (ProgressBar) finder.castView(view, R.id.progressBar_home, "field 'progressHome'");
    view = finder.findRequiredView(source, R.id.RV_progress_history, "field 'recyclerView_progress_history'");
    target.recyclerView_progress_history = (RecyclerView) finder.castView(view, R.id.RV_progress_history, "field 'recyclerView_progress_history'");
    view = finder.findRequiredView(source, R.id.GV_chapterList, "field 'chapterListGrid'");
    target.chapterListGrid = (RecyclerView) finder.castView(view, R.id.GV_chapterList, "field 'chapterListGrid'");
    view = finder.findRequiredView(source, R.id.your_progress_header, "field 'progressHeader'");
    target.progressHeader = (RelativeLayout) finder.castView(view, R.id.your_progress_header, "field 'progressHeader'");
    view = finder.findRequiredView(source, R.id.your_chapter_header, "field 'chapterHeader'");
    target.chapterHeader = (RelativeLayout) finder.castView(view, R.id.your_chapter_header, "field 'chapterHeader'");
    view = finder.findRequiredView(source, R.id.TV_header_chapter_header, "field 'chapterHeaderText'");
    target.chapterHeaderText = (ProximaTextView) finder.castView(view, R.id.TV_header_chapter_header, "field 'chapterHeaderText'");
  }

  /**
   * Clears exactly the fields that bind set and touches nothing else on the target.
   */
  @Override public void unbind(T target) {
    target.progressHome = null;
    target.recyclerView_progress_history = null;
    target.chapterListGrid = null;
    target.progressHeader = null;
    target.chapterHeader = null;
    target.chapterHeaderText = null;
  }
}
