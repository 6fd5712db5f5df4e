/*
 * Shows a bottom-anchored multi-select list of week options with a confirm control. The inner
 * adapter keeps the checked rows in a map keyed by row position as a string. Each row's check box
 * updates that map, and the map is read back whenever rows are bound. Callers read it through
 * getCheckMap after confirming, or preload it with setMapDatas. setData clears every check before
 * loading new rows.
 */
package com.peltemex.driver.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.peltemex.driver.R;
import com.peltemex.driver.adapter.CommonAdapter;
import com.peltemex.driver.models.AutoGrabSelectModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AutoGrabWeekSettingDialog extends Dialog {

	private static int defaultStyle = R.style.CommonDialog;
	private TextView tv_title;
	private TextView tv_confirm;
	private ListView list;
	public AutoGrabWeekSettingAdapter adapter;
	private Context context;

	public AutoGrabWeekSettingDialog(Context context) {
		this(context, defaultStyle);
	}

	public AutoGrabWeekSettingDialog(Context context, int defaultstyle) {
		super(context, defaultstyle);
		this.context = context;
		init();
	}
	public void init() {
		setContentView(R.layout.auto_grab_week_setting_dialog);

		Window w = getWindow();
		w.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.BOTTOM;
		w.setAttributes(lp);

		tv_title = (TextView) getWindow().getDecorView().findViewById(
				R.id.week_title);
		tv_confirm = (TextView) getWindow().getDecorView().findViewById(
				R.id.cimmit);
		list = (ListView) getWindow().getDecorView().findViewById(R.id.week_list);
		adapter = new AutoGrabWeekSettingAdapter(context);
		list.setAdapter(adapter);
	}
    public void setTitle(String title) {
        this.tv_title.setText(title);
    }
    /**
     * Null is ignored, so any earlier listener is kept.
     */
    public void setConfirmMsg(View.OnClickListener onClickListener) {
        if (onClickListener != null) {
            tv_confirm.setOnClickListener(onClickListener);
        }
    }
    /**
     * Checks are cleared first because they are keyed by position and would otherwise mark the
     * same indexes in the new list.
     */
    public void setData(List<AutoGrabSelectModel> datas){
    	adapter.getCheckMap().clear();
    	adapter.setDatas(datas);
    }
    /**
     * Unlike setConfirmMsg, a null here is passed straight to the list and clears its item
     * listener.
     */
    public void setItemListener(AdapterView.OnItemClickListener listener) {
        list.setOnItemClickListener(listener);
    }
    public class AutoGrabWeekSettingAdapter extends CommonAdapter<AutoGrabSelectModel> {
    	
        /**
         * Only checked positions are stored: checking row 3 puts "3" -> true and unchecking
         * removes "3", so a missing key means unchecked.
         */
        private Map<String, Boolean> isCheckMap = new HashMap<String, Boolean>();
    	public AutoGrabWeekSettingAdapter(Context context) {
    		super(context);
    	}

    	@Override
    	public View onCreateView(final ViewGroup parent, int viewType) {
    		return inflate(R.layout.auto_grab_week_setting_listview_item, parent);
    	}

    	@Override
    	public void onBindViewHolder(View viewHolder, AutoGrabSelectModel bean, final int position, int viewType) {
    		TextView tv_auto_grab=(TextView) ViewHolder.get(viewHolder, R.id.auto_grab_week_text);
    		tv_auto_grab.setText(bean.getSelectItem());
    		CheckBox cb_auto_grab=(CheckBox) ViewHolder.get(viewHolder, R.id.auto_grab_week_check);
    		// The listener is replaced before setChecked below. When a recycled row's box changes
    		// state, the map update therefore goes to this row's position, not the position the
    		// view showed before.
    		cb_auto_grab.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if (isChecked) {
						isCheckMap.put("" + position, isChecked);
					} else {
						isCheckMap.remove("" + position);
					}
				}
			});

    		// Only the key's presence is tested, not the stored Boolean.
    		if (isCheckMap.containsKey(""+position)) {
    			System.out.println(""+position);
    			cb_auto_grab.setChecked(true);
    		}else{
                cb_auto_grab.setChecked(false);
    		}
    	}

        public Map<String, Boolean> getCheckMap(){
        	return isCheckMap;
        }	

    }

	/**
	 * Replaces the adapter's map contents with the given entries as they are and redraws the rows.
	 * Later changes to the passed map do not reach the dialog.
	 */
	public void setMapDatas(Map<String, Boolean> isCheckMap){
		adapter.getCheckMap().clear();
		Set<Map.Entry<String, Boolean>> entrySet = isCheckMap.entrySet();
		for(Map.Entry<String, Boolean> entry:entrySet){
			adapter.getCheckMap().put(entry.getKey(), entry.getValue());
		}
		adapter.notifyDataSetChanged();
	}
	
}
