/*
 * City picker for releasing a trip. It loads the city list from the cached JSON held by
 * ReleaseTripInfoDao for the current driver, or from CarAPI.QueryCityList when no cache is usable.
 * initData then marks the current city, collects hot cities, assigns pinyin sort letters, keeps a
 * master copy in totalcitylist and shows a letter-sorted list. A header grid shows hot cities, the
 * search box filters the master copy, and the side bar jumps to a letter. Picking a city posts its
 * DataBean on the default EventBus and finishes the activity, so the caller receives the choice as
 * an event.
 */
package com.peltemex.driver.huolicarpooling;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.peltemex.driver.HLApplication;
import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.base.BaseFragmentActivity;
import com.peltemex.driver.adapter.HotCityAdapter;
import com.peltemex.driver.adapter.SortAdapter;
import com.peltemex.driver.db.ReleaseTripInfoDao;
import com.peltemex.driver.models.CityListModel;
import com.peltemex.driver.models.ReleaseTripInfoModel;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.okhttp.CommonCallback;
import com.peltemex.driver.okhttp.NetUtils;
import com.peltemex.driver.utils.CharacterParser;
import com.peltemex.driver.utils.PinyinComparator;
import com.peltemex.driver.utils.PinyinUtils;
import com.peltemex.driver.utils.ToastUtil;
import com.peltemex.driver.views.widget.ClearEditText;
import com.peltemex.driver.views.widget.SideBar;
import com.zhy.http.okhttp.OkHttpUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ActivityReleaseTrip extends BaseFragmentActivity implements AdapterView.OnItemClickListener {


    private TextView DefaultCity;
    private HotCityAdapter hotCityAdapter;
    private ListView listView;
    private  ClearEditText clearEditText;//搜索框
    /**
     * Backs the adapter; reassigned in initData, so the adapter only sees the new list through
     * updateListView.
     */
    private List<CityListModel.DataBean> citylist = new ArrayList<>();//城市列表数据
    /**
     * Unfiltered master list that filterData always searches, so each new query starts from every
     * city rather than from the last result.
     */
    private List<CityListModel.DataBean> totalcitylist = new ArrayList<>();//城市列表数据
    /**
     * Filled in initData from cities with hotFlag 1, in server order; the grid click indexes it
     * directly.
     */
    private List<CityListModel.DataBean> hotlist = new ArrayList<>();//热门城市数据
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;
    private SortAdapter adapter;
    private ReleaseTripInfoDao dao = ReleaseTripInfoDao.getInstance(HLApplication.getInstance());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_trip);
        initView();
        dao.removeReleaseTripInfo();
        // Requires a logged-in user model, since getDriverId is called on it without a null check.
        ReleaseTripInfoModel  model = dao.ReleaseTripInfo(HLApplication.getInstance().getUserInfoModel().getDriverId());
        // No cached row or an empty cached JSON string both fall back to the network; only
        // non-empty JSON is parsed locally.
        if (model == null){
            loadNetData();
        }else if (!TextUtils.isEmpty(model.getQueryShareTrip())){
            //解析json
            Gson gson = new Gson();
            CityListModel cityListModel = gson.fromJson(model.getQueryShareTrip(),CityListModel.class);
            initData(cityListModel);
        }else {
            loadNetData();
        }
        // If the edit text is not attached yet its token is null and hideSoftInput does nothing.
        hideSoftInput(clearEditText.getWindowToken());
    }

    public void initView() {
        DefaultCity = (TextView) findViewById(R.id.DefaultCity);
        clearEditText = (ClearEditText) findViewById(R.id.filter_edit);

        listView = (ListView) findViewById(R.id.release_trip_listview);
        listView.setOnItemClickListener(this);
        TextView dialog = (TextView) findViewById(R.id.dialog);
        SideBar sideBar = (SideBar) findViewById(R.id.sidrbar);
        sideBar.setTextView(dialog);
        // 实例化汉字转拼音类
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        adapter = new SortAdapter(this, citylist);
        listView.setAdapter(adapter);
        //搜索头布局
        initHeadView();
        // 根据输入框输入值的改变来过滤搜索
        clearEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
                filterData(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    listView.setSelection(position + 1);
                }

            }
        });
    }

    public void initHeadView() {
        View view = View.inflate(this, R.layout.hot_city_list, null);
        GridView gridView_hotcity = (GridView) view.findViewById(R.id.hot_list_gridview);
        hotCityAdapter = new HotCityAdapter(this);
        // The header takes ListView position 0, which is why the side bar and onItemClick shift
        // positions by one.
        listView.addHeaderView(view);
        gridView_hotcity.setAdapter(hotCityAdapter);
        gridView_hotcity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                hideSoftInput(clearEditText.getWindowToken());
                // With no hot cities loaded the tap posts nothing, but the activity still
                // finishes.
                if (hotlist.size() > 0){
                    // Assumes the grid shows hotlist in the same order, which holds because
                    // setDatas receives this very list.
                    CityListModel.DataBean model = hotlist.get(position);
                    EventBus.getDefault().post(model);
                }
                finish();
            }
        });
    }
    private void loadNetData() {
        // No request parameters; the nnid tag lets onDestroy cancel this call.
        NetUtils.getInstance().post(CarAPI.QueryCityList,null,nnid,new CommonCallback<CityListModel>(){
            @Override
            public void onSuccess(CityListModel data) {
                initData(data);
            }
            @Override
            public void onError(int errorCode, Exception e, String msg) {
                ToastUtil.showShort(msg);
            }

        });
    }
    //填充数据,封装
    private List<CityListModel.DataBean> filledData(List<CityListModel.DataBean> datas) {
        // Mutates the given DataBean objects by setting their sort letters, then returns a new
        // list in the same order.
        List<CityListModel.DataBean> items = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            CityListModel.DataBean sortModel = datas.get(i);
            // 汉字转换成拼音
            String pinyin = characterParser.getSelling(sortModel.getCityName());
            // Takes the first pinyin character in upper case. For example, a pinyin of beijing
            // gives B; a pinyin starting with a digit or symbol gives "#".
            String sortString = pinyin.substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }
            items.add(sortModel);
        }
        return items;
    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     */
    private void filterData(String filterStr) {
        List<CityListModel.DataBean> filterDateList = new ArrayList<>();
        if (TextUtils.isEmpty(filterStr)) {
            // An empty query aliases the master list, so the sort below reorders totalcitylist
            // itself rather than a copy.
            filterDateList = totalcitylist;
        } else {
            filterDateList.clear();
            for (CityListModel.DataBean sortModel : totalcitylist) {
                String name = sortModel.getCityName();
                // Case-insensitive match on either a substring of the city name or a prefix of its
                // pinyin. For example, the query "shang" keeps a city whose PinyinUtils value is
                // SHANGHAI, through the prefix test.
                if (name.toUpperCase().indexOf(filterStr.toUpperCase()) != -1 || PinyinUtils.getPingYin(name).toUpperCase().startsWith(filterStr.toUpperCase())) {
                    filterDateList.add(sortModel);
                }
            }
        }
        // 根据a-z进行排序
        Collections.sort(filterDateList, pinyinComparator);
        adapter.updateListView(filterDateList);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Converts the ListView position to an adapter position by removing the header offset.
        position--;
        CityListModel.DataBean model = (CityListModel.DataBean) adapter.getItem(position);
        if (model != null) {
            ToastUtil.showShort(model.getCityName());
                // The selected DataBean is the event payload, so subscribers must listen for
                // CityListModel.DataBean.
                EventBus.getDefault().post(model);
            hideSoftInput(clearEditText.getWindowToken());
        }
        // Finishes even when no model was found, so an unmatched tap also closes the picker.
        ActivityReleaseTrip.this.finish();
    }

    public void initData(CityListModel cityListModel) {
        // Replaces the empty placeholder list with the response data; the adapter still holds the
        // old list until updateListView runs.
        citylist = cityListModel.getData();
        for (int i = 0; i < citylist.size(); i++) {
            CityListModel.DataBean model = citylist.get(i);
            if (model.getCurFlag() == 1){
                // If several cities carry curFlag 1, the last one in the list ends up as the
                // default city text.
                DefaultCity.setText(model.getCityName());
            }
            if (model.getHotFlag() == 1){
                hotlist.add(model);
            }
        }
        //填充列表数据
        citylist = filledData(citylist);
        // Holds the same objects as citylist, in server order; only citylist is sorted on the next
        // line.
        totalcitylist.addAll(citylist);
        // 根据a-z进行排序源数据
        Collections.sort(citylist, pinyinComparator);
        adapter.updateListView(citylist);
        //热门城市更新
        hotCityAdapter.setDatas(hotlist);
    }
    /**
     * 隐藏键盘
     */
    protected void hideSoftInput(IBinder token) {
        // A null token means the view has no window yet, so there is no keyboard to hide.
        if (token != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(token,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a still-running city-list request so its callback does not touch this destroyed
        // activity.
        OkHttpUtils.getInstance().cancelTag(nnid);
    }
}
