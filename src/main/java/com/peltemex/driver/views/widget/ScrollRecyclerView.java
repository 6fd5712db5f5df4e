/*
 * A RecyclerView that takes its content's full height rather than the height its parent offers.
 */
package com.peltemex.driver.views.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class ScrollRecyclerView extends RecyclerView {

	public ScrollRecyclerView(Context context) {
		super(context);
	}

	public ScrollRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onMeasure(int widthSpec, int heightSpec) {
		// MeasureSpec stores the size in 30 bits, so Integer.MAX_VALUE >> 2 fits. Using it with
		// AT_MOST lets the rows take all the height they need, while the width spec passes through
		// unchanged.
		int scrollExpandSpec = MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthSpec, scrollExpandSpec);
	}
}
