/*
 * Turns each RecyclerView scroll event into edge and direction callbacks; only onBottomReached can
 * be overridden, since the other hooks are final and empty.
 */
package com.solremex.bake.cakes.custom;

import android.support.v7.widget.RecyclerView;

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
  public void onBottomReached() {
  }

  public final void onScrollDelta(int dy) {
  }

  public final void onScrolledDown(int dy) {
  }

  public final void onScrolledUp(int dy) {
  }

  public final void onTopReached() {
  }

  @Override
  public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    // Top is tested first, so a list too short to scroll either way reports only onTopReached.
    if (!recyclerView.canScrollVertically(-1)) {
      onTopReached();
    } else if (!recyclerView.canScrollVertically(1)) {
      onBottomReached();
    }
    if (dy < 0) {
      onScrolledUp(dy);
    } else if (dy > 0) {
      onScrolledDown(dy);
    }
    onScrollDelta(dy);
  }
}
