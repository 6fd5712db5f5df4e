/*
 * Shows a paged thread of feedback messages for one parent id and lets the user post a reply to
 * it. onCreate reads the parent id, order id, title and type from the intent, builds the list and
 * adapter, then requests the first page. onScrollStateChanged requests later pages when the list
 * comes to rest at its bottom. Each page's rows pass through handler, which appends them to the
 * list shared with the adapter and clears isLoading. The server cursor kept in currentPage sets
 * the next request, and at -1 it brings the no-more notice instead. A successful reply is inserted
 * locally at the top without refetching.
 */
package com.peltemex.driver.acitivities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.base.BaseFragmentActivity;
import com.peltemex.driver.models.FeedBackModel;
import com.peltemex.driver.models.FeedbackFecthDetail;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.okhttp.CommonBean;
import com.peltemex.driver.okhttp.CommonCallback;
import com.peltemex.driver.okhttp.NetUtils;
import com.peltemex.driver.receiver.adapter.CustomerMessageListItemAdapter;
import com.peltemex.driver.utils.LogUtil;
import com.peltemex.driver.utils.ToastUtil;
import com.peltemex.driver.utils.Util;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomerMessageMoreActivity extends BaseFragmentActivity implements AbsListView.OnScrollListener, View.OnClickListener {

    private  final String TAG = CustomerMessageMoreActivity.class.getSimpleName();

    private EditText et;
    private  CustomerMessageListItemAdapter adapter;
    /**
     * Backing list handed to the adapter in initView; handler appends server pages and onClick
     * inserts sent replies into it, each change followed by notifyDataSetChanged.
     */
    private List<FeedbackFecthDetail> CustomerMessageList = new ArrayList<>();

    /** 加载更多*/
    private static final int LoadMore=33;
    /** 没有数据了*/
    private static final int NoMore=34;
    /**当前数据的页数*/
    private int currentPage=0;
    /**一个页面最大有多少数据*/
    private int maxPagesize=20;

    /**是否正在加载*/
    private boolean isLoading;
    /**判断listview是否滑到底部*/
    private boolean lstBottom;

    /**
     * Built while the activity is constructed, so it handles messages on the main thread; LoadMore
     * carries a page of rows in obj, while NoMore only triggers a toast.
     */
    Handler handler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==LoadMore){
                // obj is the rows list the callback passed to obtainMessage; appending here keeps
                // list changes and notifyDataSetChanged on the main thread.
                CustomerMessageList.addAll((List<FeedbackFecthDetail>) msg.obj);
                //更新UI
                adapter.notifyDataSetChanged();
                // Cleared only after the rows are in the list, so a scroll stop cannot request the
                // next page before this one is shown.
                isLoading=false;
            }else if(msg.what==NoMore){
                ToastUtil.showShort(getString(R.string.customer_feedback_message));
            }
        }
    };
    private String ParentId="";
    private String title;
    private String OrderId="";
    private int type =-1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_more_message);
        // All four keys come from CustomerMessageActivity's companion; type falls back to -1 when
        // the extra is absent and is sent unchanged with replies.
        ParentId = getIntent().getStringExtra(CustomerMessageActivity.Companion.getCustomerMessageParentId());
        OrderId= getIntent().getStringExtra(CustomerMessageActivity.Companion.getCustomerMessageOrderId());
        title=getIntent().getStringExtra(CustomerMessageActivity.Companion.getCustomerMessageTilte());
        type=getIntent().getIntExtra(CustomerMessageActivity.Companion.getCustomerMessageType(),-1);
        LogUtil.d(TAG, "ParentId @@ = "+ParentId);
        initView();
        // Without a parent id nothing is fetched and the list stays empty.
        if(!TextUtils.isEmpty(ParentId)) {
            Map<String ,String > map=new HashMap<String,String>();
            map.put("parentId",ParentId);
            // The first request starts at cursor 0 and asks for 20 rows.
            map.put("cursor",String.valueOf(currentPage));
            map.put("pagesize",String.valueOf(maxPagesize));
            NetUtils.getInstance().post(CarAPI.FEEDBACK_FECTH,map,nnid,new CommonCallback<FeedBackModel>(true,this) {
                @Override
                public void onSuccess(FeedBackModel response) {
                    if(null!=response){
                        // The returned cursor is stored before rows are posted, so the next
                        // scroll-triggered request continues from it.
                        currentPage=response.getData().getCursor();
                        // Rows are posted only when present; a null row list leaves the displayed
                        // list unchanged.
                        if (null!=response.getData().getRows()){
                            //发消息通知更新UI
                            handler.sendMessage( handler.obtainMessage(LoadMore,response.getData().getRows()));
                        }
                    }
                }

                @Override
                public void onError(int line, Exception e, String message) {
                  ToastUtil.showShort(message);
                }
            });
        }
    }

    /**
     * Wires the list to an adapter over CustomerMessageList and registers this activity for scroll
     * and submit-button events; onCreate calls it before any request, so adapter exists by the
     * time handler receives LoadMore.
     */
    public void initView() {
        ListView listview_more = (ListView) findViewById(R.id.customermore_listview);
        Button confire = (Button) findViewById(R.id.customer_comit);
        et = (EditText) findViewById(R.id.customer_et);
        adapter=new CustomerMessageListItemAdapter(this,CustomerMessageList);
        listview_more.setAdapter(adapter);
        listview_more.setOnScrollListener(this);
        confire.setOnClickListener(this);
    }

    /**
     * 滑动状态切换的时候就会调用
     * @param view
     * @param scrollState
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Scroll stops are ignored while a page load started here is still in progress.
        if (isLoading) return; //表示正在加载中
        /**
         * OnScrollListener.SCROLL_STATE_FLING  手滑动
         * OnScrollListener.SCROLL_STATE_IDLE 静止时候
         * OnScrollListener.SCROLL_STATE_TOUCH_SCROLL 手指触着滚动
         */
        //是静止的时候，并且 滑到底部时候需要加载更多
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && lstBottom) {
            // Set before the request; handler resets it after rows are appended, or the callback
            // resets it when the response or its rows are null or the request fails.
            isLoading = true;
            // A cursor of -1 from the last response is treated as the end of the thread, so only a
            // notice is posted and no request is made.
            if(currentPage==-1){
                //没有更多了，发消息提示
                handler.sendMessage( handler.obtainMessage(NoMore,null));
            }else {
                //从服务器返回的游标 currentPage 开始加载
                if(!TextUtils.isEmpty(ParentId)) {
                    //获取服务器的
                    Map<String ,String > map=new HashMap<String,String>();
                    map.put("parentId",ParentId);
                    // Same parameters as the first request, but cursor now holds the value the
                    // previous response returned, e.g. 0 first, then whatever the server sent
                    // back.
                    map.put("cursor",String.valueOf(currentPage));
                    map.put("pagesize",String.valueOf(maxPagesize));
                    NetUtils.getInstance().post(CarAPI.FEEDBACK_FECTH,map,nnid,new CommonCallback<FeedBackModel>(true,this) {
                        @Override
                        public void onSuccess(FeedBackModel response) {
                            if(null!=response){
                                currentPage=response.getData().getCursor();
                                if (null!=response.getData().getRows()){
                                    //发消息通知更新UI
                                    handler.sendMessage( handler.obtainMessage(LoadMore,response.getData().getRows()));
                                }else {
                                    // With no rows handler is never messaged, so the flag is reset
                                    // here to allow the next attempt.
                                    isLoading=false;
                                }
                            }else {
                                isLoading=false;
                            }
                        }

                        @Override
                        public void onError(int line, Exception e, String message) {
                            // Clearing the flag on failure lets the next stop at the bottom retry
                            // with the same cursor.
                            isLoading=false;
                            ToastUtil.showShort(message);
                        }
                    });
                }
            }
        }
    }

    /**
     * 滑动的时候就会调用
     * @param view listview本身
     * @param firstVisibleItem 开始滑动的时候显示第一个Item的数据位置
     * @param visibleItemCount  当前窗口可以显示的Item数目
     * @param totalItemCount 总共有多少个item
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        //屏幕的第一个view+当前窗口的个数 == 总共的个数 时表示滑到底部
        lstBottom = (firstVisibleItem+visibleItemCount==totalItemCount);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null!=handler) {
            // Dropping queued LoadMore messages keeps handler from touching the adapter after the
            // activity is destroyed.
            handler.removeMessages(LoadMore);
        }
        // Cancels every request posted in this activity, since all of them use nnid as their tag.
        OkHttpUtils.getInstance().cancelTag(nnid);
        try {
            // Wrapped in try/catch so an exception from this helper is printed and does not
            // interrupt destruction.
            Util.fixInputMethodManagerLeak(this);
        }catch (Exception e){e.printStackTrace();}
    }

    @Override
    public void onClick(View v) {
     switch (v.getId()){
         case R.id.customer_comit:
             // Only a completely empty field is rejected; text made only of spaces still passes.
             if(et.getText().toString().length()==0){
                 ToastUtil.showShort("请不要输入空内容");
                 return;
             }
             Map<String ,String > params=new HashMap<String,String>();
             // type is always sent, while title, content, parentId and orderId are added only when
             // non-empty.
             params.put("type",String.valueOf(type));
             if(!TextUtils.isEmpty(title)) {
                 params.put("title",title);
             }
             if(!TextUtils.isEmpty(et.getText().toString())) {
                 params.put("content",et.getText().toString());
             }else {
                 ToastUtil.showShort("请不要输入空内容");
             }
             if(!TextUtils.isEmpty(ParentId)) {
                 params.put("parentId",ParentId);
             }
             if(!TextUtils.isEmpty(OrderId)) {
                 params.put("orderId",OrderId);
             }
             // Posts the reply; on success a local entry is added instead of refetching the
             // thread.
             NetUtils.getInstance().post(CarAPI.FEEDBACK_CONFIRM,params,nnid,new CommonCallback<CommonBean>(true,this) {
                 @Override
                 public void onSuccess(CommonBean response) {
                     ToastUtil.showShort("反馈成功");
                     // The local entry is stamped with device time, formatted with the date first
                     // and a 24-hour clock.
                     SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss ");
                     String timeStr = formatter.format(new Date(System.currentTimeMillis()));
                     FeedbackFecthDetail feedbackFecth=new FeedbackFecthDetail();
                     // Content is read from et before the field is cleared at the end of this
                     // callback, so those two steps must keep this order.
                     feedbackFecth.setContent(et.getText().toString());
                     feedbackFecth.setFromtype(0);
                     feedbackFecth.setUpdatetime(timeStr);
                     // Index 0 puts the sent reply at the top of the list.
                     CustomerMessageList.add(0,feedbackFecth);
                     if(null!=adapter){adapter.notifyDataSetChanged();}
                     et.setText("");
                 }

                 @Override
                 public void onError(int line, Exception e, String message) {
                     ToastUtil.showShort(message);
                     // The input is cleared on failure as well as on success.
                     et.setText("");
                 }
             });

             break;
     }
    }
}
