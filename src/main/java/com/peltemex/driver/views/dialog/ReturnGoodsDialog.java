/*
 * Shows a bottom-anchored, full-width dialog holding a wheel of quantities from 1 up to a count
 * given by the caller. The layout is inflated once in the constructor. setAndListener then fills
 * the wheel, sets its starting position and wires the cancel and ok views. Each wheel selection is
 * recorded in the fields and passed to the caller's ReturnGoodsOnSelectListener.
 */
package com.peltemex.driver.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.peltemex.driver.R;
import com.peltemex.driver.views.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

//退货数量选择Dialog
public class ReturnGoodsDialog extends Dialog {

	private static int default_width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
	private static int default_height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
	private static int defaultStyle = R.style.ReturnGoodsDialog;
	private View view;
	private int selectedIndex;
	private String item;
	/**
	 * Becomes true once the wheel reports a selection through its listener.
	 */
	private boolean isScroll = false;
	private View.OnClickListener OnClick;
	public ReturnGoodsDialog(Context context){
		this(context, defaultStyle);
	}

	public ReturnGoodsDialog(Context context, int theme) {
		super(context, theme);
		init();
	}

	private void init() {
		Window window = this.getWindow();
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.width = default_width;
		wl.height = default_height;
		wl.gravity = Gravity.BOTTOM;
		window.setAttributes(wl);

		// Inflating with the decor view as root attaches the layout to it, so view is the decor
		// view and later lookups search it.
		view = getLayoutInflater().inflate(R.layout.return_goods_dialog, (ViewGroup)getWindow().getDecorView());
	}

	public void setAndListener(int selectedIndex,int itemsCount,final ReturnGoodsOnSelectListener listener,View.OnClickListener clickListener){
		setCanceledOnTouchOutside(false);
		TextView canCel = (TextView) view.findViewById(R.id.returngoods_cancal);
		TextView ok = (TextView) view.findViewById(R.id.returngoods_ok);
		WheelView wheelView = (WheelView) view.findViewById(R.id.wheel_view_wv);
		OnClick = clickListener;
		List<String> list  = new ArrayList<>();
		// Labels are 1-based, so with itemsCount 3 the list is 1, 2, 3 and wheel index i shows i +
		// 1. A count of zero or less leaves the wheel empty.
		if(itemsCount > 0){
			for(int i = 0; i < itemsCount; i++ ){
				list.add(Integer.toString(i + 1));
			}
		}
		wheelView.setItems(list);
		wheelView.setSeletion(selectedIndex);
		wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener(){
			@Override
			public void onSelected(int selectedIndex, String item) {
				ReturnGoodsDialog.this.selectedIndex = selectedIndex;
				ReturnGoodsDialog.this.item = item;
				isScroll = true;
				if(listener != null){
					listener.selectListener(selectedIndex, item);
				}
			}
		});
		// Cancel and ok share one listener, and the caller tells them apart by view id.
		if(clickListener != null){
			canCel.setOnClickListener(clickListener);
			ok.setOnClickListener(clickListener);
		}
		// isScroll stays false until the wheel reports a selection. Until then this reports the
		// selectedIndex argument together with its label.
		if(listener != null && !isScroll){
			listener.selectListener(selectedIndex, Integer.toString(selectedIndex + 1));
		}
	}

	//选择数量
	public interface ReturnGoodsOnSelectListener{
		void selectListener(int position, String item);
	}
}
