/*
 * Shows a full-width list dialog at the bottom of the screen, in which one row can be marked with
 * a check image. The constructor inflates the layout and puts an inner adapter on the list.
 * Callers fill the rows through the public adapter's setData and can set a title and an item click
 * listener. setSelected takes a row position and redraws the list so that only that row shows the
 * image. The selection starts at CANCEL_SELECTED, so no row is marked until setSelected is called.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.peltemex.driver.R;
import com.peltemex.driver.adapter.CommonAdapter;
import com.peltemex.driver.models.AutoGrabSelectModel;

import java.util.List;

public class SelectSeatNumberDialog extends Dialog {
    private static int defaultStyle = R.style.CommonDialog;
    private Context context;
    private ListView list;
    private TextView tv_title;
    public AutoGrabSettingAdapter autoGrabSettingAdapter;
    /**
     * -1 can never equal a list position, so while selected holds it, no row shows the check
     * image.
     */
    public final static int CANCEL_SELECTED=-1;
    private int selected=CANCEL_SELECTED;

    public SelectSeatNumberDialog(Context context) {
        this(context, defaultStyle);
    }

    public SelectSeatNumberDialog(Context context, int style) {
        super(context, style);
        this.context = context;
        init();
    }

    public void init() {
        setContentView(R.layout.auto_grab_update_setting);
        Window window = getWindow();
        // Removing the decor padding, setting MATCH_PARENT width and using BOTTOM gravity makes
        // the dialog span the screen and sit at the bottom. Its height fits the content.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attrs = window.getAttributes();
        attrs.width = WindowManager.LayoutParams.MATCH_PARENT;
        attrs.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attrs.gravity = Gravity.BOTTOM;
        window.setAttributes(attrs);
        tv_title = (TextView) (getWindow().getDecorView().findViewById(R.id.tv_select_user_title));
        list = (ListView) (getWindow().getDecorView().findViewById(R.id.grab_update_list));
        autoGrabSettingAdapter = new AutoGrabSettingAdapter(context);
        list.setAdapter(autoGrabSettingAdapter);
    }

    public void setTitle(String title) {
        tv_title.setText(title);
    }

    public void setItemListener(AdapterView.OnItemClickListener listener) {
        // A null listener is ignored, and any listener set earlier stays in place.
        if (listener != null) {
            list.setOnItemClickListener(listener);
        }
    }
    public void setSelected(int selectedPosition){
        this.selected=selectedPosition;
        // Redrawing makes onBindViewHolder compare each row position with the new selection.
        if (autoGrabSettingAdapter!=null){
            autoGrabSettingAdapter.notifyDataSetChanged();
        }
    }
    public class AutoGrabSettingAdapter extends CommonAdapter<AutoGrabSelectModel> {

        public AutoGrabSettingAdapter(Context context) {
            super(context);
        }

        @Override
        public View onCreateView(ViewGroup parent, int viewType) {
            return inflate(R.layout.select_seat_number_dialog, parent);
        }

        @Override
        public void onBindViewHolder(View convertView, AutoGrabSelectModel autoGrabSelectModel, int position, int viewType) {
            TextView textView = (TextView) ViewHolder.get(convertView, R.id.auto_select_txt);
            ImageView imageView=(ImageView) ViewHolder.get(convertView,R.id.auto_grab_image);
            if(autoGrabSelectModel != null){
                textView.setText(autoGrabSelectModel.getSelectItem());
            }
            // Only the row whose position equals selected shows the image. INVISIBLE rather than
            // GONE keeps every row's layout the same.
            if (selected==position){
                imageView.setVisibility(View.VISIBLE);
            }else {
                imageView.setVisibility(View.INVISIBLE);
            }
        }

        public void setData(List<AutoGrabSelectModel> autoGrabSelectModelList) {
            // The given list itself becomes the data. Once init has run, the outer field refers to
            // this same adapter, so the notify call redraws this list.
            this.mList = autoGrabSelectModelList;
            if (autoGrabSettingAdapter != null) {
                autoGrabSettingAdapter.notifyDataSetChanged();
            }
        }
    }
}
