/*
 * Shows a multi-select list of users; each row has a name, a start position, an end position and a
 * check box. The inner adapter owns the list of checked users. setData empties it before new rows
 * load. getCheckList returns that same live list, so a listener passed to setConfirmMsg can read
 * the current choices when the confirm view is tapped. A row is toggled by a click handler on its
 * own layout, not by the ListView item listener.
 */
package com.peltemex.driver.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltemex.driver.R;
import com.peltemex.driver.adapter.CommonAdapter;
import com.peltemex.driver.models.SOrderDetailDetail;

import java.util.ArrayList;
import java.util.List;

public class SelectUserDialog extends Dialog {
    private static int defaultStyle = R.style.CommonDialog;
    private ListView list;
    public SelectUserAdapter adapter;
    private TextView tv_title;
    private TextView tv_confirm;
    public SelectUserDialog(Context context) {
        this(context, defaultStyle);
    }

    public SelectUserDialog(Context context, int style) {
        super(context, style);
        init();
    }
    public void init(){
        setContentView(R.layout.dialog_super_bus_select_user_bus_user);
        tv_title = (TextView) (getWindow().getDecorView().findViewById(R.id.tv_select_user_title));
        tv_confirm = (TextView) (getWindow().getDecorView().findViewById(R.id.tv_super_bus_select_user_confirm));
        list = (ListView) (getWindow().getDecorView().findViewById(R.id.lv_select_user_list));
        adapter=new SelectUserAdapter(getContext());
        list.setAdapter(adapter);
    }

    public void setTitle(String s){
        tv_title.setText(s);
    }
    /**
     * The text is always replaced, but a null listener keeps the confirm view's earlier click
     * handler.
     */
    public void setConfirmMsg(String text, View.OnClickListener listener){
        tv_confirm.setText(text);
        if (listener!=null){
            tv_confirm.setOnClickListener(listener);
        }
    }
    public void setData(List<SOrderDetailDetail.DataBean.User> dataList){
        // Clearing first stops users checked in an earlier data set from counting against the new
        // rows.
        adapter.clearCheckList();
        adapter.setDatas(dataList);
    }

    /**
     * This is the adapter's live list, not a copy, so later row taps and setData calls change its
     * contents.
     */
    public List<SOrderDetailDetail.DataBean.User> getCheckList(){
        return adapter.getCheckList();
    }
    public void setItemListener(AdapterView.OnItemClickListener listener){
        list.setOnItemClickListener(listener);
    }

    public class SelectUserAdapter extends CommonAdapter<SOrderDetailDetail.DataBean.User> {
        /**
         * contains and remove match entries through User's equals.
         */
        private List<SOrderDetailDetail.DataBean.User> checkedUsers=new ArrayList();
        public SelectUserAdapter(Context context) {
            super(context);
        }

        @Override
        public View onCreateView(ViewGroup parent, int viewType) {
            return inflate(R.layout.dialog_select_user_bus_user, parent);
        }

        @Override
        public void onBindViewHolder(View convertView, SOrderDetailDetail.DataBean.User user, int position, int viewType) {
            TextView tv_user=(TextView) ViewHolder.get(convertView,R.id.tv_user);
            TextView tv_start= (TextView) ViewHolder.get(convertView, R.id.tv_start);
            TextView tv_end= (TextView) ViewHolder.get(convertView, R.id.tv_end);
            final CheckBox cb=  (CheckBox) ViewHolder.get(convertView, R.id.check_box);
            RelativeLayout rl_user=(RelativeLayout) ViewHolder.get(convertView, R.id.rl_user);
            tv_user.setText(user.getCustomName());
            // The start and end positions are shown after fixed Chinese prefixes.
            tv_start.setText("从: "+user.getStartPosition());
            tv_end.setText("到: "+user.getEndPosition());
            // Recycled row views get their check state from checkedUsers on every bind, not from
            // whatever item they showed before.
            cb.setChecked(checkedUsers.contains(user));
            // The row tap updates the check box and checkedUsers together. A checked row is
            // removed and unchecked; an unchecked row is added and checked.
            rl_user.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cb.isChecked()){
                        checkedUsers.remove(user);
                    }else {
                        checkedUsers.add(user);
                    }
                    cb.setChecked(!cb.isChecked());
                }
            });
        }
        public List<SOrderDetailDetail.DataBean.User> getCheckList(){
            return checkedUsers;
        }
        public void clearCheckList(){
            checkedUsers.clear();
        }
    }
}
