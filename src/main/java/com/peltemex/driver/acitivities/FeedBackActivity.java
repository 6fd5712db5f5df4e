/*
 * Collects a driver's feedback about one order and posts it to the server. Tapping a cell in the
 * grid of fixed problem categories sets OptionPosition and title, and the text box shows how many
 * characters are left. The submit button checks both fields before it posts them with the order id
 * taken from the launching intent. While the request runs, the button is disabled and a loading
 * dialog shows. Both callbacks re-enable the button and close the dialog, and success also clears
 * the text and shows a confirmation. The adapter reads OptionPosition to grey out every unselected
 * category.
 */
package com.peltemex.driver.acitivities;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.base.BaseFragmentActivity;
import com.peltemex.driver.fragments.dialog.DialDialogFragment;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.okhttp.CommonBean;
import com.peltemex.driver.okhttp.CommonCallback;
import com.peltemex.driver.okhttp.NetUtils;
import com.peltemex.driver.utils.LogUtil;
import com.peltemex.driver.utils.ToastUtil;
import com.peltemex.driver.utils.Util;
import com.peltemex.driver.views.dialog.ActiveDialog;
import com.peltemex.driver.views.dialog.ZLoadingDialog;
import com.peltemex.driver.views.dialog.ZResultDialog;
import com.peltemex.driver.views.widget.MyGridView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 意见反馈
 */
public class FeedBackActivity extends BaseFragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private final String TAG = FeedBackActivity.class.getSimpleName();

    private MyGridView GeedBackGridView;
    private MyAdapter adapter;
    private EditText et;
    private TextView char_num;
    private Button commit;
    private ZLoadingDialog mDialog;
    private ZResultDialog resultDialog;
    /**
     * Category labels shown in the grid. The tapped index is sent as "type" and its label as
     * "title", so reordering this array changes the submitted type codes.
     */
    private String[] gridviewString = new String[]{"举报刷单", "投诉乘客",
            "乘客变更行程（时间/地址）",
            "航班问题（备降/返航）",
            "订单投诉", "未提供服务",
            "多次联系不上乘客（爽约）",
            "软件故障", "起始点定位错误",
            "接乘客上车点",
            "其他问题"};

    /**
     * Used only by the remaining-character counter. For example, 120 typed characters show 180.
     */
    private int maxlenth = 300;
    private LayoutInflater inflater;
    /**
     * -1 means no category is chosen yet. onClick refuses to submit in that state, and getView
     * leaves every cell's look unchanged while it stays -1.
     */
    private int OptionPosition = -1;
    private String title = "";
    /**
     * Read from the "extra_order_id" extra. A post is only sent when this is non-empty.
     */
    private String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        GeedBackGridView = (MyGridView) findViewById(R.id.feedback_gridview);
        // Must run before the adapter is attached below, because initview is where the adapter is
        // created.
        initview();
        orderId = getIntent().getStringExtra("extra_order_id");
        LogUtil.e(TAG, "orderId = " + orderId);
        if (adapter != null) {
            GeedBackGridView.setAdapter(adapter);
        }
    }

    /**
     * 初始化控件
     */
    public void initview() {
        et = (EditText) findViewById(R.id.et_feedback);
        char_num = (TextView) findViewById(R.id.tv_char_num);
        commit = (Button) findViewById(R.id.feedback_btn_submit);
        commit.setOnClickListener(this);


        adapter = new MyAdapter();
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String cont = et.getText().toString();
//检测剩余字数
                int current = maxlenth - cont.length();
                char_num.setText(current + "");
                LogUtil.d(TAG, "current" + current);
            }
        });
        //设置右边标题
        setRightTitle("联系客服");
        //设置选项的item点击事件
        GeedBackGridView.setOnItemClickListener(this);

        mDialog = new ZLoadingDialog(this);
        mDialog.setMsg("加载中...");

        resultDialog = new ZResultDialog(this);
        // The confirm view of the result dialog calls back into this activity's onClick, where the
        // tv_result_confirm branch closes it.
        resultDialog.setConfirmMsg("确认", this);
        // Back and outside touches cannot dismiss it, so the confirm view is the only way to close
        // the message.
        resultDialog.setCancelable(false);
        resultDialog.setCanceledOnTouchOutside(false);

    }


    @Override
    public void onClick(View v) {
        //监听提交按钮
        if (v.getId() == R.id.feedback_btn_submit) {
            // Checks run in order: category first, then a non-empty description. Each failure
            // shows the result dialog and returns without sending anything.
            if (OptionPosition == -1) {
                resultDialog.setMsg("请选择你遇到的问题");
                resultDialog.show();
                return;
            }
            if (et != null) {
                if (et.getText().toString().length() == 0) {
                    resultDialog.setMsg("请填写问题的描述");
                    resultDialog.show();
                    return;
                }

                // Without an order id nothing is posted, and only a toast is shown.
                if (!TextUtils.isEmpty(orderId)) {
                    // Disabled before the request so repeated taps cannot send it twice. Both
                    // onSuccess and onError enable it again.
                    commit.setEnabled(false);
                    if (mDialog != null) {
                        mDialog.show();
                    }
                    FeedbackCommit();
                } else {
                    ToastUtil.showShort("提交失败,请检查网络链接");
                }


            }
        } else if (v.getId() == R.id.tv_result_confirm) {
            if (resultDialog != null && resultDialog.isShowing()) {
                resultDialog.cancel();
            }
        }
    }

    /**
     * 设置选项grspView的item点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The grid position indexes gridviewString directly, because the adapter maps item i to
        // gridviewString[i].
        OptionPosition = position;
        title = gridviewString[position];
        TextView optionText = (TextView) view.findViewById(R.id.feedback_text);
        LinearLayout feedBackLl = (LinearLayout) view.findViewById(R.id.feed_back_ll);

        // Highlights the tapped cell at once. notifyDataSetChanged then redraws the grid, and
        // getView greys every position except OptionPosition.
        optionText.setTextColor(getResources().getColor(R.color.white));
        feedBackLl.setBackgroundResource(R.drawable.bg_feedback_gridview_item_pressed_shape);

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onRightViewClick() {
        // The right title, set to contact customer service, opens the dial dialog.
        new DialDialogFragment()
                .show(getSupportFragmentManager(), "DialFragment");
        return true;
    }

    @Override
    protected void setRightTitle(String rightTitle) {
        super.setRightTitle(rightTitle);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the feedback post, which was sent with this same nnid tag.
        OkHttpUtils.getInstance().cancelTag(nnid);
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.cancel();
        }
        if (resultDialog != null && resultDialog.isShowing()) {
            resultDialog.cancel();
        }
        // Errors from the leak workaround are caught and printed so that teardown still completes.
        try {
            Util.fixInputMethodManagerLeak(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adapter over gridviewString. Its constructor also fills the activity's shared inflater
     * field, which getView then uses.
     */
    public class MyAdapter extends BaseAdapter {

        public MyAdapter() {
            inflater = LayoutInflater.from(FeedBackActivity.this);
        }

        @Override
        public int getCount() {
            return gridviewString.length;
        }

        @Override
        public Object getItem(int position) {
            return gridviewString[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Standard holder pattern: child views are looked up once per new row and reused
            // through the view tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.feedback_item, null);
                holder = new ViewHolder();
                holder.optionText = (TextView) convertView.findViewById(R.id.feedback_text);
                holder.feedBackLl = (LinearLayout) convertView.findViewById(R.id.feed_back_ll);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.optionText.setText(gridviewString[position]);
            // Only cells other than the selection get the grey text and plain background. The
            // selected cell keeps the pressed style that onItemClick gave it.
            if (OptionPosition != -1 && OptionPosition != position) {
                holder.optionText.setTextColor(Color.parseColor("#909DA3"));
                holder.feedBackLl.setBackgroundResource(R.drawable.bg_feedback_gridview_shape);

            }
            return convertView;
        }

    }

    static class ViewHolder {

        TextView optionText;
        LinearLayout feedBackLl;
    }

    /**
     * 意见提交
     */
    private void FeedbackCommit() {
        // Request body. type is the category index, so the third category sends "2". parentId is
        // always empty, and content is the raw text.
        Map<String, String> map = new HashMap<String, String>();
        map.put("type", String.valueOf(OptionPosition));
        map.put("title", title);
        map.put("content", et.getText().toString());
        map.put("parentId", "");
        map.put("orderId", orderId);
        NetUtils.getInstance().post(CarAPI.FEEDBACK_CONFIRM, map, nnid, new CommonCallback<CommonBean>(true, this) {


            @Override
            public void onSuccess(CommonBean response) {
                // Success path: close the loading dialog, re-enable submit, clear the text, then
                // show the confirmation dialog.
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.cancel();
                }
                commit.setEnabled(true);
                if (et != null) {
                    et.setText("");
                }
                ActiveDialog.dialog(FeedBackActivity.this)
                        .setTitle("提交成功")
                        .setContent(getString(R.string.feedback_commit_cuccess))
                        .setNegativeButton("", new DialogInterface.OnClickListener() {
                            // The negative button does nothing, while the positive button only
                            // dismisses the dialog.
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .setPositiveButton("", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();


            }

            @Override
            public void onError(int statusCode, Exception e, String response) {
                // Shows the response text that the callback receives and restores the button so
                // the driver can try again.
                ToastUtil.showShort(response);
                commit.setEnabled(true);
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.cancel();
                }
            }
        });
    }
}
