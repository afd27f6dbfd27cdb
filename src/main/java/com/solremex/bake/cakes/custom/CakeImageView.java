/*
 * An image view that always measures itself square, taking its height from the width it is
 * offered.
 */
package com.solremex.bake.cakes.custom;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

public final class CakeImageView extends AppCompatImageView {
  public CakeImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  // Height follows the width at a 300:300 ratio.
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int size = View.MeasureSpec.getSize(widthMeasureSpec);
    // The height spec is ignored; a width of 720 gives 720 * 300 / 300 = 720.
    setMeasuredDimension(size, (int) ((((float) size) * 300.0f) / 300.0f));
  }
}
