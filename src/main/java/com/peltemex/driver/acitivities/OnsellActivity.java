/*
 * Shows the commodities on sale for an order as a swipeable pager of QR code images, with the
 * selected commodity's name and detail in two text views. onCreate reads the "OrderId" extra, sets
 * up the pager and posts that id to QueryCommodityOnSale. On success the texts are filled from the
 * first item, and the item list goes through the handler, which copies it into OnselllistMore and
 * installs a fresh adapter. The page listener and the adapter both index into that list, so it is
 * the state they share. The request carries the nnid tag so onDestroy can cancel it.
 */
package com.peltemex.driver.acitivities;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.base.BaseFragmentActivity;
import com.peltemex.driver.models.MoreCommodityOnSaleModel;
import com.peltemex.driver.models.QueryCommodityOnSaleModel;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.okhttp.CommonCallback;
import com.peltemex.driver.okhttp.NetUtils;
import com.peltemex.driver.utils.ToastUtil;
import com.peltemex.lib_zxing.encoding.EncodingHandler;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OnsellActivity extends BaseFragmentActivity {

    private TextView text_name,text_details;
    private PagerAdapter mAdapter;
    /**
     * Message code that marks the handler message whose obj is the loaded commodity list.
     */
    private static final int LoadMore = 0x1111;

    private ViewPager mViewPager;
    /**
     * Filled only by the handler. The adapter's count and the page-selection lookup both read it,
     * so it must hold the same items the current adapter was built from.
     */
    List<QueryCommodityOnSaleModel> OnselllistMore=new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.android_commodityonsale);
        // Read from the "OrderId" extra. It is posted as is, even when the extra is absent.
        String OderId=getIntent().getStringExtra("OrderId");
        initView();
        initDataNumber(OderId);
    }

    public void initView() {
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        text_name=(TextView) findViewById(R.id.text_name);
        text_details=(TextView) findViewById(R.id.text_details);

        mViewPager.setPageMargin(60);//图片之间的距离
        // Keeps up to three pages on each side of the current one attached, so their QR bitmaps
        // are not encoded again on every swipe.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(final int position) {
                // Selection can fire before the list has loaded; without this check, get(position)
                // would throw on the empty list.
                if (null==OnselllistMore||OnselllistMore.size()<=0){
                    return;
                }
                QueryCommodityOnSaleModel modelOnsell=OnselllistMore.get(position);
                if (modelOnsell!=null){
                    text_name.setText(modelOnsell.getCommodityName());
                    text_details.setText(modelOnsell.getCommodityDetail());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    public void initDataNumber(String oderId) {
        Map<String, String> map = new HashMap<>();
        map.put("orderId", oderId);
        // The call is tagged with nnid, which lets onDestroy cancel it through
        // OkHttpUtils.cancelTag while it is still pending.
        NetUtils.getInstance().post(CarAPI.QueryCommodityOnSale, map, nnid, new CommonCallback<MoreCommodityOnSaleModel>(true, this) {
            @Override
            public void onSuccess(MoreCommodityOnSaleModel moreCommodityOnSaleModel) {
                // An empty result leaves both the texts and the pager unchanged.
                if(moreCommodityOnSaleModel!=null&&moreCommodityOnSaleModel.getData().size()>0){
                    QueryCommodityOnSaleModel queryCommodityOnSaleModel=moreCommodityOnSaleModel.getData().get(0);
                    if (queryCommodityOnSaleModel!=null){
                        // The name is set only when both name and detail are non-empty, but the
                        // detail is set whenever the first item exists.
                        if (!TextUtils.isEmpty(queryCommodityOnSaleModel.getCommodityName())&&!TextUtils.isEmpty(queryCommodityOnSaleModel.getCommodityDetail())){
                            text_name.setText(queryCommodityOnSaleModel.getCommodityName());
                        }
                        text_details.setText(queryCommodityOnSaleModel.getCommodityDetail());
                    }

                    // The list goes to the handler, which is created on the activity's thread, and
                    // is applied there rather than inside the callback.
                    Message msg = handler.obtainMessage(LoadMore);
                    msg.obj = moreCommodityOnSaleModel.getData();
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onError(int errCode, Exception exception, String errmessage) {
                ToastUtil.showShort(errmessage);
            }
        });
    }

    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Clearing before addAll replaces the old items instead of appending, and a new
            // adapter makes the pager read the new count.
            if(msg.what == LoadMore){
                OnselllistMore.clear();
                OnselllistMore.addAll((List<QueryCommodityOnSaleModel>)msg.obj);
                initViewPagerAdapter();
            }
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancel the tagged request first, then drop any queued LoadMore message so it cannot
        // rebuild the adapter after destruction.
        OkHttpUtils.getInstance().cancelTag(nnid);
        if(handler != null){
            handler.removeMessages(LoadMore);
            handler = null;
        }
    }

    /**
     * Encodes url as a 600-pixel QR bitmap and returns it. An empty url, or an exception while
     * encoding, yields null.
     */
    public Bitmap onSollBitmap(String  url){
        Bitmap resultBitmap = null;
        if (!TextUtils.isEmpty(url)) {
            try {
                resultBitmap = EncodingHandler.createQRCode(url, 600);
                Bitmap bmps = Bitmap.createBitmap(resultBitmap.getWidth(), resultBitmap.getHeight(), resultBitmap.getConfig());
                Canvas canvas = new Canvas(bmps);
                canvas.drawBitmap(resultBitmap, 0, 0, null);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return  resultBitmap;
    }


    private void initViewPagerAdapter() {
        mAdapter = new PagerAdapter() {

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page encodes its item's commodity URL on creation. A null bitmap leaves the
                // ImageView blank instead of failing.
                QueryCommodityOnSaleModel queryCommodityOnSaleModel=OnselllistMore.get(position);
                Bitmap bitmap=onSollBitmap(queryCommodityOnSaleModel.getCommodityUrl());
                ImageView view = new ImageView(OnsellActivity.this);
                if(bitmap!=null){
                    view.setImageBitmap(bitmap);
                }
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the exact view that instantiateItem added, which the pager passes back
                // as object.
                container.removeView((View) object);
            }

            @Override
            public int getCount() {
                return OnselllistMore.size();
            }

            @Override
            public boolean isViewFromObject(View arg0, Object object) {
                // Each page's key object is its ImageView, so identity comparison matches a page
                // to its view.
                return arg0 == object;
            }

        };

        mViewPager.setAdapter(mAdapter);
    }


}
