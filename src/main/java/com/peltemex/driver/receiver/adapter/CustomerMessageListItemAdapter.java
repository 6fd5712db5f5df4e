/*
 * Shows a conversation of feedback messages as ListView rows, each with a time line, the message
 * text and an icon telling whether the driver or the customer sent it. Rows are recycled through a
 * holder kept in each view's tag. The caller's list is kept by reference and refilled in place by
 * setData, so the caller sees the same contents.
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
import com.peltemex.driver.utils.SysUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CustomerMessageListItemAdapter extends BaseAdapter{
	
	private LayoutInflater inflater;
	List<FeedbackFecthDetail> customermesslist=new ArrayList<>();
	public CustomerMessageListItemAdapter(Context context,List<FeedbackFecthDetail> customermesslist) {
		this.customermesslist=customermesslist;
		inflater = LayoutInflater.from(context);
	}

	// 给数据
	public void setData(List<FeedbackFecthDetail> data) {
		// Null data leaves the rows as they are, but the list is still told to redraw.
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

		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CustomerMessageViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.helpcenter_response,
					null);
			holder = new CustomerMessageViewHolder();
			holder.txtTitle = (TextView) convertView
					.findViewById(R.id.txtTitle);
			
			holder.image_veve = (ImageView) convertView
					.findViewById(R.id.image_veve);
			holder.txtContent = (TextView) convertView
					.findViewById(R.id.txtcontent);
			convertView.setTag(holder);

		} else {
			holder = (CustomerMessageViewHolder) convertView.getTag();

		}

		FeedbackFecthDetail data = customermesslist.get(position);
	
		if (data != null) {
			if (!TextUtils.isEmpty(data.getUpdatetime())) {
				// Only a time containing a dot is shown, cut at the dot. A non-empty time without
				// a dot shows the value of SysUtil.getStringDate() instead.
				if(data.getUpdatetime().indexOf(".")!=-1){
					holder.txtTitle.setText(data.getUpdatetime().substring(0, data.getUpdatetime().indexOf(".")));
				}else{
					holder.txtTitle.setText(SysUtil.getStringDate());
				}
				

			} else {
				holder.txtTitle.setText("");
			}
			holder.txtContent.setText(data.getContent());
			// Only fromtype 0 and 1 set the icon; any other value leaves whatever icon a recycled
			// row last showed.
			if(data.getFromtype()==0){
				holder.image_veve.setImageResource(R.drawable.helpcenter_driver);
			}else if(data.getFromtype()==1){
				holder.image_veve.setImageResource(R.drawable.helpcenter_customer);
			}

		}
	

		return convertView;

	}
	
	static class CustomerMessageViewHolder {
		TextView txtTitle;
		ImageView image_veve;
		TextView txtContent;
	    
	}

	// 时间处理
	private static String[] weekChs = { "", "星期日", "星期一", "星期二", "星期三", "星期四",
			"星期五", "星期六" };

	/**
	 * Labels a timestamp against today's midnight. Gaps of 0 to 2 whole days give a fixed word, 3
	 * to 7 give the weekday from weekChs, and anything else gives month, day and time. Text that
	 * does not parse as "yyyy-MM-dd HH:mm" is returned as given.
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
				// Calendar numbers Sunday as 1, so index 0 of weekChs is never read.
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
