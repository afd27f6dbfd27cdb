// Stand-in for Section (io.github.luizgrp.sectionedrecyclerviewadapter), which no registry serves
// here: only the members this app calls.
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/** One section of a SectionedRecyclerViewAdapter: an optional header row, then its item rows. */
public abstract class Section {

    final int itemResourceId;
    final Integer headerResourceId;

    public Section(SectionParameters parameters) {
        itemResourceId = parameters.itemResourceId;
        headerResourceId = parameters.headerResourceId;
    }

    /** Whether this section shows a header row, that is whether a header layout was given. */
    boolean hasHeader() {
        return headerResourceId != null;
    }

    public abstract int getContentItemsTotal();

    public abstract RecyclerView.ViewHolder getItemViewHolder(View view);

    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new RecyclerView.ViewHolder(view) {
        };
    }

    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
    }
}
