/*
 * Shows stored push messages from PushMessageDao in pages of ten, fetching the next page when the
 * user scrolls onto the loading footer, and opens a message's URL when it is tapped. initdata
 * creates the DAO, counts the records and shows page one; onScroll tracks the last visible row and
 * onScrollStateChanged calls appendDate for each further page. pushlist holds every loaded
 * message, and item clicks index into it.
 */
package com.peltemex.driver.acitivities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.base.BaseFragmentActivity;
import com.peltemex.driver.adapter.PushMessageAdapter;
import com.peltemex.driver.db.PushMessageDao;
import com.peltemex.driver.models.PushMessageModel;
import com.peltemex.driver.utils.IntentUtil;

import java.util.ArrayList;
import java.util.List;

public class PushMessageNoticeAcitivity extends BaseFragmentActivity implements AbsListView.OnScrollListener,AdapterView.OnItemClickListener{
    private ListView listview;
    private PushMessageAdapter  adapter;
    private LinearLayout  loadLayout;
    private TextView loadInfo;
    /**
     * Index of the last visible row, footer included, refreshed on every scroll.
     */
    private int  lastItem;
    private int  currentPage=1;
    private int  allRecorders=0;
    private int  pageCount=1;
    private static final int lineSize=10;
    private PushMessageDao dao;
    private List<PushMessageModel> pushlist=new ArrayList<PushMessageModel>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_pushmessage_notice);
        initView();
        initdata();
    }

    public void initView(){
        listview = (ListView) findViewById(R.id.push_message_listview);
        loadLayout=new LinearLayout(this);
        loadLayout.setGravity(Gravity.CENTER);
        loadInfo=new TextView(this);
        loadInfo.setText("正在加载...");
        loadInfo.setGravity(Gravity.CENTER);
        loadLayout.addView(loadInfo);
        listview.addFooterView(loadLayout, null, false);
        listview.setOnScrollListener(this);
        listview.setOnItemClickListener(this);
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // When the adapter holds 10 rows the footer is row 10, so lastItem equals the count only
        // while the footer is on screen; the next page then loads once scrolling stops, provided
        // pages remain.
        if(lastItem==adapter.getCount()&&currentPage<pageCount&&scrollState==SCROLL_STATE_IDLE){
            currentPage++;
            listview.setSelection(lastItem);
            appendDate();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        lastItem=firstVisibleItem+visibleItemCount-1;
    }

    public void  initdata(){
        dao=new PushMessageDao();
        // removePushMessage runs before counting, so totalCount and the page count reflect what is
        // left after it.
        dao.removePushMessage();
        allRecorders=dao.totalCount();
        // Ceiling division: 25 records give (25 + 9) / 10 = 3 pages, and 0 records give 0.
        pageCount=(allRecorders+lineSize-1)/lineSize;
        adapter=new PushMessageAdapter(this);
        listview.setAdapter(adapter);
        List<PushMessageModel> modellist=dao.getPushMessageModelist(currentPage,lineSize);
            pushlist.addAll(modellist);
        // The footer goes once every record is loaded; with 7 records the first page already holds
        // all 7.
        if(allRecorders==pushlist.size()){
            listview.removeFooterView(loadLayout);
        }
        adapter.setDatas(modellist);
    }

    private void appendDate(){
        List<PushMessageModel> modellist=dao.getPushMessageModelist(currentPage, lineSize);
            pushlist.addAll(modellist);
        if(allRecorders==pushlist.size()){
            listview.removeFooterView(loadLayout);
        }
        // The whole accumulated pushlist is passed here, while initdata passes only page one,
        // which equals pushlist at that point.
        adapter.setDatas(pushlist);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The footer was added as not selectable, so a click position indexes pushlist directly.
        if(pushlist.size()>0){
            PushMessageModel model=pushlist.get(position);
            if(!TextUtils.isEmpty(model.getUrl())){
                IntentUtil.startWebActivty(this, model.getUrl());
            }
        }
    }
}
