/*
 * Lists the comments passengers left about the driver: initView binds the adapter to listMore, and
 * initdata fetches CarAPI.QuerryUserComments and refills that same list. The request is tagged
 * with nnid, which onDestroy uses to cancel it.
 */
package com.peltemex.driver.acitivities;

import android.os.Bundle;
import android.widget.ListView;

import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.base.BaseFragmentActivity;
import com.peltemex.driver.adapter.RangtingContengAdapter;
import com.peltemex.driver.models.UserCommentsMore;
import com.peltemex.driver.models.UserCommentsmModel;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.okhttp.CommonCallback;
import com.peltemex.driver.okhttp.NetUtils;
import com.peltemex.driver.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PassengerRatingActivity extends BaseFragmentActivity {
    private  ListView listView;
    private RangtingContengAdapter  adapter;
    /**
     * Shared with the adapter, so it is changed in place and never replaced.
     */
    private List<UserCommentsMore> listMore = new ArrayList<UserCommentsMore>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passenger_rating);
        initView();
        initdata();
    }

    public void  initView(){
        listView = (ListView) findViewById(R.id.listview_rating);
        adapter  = new RangtingContengAdapter(this,listMore);
        listView.setAdapter(adapter);
    }

    public void  initdata(){
        // The request carries no fields; the empty map is posted as is.
        HashMap<String, String> maps = new HashMap<String, String>();
        NetUtils.getInstance().post(CarAPI.QuerryUserComments, maps, nnid,
                new CommonCallback<UserCommentsmModel>(true, this) {
                    @Override
                    public void onSuccess(UserCommentsmModel model) {
                       // A null model or null data leaves the current rows untouched; otherwise
                       // the fetched comments replace every entry.
                       if (model!=null&&model.getData()!=null){
                           listMore.clear();
                           listMore.addAll(model.getData());
                           adapter.notifyDataSetChanged();
                       }
                    }

                    @Override
                    public void onError(int error, Exception e, String message) {
                        ToastUtil.showShort(message);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any request still in flight under the nnid tag that initdata used.
        OkHttpUtils.getInstance().cancelTag(nnid);
    }
}
