/*
 * Shows a list of ingredients in a RecyclerView, each row with its name and a tick or untick icon.
 * Tapping a row's icon reports the row position to the optional listener, flips that ingredient's
 * checked flag and rebinds every row. The adapter keeps the caller's list by reference, so the
 * flag changes are visible to anyone else holding that list.
 */
package com.solremex.bake.cakes.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solremex.bake.cakes.AppResources;
import com.solremex.bake.cakes.R;
import com.solremex.bake.cakes.custom.CakeViewHolder;
import com.solremex.bake.cakes.custom.ItemClickListener;
import com.solremex.bake.cakes.model.Ingredient;

import java.util.ArrayList;

public final class IngredientAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final android.app.Activity activity;
    /**
     * Held by reference, not copied. It may be null, which getItemCount treats as an empty list.
     */
    private final ArrayList<Ingredient> ingredients;
    /**
     * May be null. Icon taps then only toggle the checked flag.
     */
    private final ItemClickListener listener;

    public IngredientAdapter(Activity mActivity, ArrayList<Ingredient> ingredients, ItemClickListener customAdapterListener) {
        activity = mActivity;
        this.ingredients = ingredients;
        listener = customAdapterListener;
    }


    @Override
    public int getItemCount() {
        ArrayList<Ingredient> arrayList = ingredients;
        return arrayList == null ? 0 : arrayList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder, the only holder factory here, always returns a
        // CakeViewHolder.
        bindIngredient((CakeViewHolder) holder, position);
    }


    public void bindIngredient(CakeViewHolder holder, int position) {
        // A null entry leaves the row's text and icon as its previous binding left them, but the
        // click handler below is still attached.
        if (ingredients != null && ingredients.get(position) != null) {
            TextView textView = (TextView) holder.itemView.findViewById(AppResources.IdResources.tvIngredient);
            textView.setText(ingredients.get(position).getIngredient());
            if (ingredients.get(position).getCheck()) {
                ((ImageView) holder.itemView.findViewById(AppResources.IdResources.imvCheck)).setImageResource(R.drawable.ic_tick);
            } else {
                ((ImageView) holder.itemView.findViewById(AppResources.IdResources.imvCheck)).setImageResource(R.drawable.ic_uncheck);
            }
        }
        ((ImageView) holder.itemView.findViewById(AppResources.IdResources.imvCheck)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (listener != null) {
                    // The listener is notified before the toggle, so it still sees the old checked
                    // value at this position.
                    listener.onItemClick(position);
                }
                // Toggle the checked state of the tapped ingredient
                if (ingredients != null) {
                    Ingredient ingredient = ingredients.get(position);
                    if (ingredient != null) {
                        ingredient.setCheck(!ingredients.get(position).getCheck());
                    }
                }
                // Rebinding all rows redraws this icon from the flipped flag, e.g. unchecked
                // becomes a tick.
                notifyDataSetChanged();
            }
        });
    }


    public CakeViewHolder createHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_ingredient, parent, false);
        return new CakeViewHolder(view);
    }

    public final ArrayList<Ingredient> getIngredients() {
        return ingredients;
    }

    public final ItemClickListener getListener() {
        return listener;
    }
}
