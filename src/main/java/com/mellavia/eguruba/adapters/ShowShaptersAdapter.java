/*
 * Shows chapters in a RecyclerView using the same cell layout as the grid adapter. Each row has
 * the chapter image, which Picasso loads from its URL, and the chapter name in bold. The caller's
 * single click listener is attached once, when a cell is created, so all rows share it and it
 * receives the clicked view rather than a position or a chapter.
 */
package com.mellavia.eguruba.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mellavia.eguruba.R;
import com.mellavia.eguruba.customviews.ProximaTextView;
import com.mellavia.eguruba.models.gson.GsonChapter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ShowShaptersAdapter extends RecyclerView.Adapter<ShowShaptersAdapter.ViewHolder> {


    private static LayoutInflater inflater = null;
    private ArrayList<GsonChapter> gsonChapters;
    private Context context;
    private View.OnClickListener onClickListener;


    public ShowShaptersAdapter(ArrayList<GsonChapter> gsonChapters, Context context, View.OnClickListener onClickListener) {
        this.gsonChapters = gsonChapters;
        this.context = context;
        this.onClickListener = onClickListener;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_view_chapter, parent, false);
        // Set here rather than in onBindViewHolder because it never changes from row to row; a
        // recycled cell keeps it.
        view.setOnClickListener(onClickListener);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String imageUrl = gsonChapters.get(position).getImage_url();
        // Images are only ever shrunk to 100 by 100 pixels, never enlarged. For example, a 400x300
        // image is resized to 100x100, while an 80x60 one keeps its size. If loading fails, the
        // notebook drawable is shown.
        Picasso.with(context)
                .load(imageUrl)
                .resize(100, 100)
                .onlyScaleDown()
                .error(R.drawable.notebook)
                .into(holder.chapter_image);

        holder.chapterName.setText(gsonChapters.get(position).getName());

        // The default bold typeface is set on every bind and replaces whatever typeface the text
        // view held before.
        Typeface boldTypeface = Typeface.defaultFromStyle(Typeface.BOLD);
        holder.chapterName.setTypeface(boldTypeface);

    }

    @Override
    public int getItemCount() {
        return gsonChapters.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView chapter_image;
        ProximaTextView chapterName;

        public ViewHolder(View rowView) {
            super(rowView);
            chapter_image = (ImageView) rowView.findViewById(R.id.IV_chapterLogo);
            chapterName = (ProximaTextView) rowView.findViewById(R.id.TV_chapterName);

        }
    }
}
