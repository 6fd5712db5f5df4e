/*
 * Lists the orders the driver failed to grab, loaded through FailOrderDao. findViews asks the DAO
 * for the list and passes it an OrderHandler. The handler holds the activity weakly and forwards
 * each message to handlerMsg. handlerMsg casts msg.obj to the order list and builds a
 * QuickAdapter, which fills each row with service time, product type, grab source, flight details,
 * a start/end address list, car level, instant tag, price and a fixed failure label.
 */
package com.peltemex.driver.acitivities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ListView;

import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.base.BaseFragmentActivity;
import com.peltemex.driver.adapter.AddrPointAdapter;
import com.peltemex.driver.db.FailOrderDao;
import com.peltemex.driver.models.CarpoolingAddDetail;
import com.peltemex.driver.models.FailOrderModel;
import com.peltemex.driver.receiver.adapter.quickadapter.BaseAdapterHelper;
import com.peltemex.driver.receiver.adapter.quickadapter.QuickAdapter;
import com.peltemex.driver.utils.Util;
import com.peltemex.driver.views.widget.OrderTypeDescView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class GrabFailHistoryActivity extends BaseFragmentActivity {

    private ListView mListView;
    protected QuickAdapter<FailOrderModel> mOrderAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grab_fail_history);
    }

    @Override
    protected void findViews() {
        super.findViews();
        mListView = (ListView) findViewById(R.id.lv_fail_order);

        // The DAO reports back through a Message. The handler uses the no-argument Handler
        // constructor, so it is bound to the looper of the thread running findViews.
        new FailOrderDao().getFailOrderList(new OrderHandler(this));

    }

    /**
     * Static, with only a weak reference, so a queued message does not keep a closed activity
     * alive; if the activity is already collected, the message is dropped.
     */
    public static class OrderHandler extends Handler {
        WeakReference<GrabFailHistoryActivity> mReference;

        public OrderHandler(GrabFailHistoryActivity activity) {
            mReference = new WeakReference<GrabFailHistoryActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            GrabFailHistoryActivity activity = mReference.get();

            if (activity != null)
                activity.handlerMsg(msg);
        }
    }

    /**
     * msg.obj is cast unchecked, so the DAO must send a List of FailOrderModel. Every message
     * builds a new adapter that replaces the previous one.
     */
    public void handlerMsg(Message msg) {
        List<FailOrderModel> list = (List<FailOrderModel>) msg.obj;
        mOrderAdapter = new QuickAdapter<FailOrderModel>(this, R.layout.grab_order_item, list) {
            @Override
            protected void convert(BaseAdapterHelper helper, FailOrderModel item) {
                helper.setText(R.id.txtDate, item.getServiceTime());
                helper.setText(R.id.txtType, item.getProdTypeName());

                ((OrderTypeDescView) helper.getView(R.id.txtType)).setColor(item.getProdTypeColor());

                // Set visible first so that flags 1 to 3 show the label even in a row that an
                // earlier item had hidden.
                helper.setVisible(R.id.tv_grab_type, true);
                // Flags 1, 2 and 3 map to manual, automatic and order-pool grabs. Any other flag
                // hides the label, so a recycled row does not show its previous label.
                switch (item.getFlag()) {
                    case 1:
                        helper.setText(R.id.tv_grab_type, "手动抢单");
                        break;
                    case 2:
                        helper.setText(R.id.tv_grab_type, "自动抢单");

                        break;
                    case 3:
                        helper.setText(R.id.tv_grab_type, "订单池抢单");
                        break;
                    default:
                        helper.setVisible(R.id.tv_grab_type, false);
                        break;

                }


                // A null or empty flight number hides both flight views. Otherwise both views are
                // shown and filled, again because rows are reused.
                if (TextUtils.isEmpty(item.getFlyno())) {
                    helper.setVisible(R.id.txtFlyno, false);
                    helper.setVisible(R.id.txtFlyDate, false);
                } else {
                    helper.setVisible(R.id.txtFlyno, true);
                    helper.setVisible(R.id.txtFlyDate, true);

                    helper.setText(R.id.txtFlyno, item.getFlyno());
                    helper.setText(R.id.txtFlyDate, item.getFlydate());
                }

                // Each row gets its own adapter with exactly two entries, start first and then
                // end, each holding a position and an address.
                ListView addressListView = (ListView) helper.getView(R.id.addressLayout);

                CarpoolingAddDetail fromAddEntry = new CarpoolingAddDetail();
                fromAddEntry.setPosition(item.getStartPosition());
                fromAddEntry.setAddrDetail(item.getAddrFrom());

                CarpoolingAddDetail toAddEntry = new CarpoolingAddDetail();
                toAddEntry.setPosition(item.getEndPosition());
                toAddEntry.setAddrDetail(item.getAddrTo());

                List<CarpoolingAddDetail> addDatas = new ArrayList<>();
                addDatas.add(fromAddEntry);
                addDatas.add(toAddEntry);

                AddrPointAdapter addrAdapter = new AddrPointAdapter(GrabFailHistoryActivity.this, addDatas);

                addressListView.setAdapter(addrAdapter);


                // An empty car level sets blank text, so a reused row does not keep an earlier
                // value.
                if (TextUtils.isEmpty(item.getCarLevelName()))
                    helper.setText(R.id.txtCarLevelName, "");
                else
                    helper.setText(R.id.txtCarLevelName, Util.formateWithResId(
                            GrabFailHistoryActivity.this,
                            R.string.car_lever_name_format, item.getCarLevelName()
                    ));

                // 1 表示即时单
                if (item.getIntime() == 1) {
                    helper.setVisible(R.id.txt_intime, true);
                    helper.setText(R.id.txt_intime, "即时单");

                    ((OrderTypeDescView) helper.getView(R.id.txt_intime)).setColor(item.getProdTypeColor());
                } else {
                    // Any intime value other than 1 hides the tag.
                    helper.setVisible(R.id.txt_intime, false);
                }
                helper.setText(R.id.txtFee, String.valueOf(item.getTotalPrice()));

                helper.setText(R.id.txtDriverDistantce, item.getFeeTypeStr());
                // A fixed label, since every order in this list is a failed grab.
                helper.setText(R.id.txtDesc, "抢单失败");

            }
        };
        mListView.setAdapter(mOrderAdapter);
    }
}
