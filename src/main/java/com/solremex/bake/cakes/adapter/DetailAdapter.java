/*
 * Shows a list of Detail objects in the cake row layout, each with a name, an image and a delete
 * icon. onBindViewHolder fills the row from the Detail at a position and picks the image source
 * from getImageDetail(). The image loads through Glide with shared placeholder and error options.
 * The row click is then wired to onItemClick and the delete icon click to onDeleteClick, and both
 * call the required PageListener with no null check.
 */
package com.solremex.bake.cakes.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.solremex.bake.cakes.R;
import com.solremex.bake.cakes.custom.CakeImageView;
import com.solremex.bake.cakes.custom.CakeViewHolder;
import com.solremex.bake.cakes.custom.PageListener;
import com.solremex.bake.cakes.model.Detail;
import com.solremex.bake.cakes.util.AppPrefs;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public final class DetailAdapter extends RecyclerView.Adapter<CakeViewHolder> {
    private final RequestOptions options;

    /**
     * Passed to the constructor as not null; both click handlers call it directly.
     */
    private final PageListener listener;

    /**
     * Null is allowed and shows as zero rows through getItemCount.
     */
    private final List<Detail> details;
    private final Activity activity;

    @Override
    public int getItemCount() {
        List<Detail> list = this.details;
        return list == null ? 0 : list.size();
    }

    @NotNull
    @Override
    public CakeViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        // Reuses the cake row layout; its imv_delete icon is the one onBindViewHolder shows and
        // wires for deletion.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_cake_item, parent, false);
        return new CakeViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NotNull CakeViewHolder holder, final int i) {
        if (this.details != null && this.details.get(i) != null) {
            // A null name shows as an empty string.
            String name = this.details.get(i).getName();
            ((TextView) holder.itemView.findViewById(R.id.tv_name)).setText(name != null ? name : "");
            // Absolute URLs are used as they are, protocol-relative ones get "https:", the rest the stored source prefix
            RequestBuilder<Drawable> request = ((TextUtils.isEmpty(this.details != null ? this.details.get(i).getImageDetail() : null)) ? Glide.with(this.activity).applyDefaultRequestOptions(this.options).load(Integer.valueOf(R.drawable.ic_no_image1)) : (this.details.get(i).getImageDetail().startsWith("http") ? Glide.with(this.activity).applyDefaultRequestOptions(this.options).load("" + this.details.get(i).getImageDetail()) : (this.details.get(i).getImageDetail().startsWith("//") ? Glide.with(this.activity).applyDefaultRequestOptions(this.options).load("https:" + this.details.get(i).getImageDetail()) : Glide.with(this.activity).applyDefaultRequestOptions(this.options).load(AppPrefs.INSTANCE.getPreferenceString(this.activity, AppPrefs.INSTANCE.getKeySource()) + this.details.get(i).getImageDetail()))));
            request.into((CakeImageView) holder.itemView.findViewById(R.id.imv_recipes));
        }
        // A row click reports its bound position through onItemClick.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                DetailAdapter.this.getListener().onItemClick(i);
            }
        });
        // The delete icon is made visible on every bind, even for null entries.
        holder.itemView.findViewById(R.id.imv_delete).setVisibility(View.VISIBLE);
        // A click on the delete icon reports the same position through onDeleteClick, not
        // onItemClick. The two actions differ only in which PageListener method runs.
        holder.itemView.findViewById(R.id.imv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                DetailAdapter.this.getListener().onDeleteClick(i);
            }
        });
    }

    public final PageListener getListener() {
        return this.listener;
    }

    public DetailAdapter(@NotNull Activity mActivity, @Nullable List<Detail> list, @NotNull PageListener customAdapterListener) {
        this.activity = mActivity;
        this.details = list;
        this.listener = customAdapterListener;
        // Built once so every row's request reuses the same placeholder and error drawable.
        this.options = new RequestOptions().placeholder(R.drawable.ic_no_image1).error(R.drawable.ic_no_image1);
    }
}
