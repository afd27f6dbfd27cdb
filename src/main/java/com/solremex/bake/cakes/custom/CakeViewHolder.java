/*
 * A RecyclerView row holder that only keeps the item view it is given.
 */
package com.solremex.bake.cakes.custom;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class CakeViewHolder extends RecyclerView.ViewHolder {
  public CakeViewHolder(View itemView) {
    super(itemView);
  }
}
