/*
 * Shows a bottom-anchored single-choice list: an inner adapter draws each option's text and shows
 * a mark image only on the row whose position equals the dialog's selected index. Callers load
 * rows through the adapter's setData, attach an item click listener, and call setSelected to move
 * the mark, which redraws the list. The selection lives in the outer dialog and is read by the
 * inner adapter while binding rows.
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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltemex.driver.R;
import com.peltemex.driver.adapter.CommonAdapter;
import com.peltemex.driver.models.AutoGrabSelectModel;

import java.util.List;

public class AutoGrabSettingDialog extends Dialog {

    private static int defaultStyle = R.style.CommonDialog;
    private TextView tv_title;
    private ListView list;
    /**
     * No row has this position, so while it is selected no mark is shown.
     */
    public static final int CANCEL_SELECTED=-1;
    public AutoGrabSettingAdapter autoGrabSettingAdapter;
    private Context context;
    private int selected=CANCEL_SELECTED;
    private RelativeLayout tvSelectRl;

    public AutoGrabSettingDialog(Context context) {
        this(context, defaultStyle);
    }

    public AutoGrabSettingDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        init();
    }

    /**
     * The content is set first so the lookups below can find the layout's views through the decor
     * view.
     */
    public void init() {
        setContentView(R.layout.auto_grab_update_setting);
        Window w = getWindow();
        w.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        w.setAttributes(lp);
        
        tvSelectRl = (RelativeLayout) getWindow().getDecorView().findViewById(R.id.tv_select_rl);
        tv_title = (TextView) getWindow().getDecorView().findViewById(R.id.tv_select_user_title);
        list = (ListView) getWindow().getDecorView().findViewById(R.id.grab_update_list);
        autoGrabSettingAdapter = new AutoGrabSettingAdapter(context);
        list.setAdapter(autoGrabSettingAdapter);
    }

    public void setTitle(String title) {
        this.tv_title.setText(title);
    }

    /**
     * A null listener is ignored, so any earlier listener stays in place.
     */
    public void setItemListener(AdapterView.OnItemClickListener listener) {
        if (listener != null) {
            list.setOnItemClickListener(listener);
        }
    }
    /**
     * Any int is accepted. For example, setSelected(2) marks only the third row, while a value
     * outside the row range, such as CANCEL_SELECTED, hides every mark.
     */
    public void setSelected(int selectIndex){
    	selected=selectIndex;
        if(autoGrabSettingAdapter!=null)
        	autoGrabSettingAdapter.notifyDataSetChanged();
    }
    /**
     * 设置title颜色
     */
    public void setTitleInfo(String info){
    	tv_title.setText(info);
		tv_title.setTextColor(Color.WHITE);
    	tvSelectRl.setBackgroundColor(Color.BLACK);
    }

	/**
	 * A non-static inner class, so binding can read the dialog's selected field directly.
	 */
	public class AutoGrabSettingAdapter extends CommonAdapter<AutoGrabSelectModel> {

        public AutoGrabSettingAdapter(Context context) {
            super(context);
        }

        @Override
        public View onCreateView(final ViewGroup parent, int type) {
            return inflate(R.layout.auto_grab_update_listview_item, parent);
        }

        @Override
        public void onBindViewHolder(View convertView, final AutoGrabSelectModel item, final int position, int type) {
            TextView txt = (TextView) ViewHolder.get(convertView, R.id.auto_grab_txt);
            ImageView imageView = (ImageView) ViewHolder.get(convertView, R.id.auto_grab_image);
            if (item != null) {
                txt.setText(item.getSelectItem());
            }
          // INVISIBLE rather than GONE keeps the image's space, so row text does not shift when
          // the mark moves.
          if(selected==position){
        	  imageView.setVisibility(View.VISIBLE);
          }else{
        	  imageView.setVisibility(View.INVISIBLE);
          }
        }

        /**
         * Notifies through the dialog's field, which refers to this same adapter once init has
         * run.
         */
        public void setData(List<AutoGrabSelectModel> mDatas) {
            this.mList = mDatas;
            if (autoGrabSettingAdapter != null) {
                autoGrabSettingAdapter.notifyDataSetChanged();
            }
        }
    }

}
