/*
 * Builds a full-screen popup with two text buttons that share one caller-supplied click listener,
 * over a semi-transparent black backdrop. A tap released above the panel dismisses the popup. The
 * caller tells the two buttons apart inside its own listener, for example by view id.
 */
package com.peltemex.driver.views.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltemex.driver.R;

public class NavigationPop extends PopupWindow{
	private View view;
	private Context mContext;
	private TextView btn_baidu_navigation,btn_gaode_navigation;
	
	public NavigationPop(Context context, android.view.View.OnClickListener itemsOnClick) {
		view = LayoutInflater.from(context).inflate(R.layout.navigation_pop, null);
		btn_baidu_navigation = (TextView) view.findViewById(R.id.btn_baidu_navigation);
		btn_gaode_navigation = (TextView) view.findViewById(R.id.btn_gaode_navigation);
		//设置按钮监听
		btn_baidu_navigation.setOnClickListener(itemsOnClick);
		btn_gaode_navigation.setOnClickListener(itemsOnClick);
		this.setOutsideTouchable(true);
		// Dismisses only on ACTION_UP when y is above the top of pop_layout. Returning true
		// consumes every touch that reaches the root view, including touches below the panel top.
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int panelTop = view.findViewById(R.id.pop_layout).getTop();
				int y=(int) event.getY();
				if(event.getAction()==MotionEvent.ACTION_UP){
					if(y<panelTop){
						dismiss();
					}
				}
				return true;
			}
		});
		this.setContentView(view);
		this.setHeight(RelativeLayout.LayoutParams.MATCH_PARENT);
		this.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		// 0xb0000000 is an ARGB value: black at alpha 0xb0, so the content behind the popup stays
		// partly visible.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);
		this.setAnimationStyle(R.style.take_photo_anim);

	}
	

}
