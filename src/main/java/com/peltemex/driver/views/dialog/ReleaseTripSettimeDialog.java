/*
 * Shows a full-width dialog anchored to the bottom of the screen, with three wheels for picking a
 * day, an hour and a minute. The constructor fills the label lists in initData before initView
 * binds them to the wheels, so those two calls must run in that order. listdate and mainlist are
 * parallel, so the day wheel's position indexes listdate to get back the real Date. getSelectTime
 * and getSetSelectTime read the three wheels back into strings, and setConfirmMsg lets the caller
 * react to the confirm view.
 */
package com.peltemex.driver.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.peltemex.driver.R;
import com.peltemex.driver.utils.DateForWeeK;
import com.peltemex.driver.utils.DateTimeUtil;
import com.peltemex.driver.views.WeelView.ArrayWheelAdapter;
import com.peltemex.driver.views.WeelView.WheelView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ReleaseTripSettimeDialog extends Dialog{

	private static int default_width = android.view.WindowManager.LayoutParams.MATCH_PARENT; 
	private static int default_height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
	private static int defaultStyle = R.style.BottomDialog;

	private TextView cimmit;
	public  WheelView main_wheelView;//滚轮1
	private WheelView child_wheelView;//滚轮2
	private WheelView thirdWheelView;
	private List<String> mainlist =new ArrayList<String>();
	private List<String> hourList =new ArrayList<String>();
	private List<String> minuteList =new ArrayList<String>();
	
	/**
	 * Dates behind the day wheel, in the same order as mainlist, so an index into one is valid for
	 * the other.
	 */
	private List<Date> listdate = new ArrayList<Date>();
	
	private Context context;
	
	/**
	 * Day wheel index read by getSelectTime; it stays 0, the first day, until the wheel reports a
	 * selection.
	 */
	private int selectPosition;


	public ReleaseTripSettimeDialog(Context context){
		this(context, defaultStyle);
	}

	public ReleaseTripSettimeDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		// initData must run first because initView hands mainlist, hourList and minuteList to the
		// wheels.
		initData();
		initView();
	}

	/**
	 * 初始化dialog的view
	 */
	public void initView() {
		View contentRoot = null;
		Window window = this.getWindow();
		// Removing the decor padding and using MATCH_PARENT width lets the dialog span the screen
		// edge to edge at the bottom.
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.width = default_width;
		wl.height = default_height;
		wl.gravity = Gravity.BOTTOM;
		window.setAttributes(wl);

		// The layout is inflated into the decor view, so contentRoot is the decor view itself and
		// the lookups below search the whole dialog.
		contentRoot = setView(R.layout.release_trip_settime_dialog);
		
		cimmit = (TextView)contentRoot.findViewById(R.id.cimmit);
		main_wheelView = (WheelView)contentRoot.findViewById(R.id.main_wheelview);
		child_wheelView = (WheelView)contentRoot.findViewById(R.id.child_wheelview);
		thirdWheelView = (WheelView) contentRoot.findViewById(R.id.child_third_wheelview);
		main_wheelView.setWheelAdapter(new ArrayWheelAdapter(context)); // 文本数据源
		// One style object is shared by all three wheels, so changing it affects each of them.
		WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
		
		style.selectedTextColor = 0xff000000;
		style.textColor = Color.parseColor("#717071");
		style.holoBorderColor = Color.parseColor("#888888");
		style.selectedTextSize = 18;
		
		main_wheelView.setStyle(style);
		main_wheelView.setWheelSize(3); 
		main_wheelView.setSkin(WheelView.Skin.Holo); // Holo皮肤
		main_wheelView.setWheelClickable(true);
		
		child_wheelView.setWheelAdapter(new ArrayWheelAdapter(context)); // 文本数据源
		child_wheelView.setStyle(style);
		child_wheelView.setWheelSize(3); 
		child_wheelView.setSkin(WheelView.Skin.Holo); // Holo皮肤
		child_wheelView.setWheelClickable(true);
		
		thirdWheelView.setWheelAdapter(new ArrayWheelAdapter(context)); // 文本数据源
		thirdWheelView.setStyle(style);
		thirdWheelView.setWheelSize(3); 
		thirdWheelView.setSkin(WheelView.Skin.Holo); // Holo皮肤
		thirdWheelView.setWheelClickable(true);
		
		main_wheelView.setWheelData(mainlist);  // 数据集合
		child_wheelView.setWheelData(hourList);
		thirdWheelView.setWheelData(minuteList);
		
		main_wheelView.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
			
			@Override
			public void onItemSelected(int position, Object entity) {
				selectPosition = position;
			}
		});
	}
	
	private View setView(int resId){
		return getLayoutInflater().inflate(resId, (ViewGroup)getWindow().getDecorView());
	}


	/**
	 * 设置确认按钮的点击监听
	 * @param  onClickListener	按钮点击事件
	 */
	public void setConfirmMsg(View.OnClickListener onClickListener){
		// A null listener is ignored, and any listener set earlier stays in place.
		if(onClickListener != null){
			cimmit.setOnClickListener(onClickListener);
		}
	}
	
	public void initData(){
		
		listdate.addAll(DateTimeUtil.getDaysListBetweenDates(DateTimeUtil.getCurrDate(), DateTimeUtil.getDateBeforeOrAfter(DateTimeUtil.getCurrDate(), 7)));
		for (Date date : listdate) {
			StringBuffer sb1 = new StringBuffer();
			// substring(5) drops the first five characters of the formatted date, and the label
			// then gets the weekday in parentheses.
			String currentTime = (DateTimeUtil.getFormatDate_CN(date)).substring(5);
			String week = DateForWeeK.getWeek(date.getTime());
			 sb1.append(currentTime).append("(").append(week).append(")");
			mainlist.add(sb1.toString());
		}

		String[] hourArray = context.getResources().getStringArray(R.array.release_trip_set_time_hour);
		for (int i = 0; i < hourArray.length; i++) {
			StringBuffer sb = new StringBuffer();
			// The suffix added here is one character, which getSelectTime relies on when it strips
			// the last character back off.
			sb.append(hourArray[i]).append("时");
			hourList.add(sb.toString());
		}


		String[] minuteArray = context.getResources().getStringArray(R.array.release_trip_set_time_minute);
		for (String str : minuteArray) {
			StringBuffer sb = new StringBuffer();
			sb.append(str).append("分");
			minuteList.add(sb.toString());
		}

	}
	
	public String getSelectTime(){

		StringBuffer sb = new StringBuffer();
		// Builds the formatted date, a space, then the hour and minute labels with their last
		// character cut off; for example, hour item 08时 and minute item 30分 give the formatted
		// date followed by 08:30.
		sb.append(DateTimeUtil.getFormatDate(listdate.get(selectPosition))).append(" ").append(child_wheelView.getSelectionItem().toString().substring(0, child_wheelView.getSelectionItem().toString().length()-1)).append(":")
		.append(thirdWheelView.getSelectionItem().toString().substring(0, thirdWheelView.getSelectionItem().toString().length()-1));
		return sb.toString();
	}
	
	public String getSetSelectTime(){
		StringBuffer sb = new StringBuffer();
		// Unlike getSelectTime, this takes the day from the wheel's current position and keeps the
		// 时 and 分 suffixes, joining the shortened Chinese date, the hour label and the minute
		// label without separators.
		sb.append(DateTimeUtil.getFormatDate_CN(this.listdate.get(main_wheelView.getCurrentPosition())).substring(5)).append(child_wheelView.getSelectionItem().toString()).append(thirdWheelView.getSelectionItem().toString());
		return sb.toString();
		
	}

}
