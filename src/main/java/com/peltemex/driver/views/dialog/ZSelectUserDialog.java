/*
 * Shows a titled list of user entries with a confirm button. init inflates the layout, finds the
 * views and attaches one SelectUserAdapter to the list, so setData and setItemListener, callable
 * any time after construction, act on that same list. Each row shows a user's name and start and
 * end locations through the adapter's create and bind callbacks.
 */
package com.peltemex.driver.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.peltemex.driver.R;
import com.peltemex.driver.adapter.CommonAdapter;
import com.peltemex.driver.models.UserSelectModel;

import java.util.List;

public class ZSelectUserDialog extends Dialog {

    private static int defaultStyle = R.style.CommonDialog;

    private TextView tv_title;
    private TextView tv_confirm;
    private ListView list;
    private SelectUserAdapter adapter;

    public ZSelectUserDialog(Context context) {
        this(context, defaultStyle);
    }

    public ZSelectUserDialog(Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    public void init() {
        setContentView(R.layout.dialog_select_user);
        tv_title = (TextView) getWindow().getDecorView().findViewById(R.id.tv_select_user_title);
        tv_confirm = (TextView) getWindow().getDecorView().findViewById(R.id.tv_select_user_confirm);
        list = (ListView) getWindow().getDecorView().findViewById(R.id.list);
        adapter = new SelectUserAdapter(ZSelectUserDialog.this.getContext());
        list.setAdapter(adapter);
    }

    public void setTitle(String text) {
        tv_title.setText(text);
    }

    /**
     * A null listener keeps whatever click listener the confirm view already has, rather than
     * clearing it.
     */
    public void setConfirmMsg(String text, View.OnClickListener listener) {
        tv_confirm.setText(text);
        if (listener != null) {
            tv_confirm.setOnClickListener(listener);
        }
    }

    /**
     * Passes the rows to the adapter attached in init; that adapter exists from construction, so
     * this can be called before show.
     */
    public void setData(List<UserSelectModel> data) {
        adapter.setDatas(data);
    }

    public void setItemListener(AdapterView. OnItemClickListener itemClickListener) {
        list.setOnItemClickListener(itemClickListener);
    }

    /**
     * Inner class tied to a dialog instance, created in init with the dialog's context.
     */
    public class SelectUserAdapter extends CommonAdapter<UserSelectModel> {

        public SelectUserAdapter(Context context) {
            super(context);
        }

        @Override
        public View onCreateView(ViewGroup parent, int viewType) {
            return inflate(R.layout.dialog_item_select_user, parent);
        }

        @Override
        public void onBindViewHolder(View convertView, UserSelectModel data, int position, int viewType) {
            final TextView tv_user = (TextView) CommonAdapter.ViewHolder.get(convertView, R.id.tv_user);
            final TextView tv_start = (TextView) CommonAdapter.ViewHolder.get(convertView, R.id.tv_start);
            final TextView tv_end = (TextView) CommonAdapter.ViewHolder.get(convertView, R.id.tv_end);
            tv_user.setText(data.userName);
            // Start and end locations are shown behind fixed prefix labels, while the user name is
            // shown as is.
            tv_start.setText("从: " + data.startLoc);
            tv_end.setText("到: " + data.endLoc);
        }
    }

}
