/*
 * Callback that reports the position of a tapped list item.
 */
package com.solremex.bake.cakes.custom;

public interface ItemClickListener {
  void onItemClick(int position);
}
