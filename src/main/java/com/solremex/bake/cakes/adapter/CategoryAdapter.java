/*
 * Shows a list of Cake objects as circular category rows with an image and a name, and passes row
 * clicks by position to an optional listener. The image path picks one of the Glide load paths,
 * and the result goes into a CircleImageView. The requests use placeholder and error options built
 * once in the constructor.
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
import com.solremex.bake.cakes.custom.CakeViewHolder;
import com.solremex.bake.cakes.custom.ItemClickListener;
import com.solremex.bake.cakes.model.Cake;
import com.solremex.bake.cakes.util.AppPrefs;

import de.hdodenhof.circleimageview.CircleImageView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public final class CategoryAdapter extends RecyclerView.Adapter<CakeViewHolder> {
    private final RequestOptions options;

    /**
     * Nullable; with no listener, the check in the click handler drops the click.
     */
    private ItemClickListener listener;

    private final List<Cake> cakes;
    private final Activity activity;

    @Override
    public int getItemCount() {
        List<Cake> list = this.cakes;
        // A null list counts as zero rows, so binding only runs on a non-null list.
        return list == null ? 0 : list.size();
    }

    @NotNull
    @Override
    public CakeViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_category, parent, false);
        return new CakeViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NotNull CakeViewHolder holder, final int i) {
        // A null entry gets neither image nor name; only the click listener is attached.
        if (this.cakes != null && this.cakes.get(i) != null) {
            // Absolute URLs are used as they are, protocol-relative ones get "https:", the rest the stored source prefix
            RequestBuilder<Drawable> request = ((TextUtils.isEmpty(this.cakes.get(i).getImage())) ? Glide.with(this.activity).applyDefaultRequestOptions(options).load(Integer.valueOf(R.drawable.ic_no_image1)) : (this.cakes.get(i).getImage().startsWith("http") ? Glide.with(this.activity).applyDefaultRequestOptions(options).load("" + this.cakes.get(i).getImage()) : (this.cakes.get(i).getImage().startsWith("//") ? Glide.with(this.activity).applyDefaultRequestOptions(options).load("https:" + this.cakes.get(i).getImage()) : Glide.with(this.activity).applyDefaultRequestOptions(options).load(AppPrefs.INSTANCE.getPreferenceString(this.activity, AppPrefs.INSTANCE.getKeySource()) + this.cakes.get(i).getImage()))));
            request.into((CircleImageView) holder.itemView.findViewById(R.id.imvCategory));
            ((TextView) holder.itemView.findViewById(R.id.tvName)).setText(this.cakes.get(i).getName());
        }
        // The position is fixed when the row is bound, while the listener is read through
        // getListener when the click happens and is null-checked then.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                ItemClickListener listener = CategoryAdapter.this.getListener();
                if (listener != null) {
                    listener.onItemClick(i);
                }
            }
        });
    }

    public final ItemClickListener getListener() {
        return this.listener;
    }

    public CategoryAdapter(@NotNull Activity mActivity, @Nullable List<Cake> list, @Nullable ItemClickListener customAdapterListener) {
        this.activity = mActivity;
        this.cakes = list;
        this.listener = customAdapterListener;
        // One RequestOptions is shared by every bind; ic_no_image1 serves as the placeholder while
        // loading and as the image when a load fails.
        this.options = new RequestOptions().placeholder(R.drawable.ic_no_image1).error(R.drawable.ic_no_image1);
    }
}
