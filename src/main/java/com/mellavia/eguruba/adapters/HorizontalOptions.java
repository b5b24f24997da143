/*
 * Feeds a RecyclerView with the answer side of match-the-following pairs: the part2 text of each
 * TempOption becomes one row. The adapter only binds the rows. Dragging and long-clicking are
 * handled by listeners the caller passes in, and each row carries its TempOption as the view tag
 * so those listeners can tell which option a view shows.
 */
package com.mellavia.eguruba.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mellavia.eguruba.R;
import com.mellavia.eguruba.customviews.ProximaTextView;
import com.mellavia.eguruba.models.TempOption;

import java.util.ArrayList;

public class HorizontalOptions extends RecyclerView.Adapter<HorizontalOptions.ViewHolder> {

    private Activity mActivity;
    private ArrayList<TempOption> options;
    private View.OnDragListener onDragListener;
    private View.OnLongClickListener onLongClickListener;

    public HorizontalOptions(Activity mActivity, ArrayList<TempOption> options, View.OnDragListener onDragListener, View.OnLongClickListener onLongClickListener) {
        this.mActivity = mActivity;
        this.options = options;
        this.onDragListener = onDragListener;
        this.onLongClickListener = onLongClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_match_the_following_options, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        holder.option.setText(options.get(position).getPart2());
        // The tag is how the drag and long-click handlers map a touched view back to its option
        // object.
        holder.option.setTag(options.get(position));
        holder.option.setOnDragListener(this.onDragListener);
        holder.option.setOnLongClickListener(this.onLongClickListener);

    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ProximaTextView option;

        public ViewHolder(View itemView) {
            super(itemView);
            option = (ProximaTextView) itemView.findViewById(R.id.TV_match_option);
        }
    }


}
