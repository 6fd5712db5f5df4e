/*
 * Settlement account screen that shows whether the driver has bound an Alipay account and a bank
 * card, and sends taps to the matching bind, verify, change or unbind screen. On create it binds
 * the views and asks the server config whether the bank card section is shown. On every resume it
 * queries the balance again, which draws the binding states, caches the response and broadcasts
 * update events. Click handling reads only the cached response, so taps do nothing until a balance
 * query has succeeded; for an unbound Alipay account a second query decides which screen opens.
 */
package com.peltemex.driver.acitivities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.base.BaseFragmentActivity;
import com.peltemex.driver.leftmenu.divierinfo.UpdateZfbAccountActivity;
import com.peltemex.driver.models.QueryBlanceModle;
import com.peltemex.driver.models.QueryZFBBindResult;
import com.peltemex.driver.models.ServerControlmModel;
import com.peltemex.driver.models.UpdateDriverZfbModel;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.okhttp.CommonCallback;
import com.peltemex.driver.okhttp.NetUtils;
import com.peltemex.driver.push.event.StateChangeBaseEvent;
import com.peltemex.driver.utils.SettingsPrefHelper;
import com.peltemex.driver.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import de.greenrobot.event.EventBus;

public class BindSettlementAccountActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Used as the request tag of the balance query.
     */
    private final String TAG = BindSettlementAccountActivity.class.getSimpleName();
    private TextView zfbAccount;
    private TextView zfbNoBinding;
    private ImageView gotoBindZfbInfo;
    private TextView bankCardAccount;
    private RelativeLayout bankCardRl;
    private TextView bankCardNoBinding;
    private ImageView gotoBinBankCard;
    private TextView selectAccount;
    private View bankCardLine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_settlement_account);
        initView();
    }

    /**
     * Listeners go on the three Alipay views and the three bank card views; the bank card row
     * container gets none. The config query runs once per create and apart from the balance query
     * started on resume, so either reply may arrive first.
     */
    public void initView() {
        zfbAccount = (TextView) findViewById(R.id.zfb_account);
        zfbNoBinding = (TextView) findViewById(R.id.zfb_no_binding);

        gotoBindZfbInfo = (ImageView) findViewById(R.id.goto_bind_zfb_info);

        bankCardAccount = (TextView) findViewById(R.id.bank_card_account);
        bankCardRl = (RelativeLayout) findViewById(R.id.bank_card_rl);
        bankCardNoBinding = (TextView) findViewById(R.id.bank_card_no_binding);
        gotoBinBankCard = (ImageView) findViewById(R.id.goto_bind_bank_card);
        selectAccount =(TextView) findViewById(R.id.select_account);
        bankCardLine = findViewById(R.id.bank_card_line);
        zfbAccount.setOnClickListener(this);
        gotoBindZfbInfo.setOnClickListener(this);
        zfbNoBinding.setOnClickListener(this);
        bankCardAccount.setOnClickListener(this);
        gotoBinBankCard.setOnClickListener(this);
        bankCardNoBinding.setOnClickListener(this);
        queryConfig();
    }

    /**
     * Status 0 and 1 each set visibility, and any other status leaves the views as they are; for
     * example, Alipay 1 with bank 0 shows zfbAccount with its status name, hides zfbNoBinding,
     * shows bankCardNoBinding and hides bankCardAccount. For unbound Alipay the name still goes
     * into zfbAccount, but its visibility is left unchanged.
     */
    public void initData(QueryBlanceModle queryBlanceModle) {
        if (queryBlanceModle.getData().getAlipayBindStatus() == 0) {//未绑定

            zfbNoBinding.setVisibility(View.VISIBLE);
            zfbAccount.setText(queryBlanceModle.getData().getAlipayBindStatusName());
        } else if (queryBlanceModle.getData().getAlipayBindStatus() == 1) {//已绑定
            zfbAccount.setVisibility(View.VISIBLE);
            zfbAccount.setText(queryBlanceModle.getData().getAlipayBindStatusName());
            zfbNoBinding.setVisibility(View.GONE);

        }
        if (queryBlanceModle.getData().getBankCardBindStatus() == 0) {//未绑定
            bankCardNoBinding.setVisibility(View.VISIBLE);
            bankCardAccount.setVisibility(View.GONE);
        } else if (queryBlanceModle.getData().getBankCardBindStatus() == 1) {//已绑定
            bankCardAccount.setVisibility(View.VISIBLE);
            bankCardNoBinding.setVisibility(View.GONE);
        }
        // Empty names and descriptions leave the earlier text in place.
        if (!TextUtils.isEmpty(queryBlanceModle.getData().getBankCardBindStatusName())) {
            bankCardAccount.setText(queryBlanceModle.getData().getBankCardBindStatusName());
        }

        if(!TextUtils.isEmpty(queryBlanceModle.getData().getBalanceDesc())){
            selectAccount.setText(queryBlanceModle.getData().getBalanceDesc());
        }

    }

    /**
     * Last successful balance response; null until one arrives, and replaced on each later
     * success.
     */
    private QueryBlanceModle queryBlanceModle;



    /**
     * Querying on each resume makes changes made on the binding screens show when the user comes
     * back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        queryBalance();
    }

    @Override
    public void onClick(View v) {
        // The three Alipay views share one handler and the three bank card views share another.
        switch (v.getId()) {
            case R.id.zfb_no_binding:
            case R.id.zfb_account:
            case R.id.goto_bind_zfb_info:
                queryZFBInfo();
                break;
            case R.id.bank_card_account:
            case R.id.bank_card_no_binding:
            case R.id.goto_bind_bank_card:
                gotoBinBankCard();
                break;

        }
    }


    public void queryBalance() {

        // Sent with no parameters; a reply with a null model or null data is ignored, so the
        // views, cache and stored status stay as they were.
        NetUtils.getInstance().post(CarAPI.DRIVE_BALANCE_QUERY, null,
                TAG, new CommonCallback<QueryBlanceModle>(true, this) {
                    @Override
                    public void onSuccess(QueryBlanceModle queryBlanceModle) {
                            if(queryBlanceModle!=null&&queryBlanceModle.getData() != null){
                                // The views are updated before the cache is replaced, then the
                                // balance status is stored and two EventBus events announce the
                                // new state.
                                initData(queryBlanceModle);
                                BindSettlementAccountActivity.this.queryBlanceModle = queryBlanceModle;
                                SettingsPrefHelper.writeBalanceStatus(queryBlanceModle.getData().getStatus());
                                EventBus.getDefault().post(new UpdateDriverZfbModel());
                                EventBus.getDefault().post(new StateChangeBaseEvent(1));
                            }
                    }

                    @Override
                    public void onError(int errorCode, Exception e, String message) {
                        ToastUtil.showShort(message);

                    }
                });

    }

    //查询支付宝的绑定状态
    public void queryZFBInfo() {
        // With no cached response the tap is ignored.
        if(queryBlanceModle!=null&&queryBlanceModle.getData()!=null){
            if (queryBlanceModle.getData().getAlipayBindStatus() == 0) {//未绑定，要查询这个支付宝是否绑定过
                //根据查询结果跳转到相应的页面绑定
                NetUtils.getInstance().post(CarAPI.QUERY_ZFB_BIND, null,
                        nnid, new CommonCallback<QueryZFBBindResult>(true, this) {
                            @Override
                            public void onSuccess(QueryZFBBindResult queryZFBBindResult) {
                                // Bind status 0 opens the agreement screen with the terms URL when
                                // agreement is needed, and otherwise the Alipay bind screen; 2
                                // opens the validation screen and 3 the bind screen, each given
                                // the bound account; any other value opens nothing.
                                int bindStatus = queryZFBBindResult.getData().getBindStatus();
                                if (bindStatus == 0) {//未绑定
                                    if(queryZFBBindResult.getData().isNeedAgree()){//需要去同意协议
                                        Intent intent = new Intent(BindSettlementAccountActivity.this, BingContractAgreementActivity.class);
                                        intent.putExtra("url",queryZFBBindResult.getData().getTermsUrl());//协议的链接address
                                        startActivity(intent);
                                    }else{//不需要去同意协议
                                        Intent intent = new Intent(BindSettlementAccountActivity.this, BindZhiFuBaoAcitivity.class);
                                        startActivity(intent);

                                    }

                                } else if (bindStatus == 2) {//2、代表待验证,要跳到需验证的界面
                                    Intent intent = new Intent(BindSettlementAccountActivity.this, ValidateZfbActivity.class);

                                    intent.putExtra("bindAccount", queryZFBBindResult.getData().getBindAccount());//已绑定的账号
                                    startActivity(intent);
                                } else if (bindStatus == 3) {//代表绑定失败,就要跳到绑定的界面
                                    Intent intent = new Intent(BindSettlementAccountActivity.this, BindZhiFuBaoAcitivity.class);
                                    intent.putExtra("bindAccount", queryZFBBindResult.getData().getBindAccount());//已绑定的账号
                                    startActivity(intent);

                                }


                            }

                            @Override
                            public void onError(int errorCode, Exception e, String message) {
                                ToastUtil.showShort(message);
                            }
                        });

            } else if (queryBlanceModle.getData().getAlipayBindStatus() == 1) {//已绑定
                //跳转到修改支付宝账户界面
                Intent intent = new Intent(BindSettlementAccountActivity.this, UpdateZfbAccountActivity.class);
                // An already bound account goes straight to the change screen, with no network
                // request.
                startActivity(intent);

            }
        }

    }

    private void gotoBinBankCard() {
        // Like the Alipay path, this needs a cached balance; bank status 0 opens the bind page, 1
        // the unbind page, and other values open nothing.
        if(queryBlanceModle!=null&&queryBlanceModle.getData()!=null){
            if (queryBlanceModle.getData().getBankCardBindStatus() == 0) {//未绑定
                DetectResultContainerActivity.startA(null, DetectResultContainerActivity.ResultPageType.BIND_BANKCARD_FRAGMENT);

            } else if (queryBlanceModle.getData().getBankCardBindStatus() == 1) {//已绑定
                DetectResultContainerActivity.startA(null, DetectResultContainerActivity.ResultPageType.UNBIND_BANKCARD_FRAGMENT);
            }
        }


    }

    /**
     * A flag of 0 hides the bank card row, the account selection text and the divider, and 1 shows
     * them; other values and errors leave the layout's own visibility.
     */
    public void queryConfig() {
        NetUtils.getInstance().post(CarAPI.ClienConfig, null,
                null, new CommonCallback<ServerControlmModel>() {
            @Override
            public void onSuccess(ServerControlmModel serverControlmModel) {
                //1：打开，0：关闭
                if(serverControlmModel.getData().open_new_bind_bank_card==0){
                    bankCardRl.setVisibility(View.GONE);
                    selectAccount.setVisibility(View.GONE);
                    bankCardLine.setVisibility(View.GONE);
                }else if(serverControlmModel.getData().open_new_bind_bank_card==1){
                    bankCardRl.setVisibility(View.VISIBLE);
                    selectAccount.setVisibility(View.VISIBLE);
                    bankCardLine.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(int errorCode, Exception e, String message) {


            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only requests tagged nnid are cancelled, which covers the Alipay binding query; the
        // balance query is tagged with TAG and the config query has no tag.
        OkHttpUtils.getInstance().cancelTag(nnid);
    }
}
