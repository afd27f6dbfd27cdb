/*
 * Renders one shopping list as a section of a sectioned RecyclerView: a header with the list's
 * name and a delete icon, then one swipeable row per ingredient. Each row's checked flag and its
 * swipe state mirror each other. Tapping the row or swiping it open or closed sets the flag, and
 * each bind opens or closes the row to match the flag. Edit, delete-item and delete-list taps are
 * only forwarded to the optional listener, which makes the actual changes.
 */
package com.solremex.bake.cakes.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.solremex.bake.cakes.AppResources;
import com.solremex.bake.cakes.R;
import com.solremex.bake.cakes.custom.CakeViewHolder;
import com.solremex.bake.cakes.model.Ingredient;
import com.solremex.bake.cakes.model.ShoppingList;

import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;

import java.util.ArrayList;

public final class ShoppingListAdapter extends Section {

    private final Activity activity;
    /**
     * The ingredients are read from this object on every count and bind, so changes to its list
     * appear once the host refreshes the adapter.
     */
    private final ShoppingList shoppingList;
    /**
     * May be null. Edit and delete taps then do nothing.
     */
    private ShoppingListSectionListener listener;

    public ShoppingListAdapter(Activity mActivity, ShoppingList shoppingList, ShoppingListSectionListener shoppingListSectionAdapterListener) {
        // Items use row_shopping_list and the header uses row_shopping_list_header. The library
        // inflates them and hands the views to getItemViewHolder and getHeaderViewHolder.
        super((new SectionParameters.Builder(R.layout.row_shopping_list)).headerResourceId(R.layout.row_shopping_list_header).build());
        activity = mActivity;
        this.shoppingList = shoppingList;
        listener = shoppingListSectionAdapterListener;
    }

    @Override
    public int getContentItemsTotal() {
        // Counts the list directly, so getListIngredient must be non-null whenever the section is
        // counted.
        return shoppingList.getListIngredient().size();
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new CakeViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        TextView headerView;
        // Both lookups tolerate a missing view, so a header layout lacking one of these ids just
        // skips that part.
        if (holder != null && (holder.itemView != null)) {
            headerView = (TextView) holder.itemView.findViewById(AppResources.IdResources.tvHeader);
            if (headerView != null) headerView.setText(shoppingList.getName());
        }
        ImageView deleteView;
        if (holder != null && (holder.itemView != null)) {
            deleteView = (ImageView) holder.itemView.findViewById(AppResources.IdResources.imvDelete);
            if (deleteView != null)
                deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Passes the whole list to the listener. The section does not remove
                        // itself.
                        if (listener != null) listener.onDeleteList(shoppingList);

                    }
                });
        }
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // position is the index inside this section's ingredients, not the adapter-wide position,
        // so it indexes getListIngredient directly.
        TextView textView = (TextView) holder.itemView.findViewById(AppResources.IdResources.tvName);
        Ingredient ingredient = this.shoppingList.getListIngredient().get(position);
        // A null entry shows no text.
        textView.setText(ingredient != null ? ingredient.getIngredient() : null);
        ((RelativeLayout) holder.itemView.findViewById(AppResources.IdResources.layoutItem)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping flips the flag and moves the swipe without animation, e.g. an unchecked
                // row becomes checked and is shown open.
                if (!ingredient.getCheck()) {
                    ingredient.setCheck(true);
                    ((SwipeRevealLayout) holder.itemView.findViewById(AppResources.IdResources.swipe_layout)).open(false);
                } else {
                    ingredient.setCheck(false);
                    ((SwipeRevealLayout) holder.itemView.findViewById(AppResources.IdResources.swipe_layout)).close(false);
                }
            }
        });
        ((TextView) holder.itemView.findViewById(AppResources.IdResources.tvEdit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the section-relative position is reported. The listener must resolve it
                // against this section's list.
                if (listener != null) listener.onEditItem(position);
            }
        });

        ((TextView) holder.itemView.findViewById(AppResources.IdResources.tvDelete)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) listener.onDeleteItem(position);
            }
        });


        // Sets a reused row's swipe state to match the flag, since the view may still show the
        // previous item's state.
        if (this.shoppingList.getListIngredient().get(position).getCheck()) {
            ((SwipeRevealLayout) holder.itemView.findViewById(AppResources.IdResources.swipe_layout)).open(false);
        } else {
            ((SwipeRevealLayout) holder.itemView.findViewById(AppResources.IdResources.swipe_layout)).close(false);
        }

        // Keep the checked state in sync with the swipe position
        ((SwipeRevealLayout) holder.itemView.findViewById(AppResources.IdResources.swipe_layout)).setSwipeListener(
                new SwipeRevealLayout.SwipeListener() {
                    @Override
                    public void onSlide(SwipeRevealLayout layout, float slideOffset) {
                    }

                    @Override
                    public void onClosed(SwipeRevealLayout layout) {
                        ArrayList<Ingredient> ingredients;
                        Ingredient item;
                        // A closed swipe means unchecked. A null list or entry is ignored, though
                        // position must still be within the list's size.
                        if ((ingredients = shoppingList.getListIngredient()) != null &&
                                (item = ingredients.get(position)) != null) {
                            item.setCheck(false);
                        }

                    }

                    @Override
                    public void onOpened(SwipeRevealLayout layout) {
                        ArrayList<Ingredient> ingredients;
                        Ingredient item;
                        // Opening marks the item checked, matching the open state given to checked
                        // rows above.
                        if ((ingredients = shoppingList.getListIngredient()) != null &&
                                (item = ingredients.get(position)) != null) {
                            item.setCheck(true);
                        }

                    }
                }
        );


    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new CakeViewHolder(view);
    }

    public final ShoppingList getShoppingList() {
        return shoppingList;
    }

    public final ShoppingListSectionListener getListener() {
        return listener;
    }


    /**
     * Callbacks for the host. Implementations carry out the edits and deletions; this section only
     * reports them.
     */
    public interface ShoppingListSectionListener {

        /**
         * position is relative to this section's ingredient list.
         */
        void onEditItem(int position);

        void onDeleteList(ShoppingList shoppingList);

        void onDeleteItem(int position);

    }

}
