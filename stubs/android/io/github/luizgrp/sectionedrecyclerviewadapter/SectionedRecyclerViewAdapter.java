// Stand-in for SectionedRecyclerViewAdapter (io.github.luizgrp.sectionedrecyclerviewadapter),
// which no registry serves here: only the members this app calls.
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows its sections one after another in the order they were added. Each section gives a header
 * row when it has a header layout, then getContentItemsTotal() item rows.
 */
public class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // View types: section index * 2, plus 0 for the header or 1 for an item.
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    private final Map<String, Section> sections = new LinkedHashMap<>();

    /** Adds a section at the end; a section already under this tag is replaced in place. */
    public void addSection(String tag, Section section) {
        sections.put(tag, section);
    }

    public void removeAllSections() {
        sections.clear();
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Section section : sections.values()) {
            count += rowCount(section);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int sectionIndex = 0;
        for (Section section : sections.values()) {
            int rows = rowCount(section);
            if (position < rows) {
                boolean header = section.hasHeader() && position == 0;
                return sectionIndex * 2 + (header ? TYPE_HEADER : TYPE_ITEM);
            }
            position -= rows;
            sectionIndex++;
        }
        throw new IndexOutOfBoundsException("Invalid position " + position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Section section = sectionList().get(viewType / 2);
        boolean header = viewType % 2 == TYPE_HEADER;
        int layout = header ? section.headerResourceId : section.itemResourceId;
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return header ? section.getHeaderViewHolder(view) : section.getItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        for (Section section : sections.values()) {
            int rows = rowCount(section);
            if (position < rows) {
                if (section.hasHeader()) {
                    if (position == 0) {
                        section.onBindHeaderViewHolder(holder);
                        return;
                    }
                    position--;
                }
                section.onBindItemViewHolder(holder, position);
                return;
            }
            position -= rows;
        }
        throw new IndexOutOfBoundsException("Invalid position " + position);
    }

    private List<Section> sectionList() {
        return new ArrayList<>(sections.values());
    }

    private static int rowCount(Section section) {
        return (section.hasHeader() ? 1 : 0) + section.getContentItemsTotal();
    }
}
