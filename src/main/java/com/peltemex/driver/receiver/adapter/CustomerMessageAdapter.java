/*
 * Binds a list of feedback messages to ListView rows that show a title, the content, a relative
 * update time and a badge that appears when the reply flag is 1. Rows are recycled through a
 * holder stored in each view's tag. The time text comes from generateDateStr, which turns a
 * timestamp into a label for today, yesterday, the day before, a weekday within the past week, or
 * a month-and-day time.
 */
package com.peltemex.driver.receiver.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltemex.driver.R;
import com.peltemex.driver.models.FeedbackFecthDetail;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CustomerMessageAdapter extends BaseAdapter{
	
	private LayoutInflater inflater;
	List<FeedbackFecthDetail> customermesslist=new ArrayList<>();
	/**
	 * The caller's list is kept by reference, so setData's clear and addAll change that same list
	 * object.
	 */
	public CustomerMessageAdapter(Context context,List<FeedbackFecthDetail> customermesslist) {
		this.customermesslist=customermesslist;
		inflater = LayoutInflater.from(context);
	}

	// 给数据
	public void setData(List<FeedbackFecthDetail> data) {
		// A null argument keeps the current rows but still triggers a redraw.
		if (data != null) {
			this.customermesslist.clear();
			this.customermesslist.addAll(data);
		}

		notifyDataSetChanged();
	}


	@Override
	public int getCount() {

		return customermesslist == null ? 0 : customermesslist.size();
	}

	@Override
	public Object getItem(int position) {

		return customermesslist.get(position);
	}

	@Override
	public long getItemId(int position) {

		// Every row reports id 0, so row ids cannot tell items apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CustomerMessageViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.customermessage_item,
					null);
			holder = new CustomerMessageViewHolder();
			holder.customermessage_iamge = (ImageView) convertView
					.findViewById(R.id.customermessage_iamge);
			
			holder.customermessage_title = (TextView) convertView
					.findViewById(R.id.customermessage_title);
			holder.customermessage_content = (TextView) convertView
					.findViewById(R.id.customermessage_content);
			holder.customermessage_createtime = (TextView) convertView
					.findViewById(R.id.customermessage_createtime);
			holder.customermessage_new_iamge = (ImageView) convertView
					.findViewById(R.id.customermessage_new_iamge);

			convertView.setTag(holder);
		} else {
			holder = (CustomerMessageViewHolder) convertView.getTag();

		}

		FeedbackFecthDetail data = customermesslist.get(position);
		if (data != null) {
		
			holder.customermessage_title.setText(data.getTitle());
			holder.customermessage_content.setText(data.getContent());
			if (!TextUtils.isEmpty(data.getUpdatetime())) {
				// 去掉时间中 "." 之后的部分
				int dotIndex = data.getUpdatetime().indexOf(".");
				// A value with a dot, such as one with fractional seconds, keeps only the text
				// before the dot. The "yyyy-MM-dd HH:mm" parser in generateDateStr reads that text
				// from its start.
				String updateTime = dotIndex != -1 ? data.getUpdatetime().substring(0, dotIndex) : data.getUpdatetime();
				holder.customermessage_createtime.setText(generateDateStr(updateTime));

			} else {
				holder.customermessage_createtime.setText("");
			}

			if (data.getReply() == 1) {// 未回复
				
				holder.customermessage_new_iamge.setVisibility(View.VISIBLE);
				
			} else {// 已回复 
				holder.customermessage_new_iamge.setVisibility(View.GONE);
			}

		}
	

		return convertView;

	}
	
	static class CustomerMessageViewHolder {
		ImageView customermessage_iamge;
		TextView customermessage_title;
		TextView customermessage_content;
		TextView customermessage_createtime;
		ImageView customermessage_new_iamge;
	    
	}

	// 时间处理
	private static String[] weekChs = { "", "星期日", "星期一", "星期二", "星期三", "星期四",
			"星期五", "星期六" };

	/**
	 * Both parsers read only the start of the string, so dateDay is midnight of the given day and
	 * today is midnight of the current day. Their gap in whole days picks the label: 0, 1 or 2
	 * give a fixed word with a trailing space and no time, 3 to 7 give the weekday name, and
	 * larger or negative gaps give month, day and time. Input without an hour and minute fails the
	 * full parse and is returned unchanged.
	 */
	public static String generateDateStr(String date) {
		SimpleDateFormat startDateSimpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd");
		SimpleDateFormat startTimeSimpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm");
		SimpleDateFormat startSimpleDateFormat = new SimpleDateFormat(
				"M月d日 HH:mm");
		Calendar calendar = Calendar.getInstance();
		try {
			Date dateTime = startTimeSimpleDateFormat.parse(date);
			Date dateDay = startDateSimpleDateFormat.parse(date);
			Date today = startDateSimpleDateFormat
					.parse(startTimeSimpleDateFormat.format(new Date()));
			int interval = (int) ((today.getTime() - dateDay.getTime()) / (1000 * 3600 * 24));
			if (interval == 0) {
				return "今天 ";
			} else if (interval == 1) {
				return "昨天 ";
			} else if (interval == 2) {
				return "前天 ";
			} else if (interval >= 3 && interval <= 7) {
				calendar.setTime(dateTime);
				// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, which is why weekChs has
				// an empty entry at index 0.
				return weekChs[calendar.get(Calendar.DAY_OF_WEEK)];
			} else {
				return startSimpleDateFormat.format(dateTime);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return date;
	}
	

}
