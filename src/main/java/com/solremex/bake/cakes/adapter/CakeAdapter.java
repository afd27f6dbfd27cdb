/*
 * Shows a list of Cake objects as RecyclerView rows and reports row clicks by position. Each row
 * has a name, an image and a badge for the cake's missing count. onCreateViewHolder inflates the
 * row layout, and onBindViewHolder fills it from the cake at the given position. Images load
 * through Glide with placeholder and error options built once in the constructor. The list is kept
 * by reference, and a null list shows as zero rows.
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
import com.solremex.bake.cakes.custom.ItemClickListener;
import com.solremex.bake.cakes.model.Cake;
import com.solremex.bake.cakes.util.AppPrefs;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public final class CakeAdapter extends RecyclerView.Adapter<CakeViewHolder> {

    /**
     * Built once in the constructor and applied to every image request, so the same drawable shows
     * while an image loads and when it fails.
     */
    private final RequestOptions options;

    @NotNull
    private final ItemClickListener listener;

    /**
     * May be null; getItemCount then reports zero rows, so onBindViewHolder is not reached for a
     * null list.
     */
    private final List<Cake> cakes;
    private final Activity activity;

    @NotNull
    public final ItemClickListener getListener() {
        return this.listener;
    }

    @Override
    public int getItemCount() {
        List<Cake> list = this.cakes;
        return list == null ? 0 : list.size();
    }

    @NotNull
    @Override
    public CakeViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_cake_item, parent, false);
        return new CakeViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NotNull CakeViewHolder holder, final int i) {
        // A null entry skips every view update, but the click listener below is still attached.
        if (this.cakes != null && this.cakes.get(i) != null) {
            Cake cake = this.cakes.get(i);
            String name = cake.getName();
            ((TextView) holder.itemView.findViewById(R.id.tv_name)).setText(name != null ? name : "");
            // Absolute URLs are used as they are, protocol-relative ones get "https:", the rest the stored source prefix
            RequestBuilder<Drawable> request = ((TextUtils.isEmpty(this.cakes != null ? this.cakes.get(i).getImage() : null)) ? Glide.with(this.activity).applyDefaultRequestOptions(this.options).load(Integer.valueOf(R.drawable.ic_no_image1)) : (this.cakes.get(i).getImage().startsWith("http") ? Glide.with(this.activity).applyDefaultRequestOptions(this.options).load("" + this.cakes.get(i).getImage()) : (this.cakes.get(i).getImage().startsWith("//") ? Glide.with(this.activity).applyDefaultRequestOptions(this.options).load("https:" + this.cakes.get(i).getImage()) : Glide.with(this.activity).applyDefaultRequestOptions(this.options).load(AppPrefs.INSTANCE.getPreferenceString(this.activity, AppPrefs.INSTANCE.getKeySource()) + this.cakes.get(i).getImage()))));
            request.into((CakeImageView) holder.itemView.findViewById(R.id.imv_recipes));
            // A missing count of 3 shows the badge with the text "3"; null, 0 or a negative count
            // hides it.
            Integer missing = cake.getMissing();
            // Both branches set the badge visibility. Rows are recycled, so a row would otherwise
            // keep the previous cake's badge.
            if (missing != null && missing.intValue() > 0) {
                holder.itemView.findViewById(R.id.layoutMissing).setVisibility(View.VISIBLE);
                ((TextView) holder.itemView.findViewById(R.id.tvMissing)).setText(String.valueOf(missing.intValue()));
            } else {
                holder.itemView.findViewById(R.id.layoutMissing).setVisibility(View.GONE);
            }
        }
        // The handler keeps the position passed to this bind, so a click reports that index, not
        // one looked up at click time. The listener field is declared not null, so it is called
        // without a check.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                CakeAdapter.this.getListener().onItemClick(i);
            }
        });
    }

    public CakeAdapter(@NotNull Activity mActivity, @Nullable List<Cake> list, @NotNull ItemClickListener itemClickListener) {
        this.activity = mActivity;
        this.cakes = list;
        this.listener = itemClickListener;
        // An empty image path loads this same drawable directly, so empty, loading and failed
        // images all look alike.
        this.options = new RequestOptions().placeholder(R.drawable.ic_no_image1).error(R.drawable.ic_no_image1);
    }
}
