/*
 * Shows a dialog that lists pickup stations for an order, lets the driver pick one and confirms
 * the choice with the server. setData stores the order id and installs a ListAdapter, which keeps
 * the selection as a single index and redraws the list when it changes. The OK button reads the
 * selected station from the adapter and posts the order id and station code to
 * VERIFY_PICK_STATION. On success the dialog closes and the callback receives the station; on
 * error the server message is shown as a toast. Rows with a short URL can open it as a guide page
 * through DetectResultContainerActivity.
 */
package com.peltemex.driver.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.DetectResultContainerActivity;
import com.peltemex.driver.models.BaseModel;
import com.peltemex.driver.models.PickStationModel;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.okhttp.CommonCallback;
import com.peltemex.driver.okhttp.NetUtils;
import com.peltemex.driver.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectPositionDialog extends Dialog {


    private RecyclerView recyclerView;
    private ListAdapter adapter;
    private TextView okBtn;
    private Context context;
    private static final String REQ_TAG = "SelectPositionDialog";

    private String orderId;
    /**
     * Called only after the server accepts the station, and it receives that station.
     */
    private OnVerifyPickStationCallback onVerifyPickStationCallback;

    public interface OnVerifyPickStationCallback {
        void onVerifyPickStation(PickStationModel.Data.Temp temp);
    }

    public void setOnVerifyPickStationCallback(OnVerifyPickStationCallback onVerifyPickStationCallback) {
        this.onVerifyPickStationCallback = onVerifyPickStationCallback;
    }

    public SelectPositionDialog(Context context) {
        super(context, R.style.CommonDialog);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setContentView(R.layout.select_position_dialog_layout);
        recyclerView = this.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        selectPositionClose = this.findViewById(R.id.select_position_close);
        selectPositionClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        okBtn = this.findViewById(R.id.ok_btn);
        okBtn.setOnClickListener(submitBtnClickListener);
    }

    private View.OnClickListener submitBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // adapter is only created in setData with a non-null list; without it no station
            // counts as chosen.
            PickStationModel.Data.Temp selectedTemp = adapter == null ? null : adapter.getSelectedTemp();
            // A null here, from a missing adapter or an index of -1, leaves the dialog open and
            // prompts the driver to choose.
            if (selectedTemp != null) {
                verifyPickStation(selectedTemp);
            } else {
                ToastUtil.showShort("请选择接乘客地点");
            }
        }
    };



    private ImageView selectPositionClose;

    /**
     * orderId is kept even when the list is null, but then no adapter is set and OK keeps
     * reporting that nothing is chosen.
     */
    public void setData(List<PickStationModel.Data.Temp> list, String orderId) {
        this.orderId = orderId;
        if (list == null) {
            return;
        }
        // More than six stations fix the list height at 300dp, so the list scrolls inside a
        // bounded dialog; shorter lists keep the height from the layout.
        if (list.size() > 6) {
            ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
            layoutParams.height = dp2px(300);
            recyclerView.setLayoutParams(layoutParams);
        }
        adapter = new ListAdapter(list);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Converts dp to pixels with the screen density; for example, 300dp at density 2.0 gives 600,
     * truncated to an int.
     */
    private int dp2px(float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
                context.getResources().getDisplayMetrics());
    }


    private class ListAdapter extends RecyclerView.Adapter<ListAdapter.ViewHolder> {

        private List<PickStationModel.Data.Temp> data;
        /**
         * Position of the chosen row; -1 means none is chosen, and getSelectedTemp then returns
         * null.
         */
        int checkedIndex = -1;

        public ListAdapter(List<PickStationModel.Data.Temp> data) {
            this.data = data;
            if (data == null) {
                return;
            }
            // A single station is preselected. Otherwise the first station with choose 1 wins, and
            // if none has it, the station with type 1 is taken. With several stations and neither
            // flag set, nothing is selected.
            if (data.size() == 1) {
                checkedIndex = 0;
            }

            // 历史选中项
            boolean hasChecked = false;
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).getChoose() == 1) {
                    checkedIndex = i;
                    hasChecked = true;
                    break;
                }
            }

            // 默认选中项
            if (!hasChecked) {
                for (int i = 0; i < data.size(); i++) {
                    // There is no break here, so when several stations have type 1 the last one is
                    // chosen; for example, types 1, 0, 1 give index 2.
                    if (data.get(i).getType() == 1) {
                        checkedIndex = i;
                    }
                }
            }
        }

        /**
         * Returns the station at checkedIndex, or null when the index is -1 or past the end of the
         * list.
         */
        public PickStationModel.Data.Temp getSelectedTemp() {
            if (data != null) {
                for (int i = 0; i < data.size(); i++) {
                    if (checkedIndex == i) {
                        return data.get(i);
                    }
                }
            }
            return null;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(
                    LayoutInflater.from(context).inflate(R.layout.select_position_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
            holder.itemText.setText(data.get(position).getAddDetail());
            if (!TextUtils.isEmpty(data.get(position).getStationDesc())) {
                holder.stationDesc.setVisibility(View.VISIBLE);
                holder.stationDesc.setText(data.get(position).getStationDesc());
            } else {
                holder.stationDesc.setVisibility(View.GONE);
            }

            // Checked state and text color are set on every bind, because a recycled holder would
            // otherwise keep another row's look.
            if (checkedIndex == position) {
                holder.checkBox.setChecked(true);
                holder.itemText.setTextColor(Color.parseColor("#E8AA3F"));
            } else {
                holder.checkBox.setChecked(false);
                holder.itemText.setTextColor(Color.parseColor("#000000"));
            }

            holder.listRayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // notifyDataSetChanged rebinds every row, so the row that was checked before
                    // is cleared as well.
                    if (position != checkedIndex) {
                        checkedIndex = position;
                        notifyDataSetChanged();
                    }
                }
            });

            // The image shows when either URL is present, but the click handler below acts only on
            // the short URL.
            if (TextUtils.isEmpty(data.get(position).getShortUrl()) && TextUtils.isEmpty(data.get(position).getUrl())) {
                holder.itemImg.setVisibility(View.GONE);
            } else {
                holder.itemImg.setVisibility(View.VISIBLE);
            }

            holder.itemImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(data.get(position).getShortUrl())) {
                        // The title and the short URL go in under key_type_param1 and
                        // key_type_param2 for a WEB_FRAGMENT page.
                        Bundle bundle = new Bundle();
                        bundle.putString("key_type_param1", "接机指引");
                        bundle.putString("key_type_param2", data.get(position).getShortUrl());
                        DetectResultContainerActivity.startA(bundle, DetectResultContainerActivity.ResultPageType.WEB_FRAGMENT);
                    }

                }
            });

            // The separator is hidden under the last row; a one-row list is the case where that
            // row is also the first.
            if (data.size() == 1) {
                holder.line.setVisibility(View.GONE);
            } else if (data.size() > 1 && position + 1 == data.size()) {
                holder.line.setVisibility(View.GONE);
            } else {
                holder.line.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            return data == null ? 0 : data.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView itemText;
            TextView stationDesc;
            View listRayout;
            View line;
            CheckBox checkBox;
            View itemLayout;
            ImageView itemImg;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                // listRayout and itemLayout look up the same id and so refer to the same view; the
                // row click is set on listRayout.
                listRayout = itemView.findViewById(R.id.list_item_layout);
                itemText = itemView.findViewById(R.id.select_position_dialog_list_item_text);
                stationDesc = itemView.findViewById(R.id.select_position_stationDesc);
                checkBox = itemView.findViewById(R.id.select_position_dialog_list_item_checkbox);
                itemLayout = itemView.findViewById(R.id.list_item_layout);
                line = itemView.findViewById(R.id.select_position_line);
                itemImg = itemView.findViewById(R.id.list_item_pos_img);
            }
        }
    }

    /**
     * The request carries the order id from setData and the station's code, tagged with REQ_TAG.
     */
    private void verifyPickStation(final PickStationModel.Data.Temp temp) {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("stationCode", temp.getStationCode());
        NetUtils.getInstance().post(CarAPI.VERIFY_PICK_STATION, params, REQ_TAG, new CommonCallback<BaseModel>(true, getContext()) {
            @Override
            public void onSuccess(BaseModel model) {
                // The dialog is dismissed before the callback runs.
                dismiss();
                if (onVerifyPickStationCallback != null) {
                    onVerifyPickStationCallback.onVerifyPickStation(temp);
                }
            }

            @Override
            public void onError(int code, Exception exception, String message) {
                // An empty error message shows nothing, and the dialog stays open for another try.
                if (!TextUtils.isEmpty(message)) {
                    ToastUtil.showShort(message);
                }
            }
        });
    }
}
