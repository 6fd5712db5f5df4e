/*
 * Feeds a multi-type list where position 0 is a header holding the driver's daily line and every
 * later position is a carpool order. The header nests a ListView run by AddCommonLineOrdersAdapter
 * with that single line. Each order row shows the product type, flyno, service date and time,
 * driver price, seat count, subsidy and award tags, and it lists the start and end points through
 * PeltemexCarPooledAddressAdapter. Taps on an order row go to the OnItemClickListener the caller
 * sets.
 */
package com.peltemex.driver.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltemex.driver.R;
import com.peltemex.driver.adapter.recyclerview.BaseViewHolder;
import com.peltemex.driver.adapter.recyclerview.MultipleAdapter;
import com.peltemex.driver.models.QueryCarpoolOrderByLineInt;
import com.peltemex.driver.models.QueryCarpoolOrderByLineModel;
import com.peltemex.driver.views.widget.ListViewNoClick;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class AddCommonLineAdapter extends MultipleAdapter<QueryCarpoolOrderByLineInt, BaseViewHolder>
{
    /**
     * Null until setOnItemClickListener is called; row taps are ignored while it is null.
     */
    private OnItemClickListener onItemClickListener;
    
    
    public void setOnItemClickListener(OnItemClickListener onItemClickListener)
    {
        this.onItemClickListener = onItemClickListener;
    }
    
    public AddCommonLineAdapter(Context context)
    {
        
    }
    
    @Override
    public BaseViewHolder createCustomViewHolder(final ViewGroup parent, int viewType)
    {
        // The inflater is set on every holder creation and later used by the tag adapters during
        // bind, so binding relies on createCustomViewHolder having run first.
        mInflater = LayoutInflater.from(getContext());
        // View types come from customItemViewType: 0 for position 0 and 1 for all others; any
        // other value gives a null holder.
        switch (viewType)
        {
            case 0: //表头视图
                return new ListViewHolder(inflateView(R.layout.listview_common_line_item, parent));
            case 1: //item
                return new ViewHolder(inflateView(R.layout.frament_pooled_order_recyclerview_item, parent));
            default:
                return null;
        }
    }
    
    @Override
    public void bindCustomViewHolder(BaseViewHolder baseViewHolder, final QueryCarpoolOrderByLineInt rideShareBean, int position)
    {
        int viewType = getItemViewType(position);
        switch (viewType)
        {
            case 0://表头
                ListViewHolder viewHolder = (ListViewHolder)baseViewHolder;
                // The item at position 0 must be a DriverDailyLineBean; any other
                // QueryCarpoolOrderByLineInt there fails this cast with ClassCastException.
                QueryCarpoolOrderByLineModel.DataBean.DriverDailyLineBean dailyLineBean = (QueryCarpoolOrderByLineModel.DataBean.DriverDailyLineBean)rideShareBean;
                ListView listView = viewHolder.listView;
                // A fresh nested adapter is built on every bind and wraps the line in a
                // one-element list, so the header ListView shows exactly one row.
                AddCommonLineOrdersAdapter commonLineOrdersListViewAdapter = new AddCommonLineOrdersAdapter(getContext());
                listView.setAdapter(commonLineOrdersListViewAdapter);
                List<QueryCarpoolOrderByLineModel.DataBean.DriverDailyLineBean> datas = new ArrayList<>();
                datas.add(dailyLineBean);
                commonLineOrdersListViewAdapter.setDatas(datas);
                break;
            case 1://item
                ViewHolder holder = (ViewHolder)baseViewHolder;
                // A null order binds nothing, neither listener nor text.
                if (rideShareBean == null)
                    break;
                // The listener captures this bind's item, so a rebind replaces it and a tap
                // reports the order the row currently shows.
                holder.listItemView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if (AddCommonLineAdapter.this.onItemClickListener != null)
                        {
                            AddCommonLineAdapter.this.onItemClickListener.onItemClick(rideShareBean);
                        }
                    }
                });
                // Positions after 0 must hold CarPoolListBean items; any other type fails this
                // cast.
                QueryCarpoolOrderByLineModel.DataBean.CarPoolListBean item = (QueryCarpoolOrderByLineModel.DataBean.CarPoolListBean)rideShareBean;
                holder.tv_id.setText(item.getProdTypeName());
                TextView tv_trans_info = holder.tv_trans_info;
                // The text is cleared when flyno is empty, so nothing from an earlier bind of this
                // holder stays visible.
                if (!TextUtils.isEmpty(item.getFlyno()))
                {
                    tv_trans_info.setText(item.getFlyno());
                }
                else
                {
                    tv_trans_info.setText("");
                }
                holder.tv_service_date.setText(item.getServicedate());
                holder.tv_service_time.setText(item.getServicetime());
                // The price is prefixed with "¥ ": a driver price whose String.valueOf is "35"
                // shows as "¥ 35".
                holder.tv_price.setText("¥ " + String.valueOf(item.getDriverPrice()));
                ListViewNoClick listViewNoClick = holder.listViewNoClick;
                // Start then end position make a two-entry list, so the nested address list always
                // has exactly two rows, in that order.
                List<String> listEntity = new ArrayList<>();
                listEntity.add(item.getStartPosition());
                listEntity.add(item.getEndPosition());
                //listView起点和终点显示
                PeltemexCarPooledAddressAdapter peltemexCarPooledAddressAdapter = new PeltemexCarPooledAddressAdapter(getContext());
                listViewNoClick.setAdapter(peltemexCarPooledAddressAdapter);
                peltemexCarPooledAddressAdapter.setDatas(listEntity);
                LinearLayout set_seat_number_ll = holder.set_seat_number_ll;
                TextView tv_num = holder.tv_num;
                // A customer count of 0 hides the seat row; any other count shows it, with
                // String.valueOf turning the number into text, because setText with a bare int
                // would look it up as a string resource id.
                if (item.getCustomerNum() == 0)
                {
                    set_seat_number_ll.setVisibility(View.GONE);
                }
                else
                {
                    set_seat_number_ll.setVisibility(View.VISIBLE);
                    tv_num.setText(String.valueOf(item.getCustomerNum()));
                }
                // String.valueOf here likewise keeps the subsidy from being read as a resource id.
                holder.tv_tv_reward.setText(String.valueOf(item.getCarpoolSubsidy()));
                
                //*************奖励列表**************
                View top_award_flowlay_view = holder.top_award_flowlay_view;
                RelativeLayout carpool_order_award_flowlay_rl = holder.carpool_order_award_flowlay_rl;
                TagFlowLayout tagFlowLayout = holder.tagFlowLayout;
                // Tags show only when the award list is non-null and non-empty; otherwise the tag
                // layout, its container and the separator above it are hidden together.
                if (item.getOrderAwardList() != null && item.getOrderAwardList().size() > 0)
                {
                    tagFlowLayout.setVisibility(View.VISIBLE);
                    carpool_order_award_flowlay_rl.setVisibility(View.VISIBLE);
                    top_award_flowlay_view.setVisibility(View.VISIBLE);
                    List<String> awardTags = new ArrayList<String>();
                    for (QueryCarpoolOrderByLineModel.OrderAwardBean bean : item.getOrderAwardList())
                    {
                        // Each tag is HTML: the description and the amount in their own colours,
                        // then an em space. For example, a description of "奖励" and an amount of 5
                        // give "<font color='#1E2D42'>奖励</font> <font
                        // color='#EF9B14'>5</font>&#8195".
                        awardTags.add("<font color='#1E2D42'>" + bean.getAwardDesc() + "</font> <font color='#EF9B14'>" + bean.getAwardAmt() + "</font>&#8195");
                    }
                    // A new TagAdapter over this order's strings is set on each bind; each tag
                    // view runs its string through Html.fromHtml, so the font colours become
                    // styled spans.
                    tagFlowLayout.setAdapter(new TagAdapter<String>(awardTags)
                    {
                        @Override
                        public View getView(FlowLayout parent, int position, String s)
                        {
                            //加载每个标签视图
                            TextView tv = (TextView)mInflater.inflate(R.layout.order_wawd_flowlayout_item, parent, false);
                            //设置数据
                            tv.setText(Html.fromHtml(s));
                            return tv;
                        }
                    });
                }
                else
                {
                    top_award_flowlay_view.setVisibility(View.GONE);
                    tagFlowLayout.setVisibility(View.GONE);
                    carpool_order_award_flowlay_rl.setVisibility(View.GONE);
                }
                break;
        }
        
        
    }
    
    /**
     * Receives the bound item of a tapped order row; the header never calls it.
     */
    public interface OnItemClickListener
    {
        void onItemClick(QueryCarpoolOrderByLineInt rideShareBean);
    }
    
    //表头ListView
    class ListViewHolder extends BaseViewHolder
    {
        public ListViewHolder(View itemView)
        {
            super(itemView);
            this.listView = (ListView)itemView.findViewById(R.id.listview);
        }
        
        public ListView listView;
    }
    
    class ViewHolder extends BaseViewHolder
    {
        public ViewHolder(View itemView)
        {
            super(itemView);
            listItemView = itemView.findViewById(R.id.list_item_view);
            tv_id = (TextView)itemView.findViewById(R.id.tv_id);
            tv_trans_info = (TextView)itemView.findViewById(R.id.tv_trans_info);
            set_seat_number_ll = (LinearLayout)itemView.findViewById(R.id.set_seat_number_ll);
            tv_num = (TextView)itemView.findViewById(R.id.tv_num);
            tv_service_date = (TextView)itemView.findViewById(R.id.tv_service_date);
            tv_service_time = (TextView)itemView.findViewById(R.id.tv_service_time);
            tv_price = (TextView)itemView.findViewById(R.id.tv_price);
            listViewNoClick = (ListViewNoClick)itemView.findViewById(R.id.lv_address_poi);
            tv_tv_reward = (TextView)itemView.findViewById(R.id.tv_tv_reward);
            grab_txt = (TextView)itemView.findViewById(R.id.grab_txt);
            top_award_flowlay_view = itemView.findViewById(R.id.top_award_flowlay_view);
            carpool_order_award_flowlay_rl = (RelativeLayout)itemView.findViewById(R.id.carpool_order_award_flowlay_rl);
            tagFlowLayout = (TagFlowLayout)itemView.findViewById(R.id.carpool_order_awawd_flowlayout);
        }
        
        public View listItemView;
        public TextView tv_id;
        public TextView tv_trans_info;
        public TextView tv_num;
        public TextView tv_service_date;
        public TextView tv_service_time;
        public TextView tv_price;
        public ListViewNoClick listViewNoClick;//起点  终点
        private LinearLayout set_seat_number_ll;
        public TextView tv_tv_reward;
        public TextView grab_txt;
        public View top_award_flowlay_view;
        public RelativeLayout carpool_order_award_flowlay_rl;
        public TagFlowLayout tagFlowLayout;
    }
    
    /**
     * Only position 0 is type 0; this matches the cases in createCustomViewHolder and
     * bindCustomViewHolder.
     */
    @Override
    public int customItemViewType(int position)
    {
        if (position == 0)
        {
            return 0;
        }
        else
        {
            return 1;
        }
    }
    
    /**
     * Shared by the holder factory and the tag adapters' getView; null until
     * createCustomViewHolder first sets it.
     */
    public LayoutInflater mInflater;
    
}
