/*
 * Contract that LoadViewHelper relies on to inflate layouts, show a view or layout id, restore the
 * original view, and expose context and views.
 */
package com.peltemex.driver.views.loadhelper;

import android.content.Context;
import android.view.View;

public interface IVaryViewHelper {
	public View getCurrentLayout();
	public void restoreView();
	public void showLayout(View view);
	public View inflate(int layoutId);
	public void showLayout(int layoutId);
	public Context getContext();
	public View getView();
}
