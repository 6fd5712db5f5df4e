/*
 * Makes an ImageView square by measuring it against its width spec alone and then copying the
 * measured width into the height.
 */
package com.peltemex.driver.views.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView as high as it is wide.
 */
public class ImageViewSquare extends AppCompatImageView {

    public ImageViewSquare(Context context) {
        this(context, null);
    }

    public ImageViewSquare(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is passed for the height too, so the image is measured as if the height
        // were bound the same way as the width; a 300-pixel-wide view ends up 300x300.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
