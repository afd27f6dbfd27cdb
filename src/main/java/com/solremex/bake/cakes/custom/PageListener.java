package com.solremex.bake.cakes.custom;

/**
 * Both callbacks carry a row position; a tap on the row and a tap on its delete icon are reported
 * separately.
 */
public interface PageListener {
  void onDeleteClick(int position);

  void onItemClick(int position);
}
