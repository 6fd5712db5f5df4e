/*
 * Lists commodity categories, each with its product lines and a confirm-pickup button. All rows
 * share one confirmation dialog. A button click records which button and position triggered it,
 * then shows the dialog. Confirming gathers every POrderId in that category, posts them to the
 * confirm-fetch endpoint, and updates the recorded button: it shows the picked-up state on success
 * and is enabled again on failure. destoryDialog cancels the dialog if it is showing.
 */
package com.peltemex.driver.adapter;

import android.app.ActionBar;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltemex.driver.R;
import com.peltemex.driver.models.SellProductModel;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.okhttp.CommonBean;
import com.peltemex.driver.okhttp.CommonCallback;
import com.peltemex.driver.okhttp.NetUtils;
import com.peltemex.driver.utils.ToastUtil;
import com.peltemex.driver.views.dialog.ZAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SellProductAdapter extends CommonAdapter<SellProductModel.DataBean.CommodityCategorylistBean> implements View.OnClickListener {
    /**
     * Built once in the constructor, with this adapter as the click handler for both dialog
     * buttons.
     */
    private ZAlertDialog alertDialog;
    /**
     * Both values are overwritten on every row click and read by the confirm handler, so they
     * always refer to the most recent row that opened the dialog.
     */
    private TextView confirmBtn;
    private int confirmPositon;

    public SellProductAdapter(Context context) {
        super(context);
        alertDialog = new ZAlertDialog(context);
        alertDialog.setMsg("确认提货?");
        alertDialog.setConfirmMsg("确认提货", this);
        alertDialog.setCancelMsg("我在想想", this);
    }

    @Override
    public View onCreateView(ViewGroup parent, int itemType) {
        return inflate(R.layout.sell_products_items, parent);
    }

    @Override
    public void onBindViewHolder(View view, final SellProductModel.DataBean.CommodityCategorylistBean modelInfo, final int position, int itemType) {
        final TextView titleView = ViewHolder.get(view, R.id.tv_title);
        final TextView bt_confirm = ViewHolder.get(view, R.id.bt_confirm);
        final LinearLayout llDetail = ViewHolder.get(view, R.id.ll_detail);
        titleView.setText(modelInfo.getName());

        // Statuses other than 0 and 1 leave the button's enabled state and text as they were.
        if (modelInfo.getStatus() == 0) {
            bt_confirm.setEnabled(true);
            bt_confirm.setText("确认提货");
        } else if (modelInfo.getStatus() == 1) {
            bt_confirm.setEnabled(false);
            bt_confirm.setText("已提货");
        }

        final List<SellProductModel.DataBean.CommodityCategorylistBean.ProductDetaillistBean> list = modelInfo.getProductDetaillist();
        bt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button and position are recorded before the dialog opens, because the
                // dialog's handler has no other way to know which row was chosen.
                confirmBtn = bt_confirm;
                confirmPositon = position;
                alertDialog.show();
            }
        });

        llDetail.removeAllViews(); //ListView item 复用, 每次进来先清除之前的添加的view
        // An empty or null list returns only after the old rows are cleared, so the detail area
        // ends up empty.
        if (list == null || list.size() == 0) {
            return;
        }
        for (SellProductModel.DataBean.CommodityCategorylistBean.ProductDetaillistBean detail : list) {
            LinearLayout linearLayout = new LinearLayout(mContext);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            TextView tvName = new TextView(mContext);
            TextView tvNum = new TextView(mContext);
            TextView tvTotalPrice = new TextView(mContext);
            // The colours are ARGB ints with full alpha: grey for name and quantity, orange for
            // the total price.
            tvName.setTextColor(0xffa5afb3);
            tvNum.setTextColor(0xffa5afb3);
            tvTotalPrice.setTextColor(0xfff05923);
            tvName.setText(detail.getCommName());
            // The number and unit are joined with no space; for example, 2 and "kg" show as "2kg".
            tvNum.setText(detail.getNum() + detail.getNumUnit());
            tvTotalPrice.setText("¥" + detail.getTotalPrice());
            int width, height;
            width = height = ActionBar.LayoutParams.WRAP_CONTENT;
            linearLayout.addView(tvName, new LinearLayout.LayoutParams(width, height));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
            // The margin is in pixels, so the gap between name and quantity is not scaled by
            // screen density.
            layoutParams.leftMargin = 30;
            linearLayout.addView(tvNum, layoutParams);
            // The price takes the remaining width and is right-aligned, which pushes it to the
            // row's right edge.
            LinearLayout.LayoutParams tvTotalPricelayoutParams = new LinearLayout.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, height);
            tvTotalPrice.setGravity(Gravity.RIGHT);
            linearLayout.addView(tvTotalPrice, tvTotalPricelayoutParams);
            LinearLayout.LayoutParams itemLlLayoutParams = new LinearLayout.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
            itemLlLayoutParams.topMargin = 14;
            llDetail.addView(linearLayout, itemLlLayoutParams);
        }
    }

    @Override
    public void onClick(View v) {
        // These ids belong to the dialog's confirm and cancel buttons, which both call this
        // method.
        switch (v.getId()) {
            case R.id.second_dialog_confirm:
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.cancel();
                }
                // The button is disabled before the request is sent, so it cannot be tapped again
                // while the request is in flight.
                confirmBtn.setEnabled(false);
                final SellProductModel.DataBean.CommodityCategorylistBean modelInfo = getDatas().get(confirmPositon);
                List list = new ArrayList<>();
                if (modelInfo.getProductDetaillist() != null) {
                    for (SellProductModel.DataBean.CommodityCategorylistBean.ProductDetaillistBean detail : modelInfo.getProductDetaillist()) {
                        // The ids of every product line are merged into one list for a single
                        // request.
                        list.addAll(detail.getPOrderIds());
                    }
                }
                Map<String, String> map = new HashMap<>();
                // List.toString gives a bracketed, comma-separated form; for example, ids 11 and
                // 12 are sent as "[11, 12]".
                map.put("POrderIds", list.toString());
                NetUtils.getInstance().post(CarAPI.CONFIRM_FETCH_GOODS, map, null, new CommonCallback<CommonBean>(true, mContext) {

                    @Override
                    public void onSuccess(CommonBean commonBean) {
                        ToastUtil.showShort(commonBean.getMsg());
                        // The model is marked as picked up, so a later rebind of this row shows
                        // the disabled "已提货" state.
                        modelInfo.setStatus(1);
                        confirmBtn.setEnabled(false);
                        confirmBtn.setText("已提货");
                    }

                    @Override
                    public void onError(int code, Exception e, String errorMsg) {
                        // The button is enabled again after a failure, so the user can retry.
                        confirmBtn.setEnabled(true);
                        ToastUtil.showShort(errorMsg);
                    }
                });

                break;
            case R.id.second_dialog_cancel:
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.cancel();
                }
                break;
        }
    }

    /**
     * The field is set to null only when the dialog was showing; a hidden dialog is left as it is.
     */
    public void destoryDialog() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.cancel();
            alertDialog = null;
        }
    }

}
