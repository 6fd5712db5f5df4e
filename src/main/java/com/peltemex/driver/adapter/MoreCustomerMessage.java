/*
 * Lists customer entries, one row each, with the customer name and two badges. Each badge's
 * visibility follows an integer flag on the MoreCustomerMessageModel bound to that row.
 */
package com.peltemex.driver.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltemex.driver.R;
import com.peltemex.driver.models.MoreCustomerMessageModel;
import com.peltemex.driver.models.OrderDetailModel;

public class MoreCustomerMessage extends CommonAdapter<MoreCustomerMessageModel> {
    private OrderDetailModel mOrderDetailModel;

    public MoreCustomerMessage(Context context, OrderDetailModel orderDetailModel) {
        super(context);
        mOrderDetailModel = orderDetailModel;
    }

    @Override
    public View onCreateView(ViewGroup parent, int type) {
        return inflate(R.layout.more_message_item, parent);
    }

    @Override
    public void onBindViewHolder(View itemView, MoreCustomerMessageModel item, int position, int type) {
        TextView mTxtname = ViewHolder.get(itemView , R.id.txtName);//姓名
        mTxtname.setText(item.getCustomName());
        TextView mGoodProduct = ViewHolder.get(itemView , R.id.good_product);
        TextView mOnSellProduct = ViewHolder.get(itemView , R.id.onsell_product);
        // Only a value of exactly 1 shows a badge. A value of 0, or any other number, hides it
        // with GONE, so the hidden badge takes no space in the row.
        if (item.getCommodityOnSale() == 1){
            mOnSellProduct.setVisibility(View.VISIBLE);
        }else {
            mOnSellProduct.setVisibility(View.GONE);
        }
        if (item.getPurchaseGoods() == 1){
            mGoodProduct.setVisibility(View.VISIBLE);
        }else {
            mGoodProduct.setVisibility(View.GONE);
        }

    }
}
