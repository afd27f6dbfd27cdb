/*
 * Shows a list of Cake objects as text-only rows holding each cake's name, and passes row clicks
 * by position to an optional listener. No images are loaded, so this adapter keeps no Glide
 * options, unlike the others.
 */
package com.solremex.bake.cakes.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solremex.bake.cakes.R;
import com.solremex.bake.cakes.custom.CakeViewHolder;
import com.solremex.bake.cakes.custom.ItemClickListener;
import com.solremex.bake.cakes.model.Cake;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public final class CategoryItemAdapter extends RecyclerView.Adapter<CakeViewHolder> {
    private ItemClickListener listener;

    private final List<Cake> cakes;
    private final Activity activity;

    @Override
    public int getItemCount() {
        List<Cake> list = this.cakes;
        // A null list gives zero rows, so onBindViewHolder is only reached with a non-null list.
        return list == null ? 0 : list.size();
    }

    @NotNull
    @Override
    public CakeViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_category_item, parent, false);
        return new CakeViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NotNull CakeViewHolder holder, final int i) {
        if (this.cakes != null && this.cakes.get(i) != null) {
            ((TextView) holder.itemView.findViewById(R.id.tvName)).setText(this.cakes.get(i).getName());
        }
        // The click reports the position given to this bind; with no listener set, the click does
        // nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                ItemClickListener listener = CategoryItemAdapter.this.getListener();
                if (listener != null) {
                    listener.onItemClick(i);
                }
            }
        });
    }

    public final ItemClickListener getListener() {
        return this.listener;
    }

    /**
     * Both the list and the listener may be null; the list is kept by reference.
     */
    public CategoryItemAdapter(@NotNull Activity mActivity, @Nullable List<Cake> list, @Nullable ItemClickListener customAdapterListener) {
        this.activity = mActivity;
        this.cakes = list;
        this.listener = customAdapterListener;
    }
}
