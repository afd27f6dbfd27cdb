package com.solremex.bake.cakes.custom;

/**
 * Both callbacks carry a page position; scrolling and selection are reported separately.
 */
public interface PageListener {
  void onPageScrolled(int position);

  void onPageSelected(int position);
}
