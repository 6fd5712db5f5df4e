/*
 * Shows the SMS templates a driver can send for an order, sends the chosen one to the phone number
 * from the intent, and lets the driver create, edit, delete or copy templates. infoSmsInfo fetches
 * the city's templates and merges them into a local database through the handler, which then fills
 * dataList from that database. getPickSmsTemp runs after that request and puts order-specific
 * templates at the top of dataList. Row buttons store the chosen model or filled-in text in fields
 * and then show a dialog built once in initLoadDialog, and that dialog's listener reads those
 * fields. smsStatus 1 turns the screen into a picker whose row tap returns the text as the
 * activity result.
 */
package com.peltemex.driver.acitivities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.peltemex.driver.HLApplication;
import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.base.BaseFragmentActivity;
import com.peltemex.driver.db.DriverContactDao;
import com.peltemex.driver.db.SmsTemDao;
import com.peltemex.driver.models.DriverContactModel;
import com.peltemex.driver.models.PickSmsTempModel;
import com.peltemex.driver.models.SendSmsModel;
import com.peltemex.driver.models.SmsTempModel;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.okhttp.CommonBean;
import com.peltemex.driver.okhttp.CommonCallback;
import com.peltemex.driver.okhttp.NetUtils;
import com.peltemex.driver.utils.LogUtil;
import com.peltemex.driver.utils.SharedPreferencesHelper;
import com.peltemex.driver.utils.ToastUtil;
import com.peltemex.driver.views.dialog.ZAlertDialog;
import com.peltemex.driver.views.dialog.ZLoadingDialog;
import com.zhy.http.okhttp.OkHttpUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

public class SmsNewTempActivity extends BaseFragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private static final String TAG = "SmsNewTempActivity";
    private ListView newTempListView;
    private TextView newSmsTemp;
    private SendSmsAdapter adapter;
    /**
     * Backing list shared by reference with SendSmsAdapter; it is always changed in place (addAll,
     * remove, clear) and followed by notifyDataSetChanged, so the instance must never be replaced.
     */
    private List<SendSmsModel> dataList = new ArrayList<>();
    private String cityId = "";
    /**
     * Handler message codes: noData means the server reported no template changes, so only the
     * local database is read; newData carries the server's template list in msg.obj.
     */
    private static final int noData = 152;
    private static final int newData = 153;
    private ZLoadingDialog loadingDialog;
    private String proType = "";
    /**
     * Request code for both child screens, and also the result code set in picker mode, so callers
     * must compare against this same value.
     */
    public final static int SmsNewTempActivityResultRequestCode = 1000;

    private String portCode = "";
    private String PhoneNumber = "";
    private ZAlertDialog confirmDialog;
    private String orderId = "";
    /**
     * Stays 0 unless the "smstatus" extra is present; 1 selects picker mode, 0 selects full mode,
     * and other values show rows without any action wiring.
     */
    private int smsStatus;
    private LinearLayout ll;
    private ClipboardManager mClipboardManager;
    private ClipData mClipData;
    private ZAlertDialog conEditDialog;
    /**
     * editeContent, sendSmsModele, copyContent and sendSmsContent hand the clicked row's data to
     * dialog listeners, because the dialogs are created once and not per row.
     */
    private String editeContent;
    private SendSmsModel sendSmsModele;
    private ZAlertDialog conDeleteDialog;
    private ZAlertDialog conCopyDialog;
    private String copyContent;
    private String sendSmsContent = "";
    /**
     * Server-provided hint appended after a space to every sent message and passed on to the
     * create and edit screens.
     */
    private String SendSmsHint = "";
    private String userPlatform = "";
    /**
     * First character of the logged-in user's name, used for ${DRIVER}.
     */
    private String DriverName = "";
    private String AddrTo = "";
    private String startPosition = "";
    /**
     * Regex forms with escaped $ and braces, because replaceAll treats its first argument as a
     * regular expression; newSmsContent tests with the literal forms first.
     */
    private static final String sendSmSUser = "\\$\\{USER\\}";
    private static final String sendSmSDriver = "\\$\\{DRIVER\\}";
    private static final String sendSmSAddr = "\\$\\{ADDR\\}";
    private static final String sendSmSPosition = "\\$\\{POSITION\\}";

    /**
     * Created in a field initializer on the main thread, so both cases below run there and may
     * touch the adapter directly.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case noData:
                    loadingDialog.cancel();
                    // Appends templates filtered by cityId, portCode and proType from the local
                    // database; the list is only cleared in onActivityResult before a reload.
                    dataList.addAll(SmsTemDao.getInstance(getApplicationContext())
                            .findCitySendSmsInfos(cityId, portCode, proType));
                    adapter.notifyDataSetChanged();
                    break;
                case newData:
                    // Upsert by id: stored ids are updated in place, new ones are inserted in one
                    // batch. Example: server sends ids A and B with only A stored, so A is updated
                    // and B inserted.
                    List<SendSmsModel> sendSmslist = (List<SendSmsModel>) msg.obj;
                    List<SendSmsModel> insertdata = new ArrayList<>();
                    for (int i = 0; i < sendSmslist.size(); i++) {
                        SendSmsModel info = sendSmslist.get(i);
                        boolean exist = SmsTemDao.getInstance(getApplicationContext()).SmsIsExist(info.getId());
                        if (exist) {
                            SmsTemDao.getInstance(getApplicationContext()).updateSmsid(info.getId(), info);
                        } else {
                            insertdata.add(info);
                        }
                    }
                    if (insertdata.size() > 0) {
                        SmsTemDao.getInstance(getApplicationContext()).insertSendSms(insertdata);
                    }
                    loadingDialog.cancel();
                    // The list is then rebuilt from the database, not from the server payload, so
                    // previously stored templates matching the filter are shown too.
                    dataList.addAll(SmsTemDao.getInstance(getApplicationContext())
                            .findCitySendSmsInfos(cityId, portCode, proType));
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_sms_template);
        // Order matters: initView creates the adapter, initData reads the extras, initLoadDialog
        // must run before infoSmsInfo because that shows loadingDialog, and smsStatus is set by
        // initData before the check below.
        initView();
        initData();
        initLoadDialog();
        infoSmsInfo();
        // Picker mode hides the entry for creating a new template.
        if (smsStatus == 1) {
            ll.setVisibility(View.GONE);
        }
    }

    public void initView() {
        ll = (LinearLayout) findViewById(R.id.newSmsTemp_ll);
        ll.setOnClickListener(this);
        newTempListView = (ListView) findViewById(R.id.new_sms_temp_listview);
        newTempListView.setOnItemClickListener(this);
        newSmsTemp = (TextView) findViewById(R.id.newSmsTemp);
        newSmsTemp.setOnClickListener(this);
        adapter = new SendSmsAdapter(dataList, this);
        newTempListView.setAdapter(adapter);
    }

    public void initData() {
        // Extras that are absent come back null; portCode and proType are normalized by
        // parseString only for the order-specific request.
        cityId = getIntent().getStringExtra("cityId");
        proType = getIntent().getStringExtra("prodType");
        portCode = getIntent().getStringExtra("portCode");
        PhoneNumber = getIntent().getStringExtra("phonenumber");
        userPlatform = getIntent().getStringExtra("userPlatform");
        AddrTo = getIntent().getStringExtra("addrto");
        startPosition = getIntent().getStringExtra("startPosition");
        ToastUtil.showShort(AddrTo);
        if (getIntent().hasExtra("orderId")) {
            orderId = getIntent().getStringExtra("orderId");
        }
        if (getIntent().hasExtra("smstatus")) {
            smsStatus = getIntent().getIntExtra("smstatus", 0);
        }
        String driver = HLApplication.getInstance().getUserInfoModel().getName();
        // substring(0, 1) needs a name of at least one character.
        DriverName = driver.substring(0, 1);
        mClipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
    }

    public void infoSmsInfo() {
        // The loading dialog is closed by whichever handler case runs, or directly when num is
        // negative, when the reply has no data, or on error.
        loadingDialog.show();
        String sendsmseTempVersion = SharedPreferencesHelper.getSmsVersion();
        String sendSmsTempDriverVersion = SharedPreferencesHelper.getDriverSmsVersion();
        Map<String, String> mparams = new HashMap<>();
        mparams.put("cityId", cityId);
        // Port and product are sent empty so the server returns the city-wide set; filtering by
        // port and product happens in the local database query.
        mparams.put("portCode", "");
        mparams.put("prodType", "");
        mparams.put("version", sendsmseTempVersion);
        mparams.put("versionD", sendSmsTempDriverVersion);
        NetUtils.getInstance().post(CarAPI.GetSMSTEMP, mparams, nnid, new CommonCallback<SmsTempModel>(true, this) {
            @Override
            public void onSuccess(SmsTempModel o) {
                if (o != null && o.getData() != null) {
                    // Versions are stored only when the reply carries them, so an empty value
                    // keeps the previous version for the next request.
                    if (!TextUtils.isEmpty(o.getData().getVersion())) {
                        SharedPreferencesHelper.setSmsVersion(o.getData().getVersion());
                    }
                    if (!TextUtils.isEmpty(o.getData().getVersionD())) {
                        SharedPreferencesHelper.setDriverSmsVersion(o.getData().getVersionD());
                    }
                    if (o.getData().getNum() > 0) {
                        // sendMessage only queues the merge; it runs after this callback returns,
                        // so getPickSmsTemp below sends its request before the database is read.
                        handler.sendMessage(handler.obtainMessage(
                                newData, o.getData().getTemps()));
                    } else if (o.getData().getNum() == 0) {
                        Message message = new Message();
                        message.what = noData;
                        handler.sendMessage(message);
                    } else {
                        loadingDialog.cancel();
                    }
                    // Cleared first so a reply without a hint removes the previously stored one.
                    SharedPreferencesHelper.setSendSmsHint("");
                    if (!TextUtils.isEmpty(o.getData().getHint())) {
                        SendSmsHint = o.getData().getHint();
                        SharedPreferencesHelper.setSendSmsHint(o.getData().getHint());
                    }

                    // 获取个性化短息模板
                    getPickSmsTemp();

                } else {
                    loadingDialog.cancel();
                }
            }

            @Override
            public void onError(int code, Exception e, String msg) {
                ToastUtil.showShort(msg);
                loadingDialog.cancel();
                // 获取个性化短息模板
                getPickSmsTemp();

            }
        });
    }

    /**
     * Turns null or empty into "", so the request map never holds null for port or product.
     */
    private String parseString(String value) {
        return TextUtils.isEmpty(value) ? "" : value;
    }

    /**
     * Fetches templates specific to this order; it is called after both success and error of
     * infoSmsInfo, but not when the success reply has no data.
     */
    private void getPickSmsTemp() {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("cityId", cityId);
        params.put("portCode", parseString(portCode));
        params.put("prodType", parseString(proType));
        NetUtils.getInstance().post(CarAPI.GET_PICK_SMS_TEMP, params, nnid,
                new CommonCallback<PickSmsTempModel>() {
                    @Override
                    public void onSuccess(PickSmsTempModel pickSmsTempModel) {
                        LogUtil.d("yubo", "getPickSmsTemp: " + JSON.toJSONString(pickSmsTempModel));
                        if (pickSmsTempModel != null && pickSmsTempModel.getData() != null) {
                            List<SendSmsModel> temps = pickSmsTempModel.getData().getTemps();
                            if (temps != null && !temps.isEmpty()) {
                                // Inserted at index 0 so these stay above the database templates
                                // whichever result arrives first: if the database rows came
                                // earlier they are pushed down, and if later they are appended
                                // after.
                                dataList.addAll(0, temps);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onError(int code, Exception e, String msg) {
                        LogUtil.d("yubo", "getPickSmsTemp error: " + msg);
                        e.printStackTrace();
                    }
                });
    }

    /**
     * All four dialogs share the tv_alert_confirm and tv_alert_cancel button ids and are told
     * apart only by their listener: confirmDialog uses the activity's onClick, the others their
     * own listener fields. Making them non-cancelable means only the buttons close them.
     */
    public void initLoadDialog() {
        loadingDialog = new ZLoadingDialog(this);
        confirmDialog = new ZAlertDialog(this);
        confirmDialog.setMsg(getResources().getString(
                R.string.sms_send_info));
        confirmDialog.setConfirmMsg("确认", this);
        confirmDialog.setCancelMsg("取消", this);
        confirmDialog.setCancelable(false);
        confirmDialog.setCanceledOnTouchOutside(false);
        conDeleteDialog = new ZAlertDialog(this);
        conDeleteDialog.setMsg(getResources().getString(
                R.string.sms_send_delete_info));
        conDeleteDialog.setConfirmMsg("确认", SendSmsDelete);
        conDeleteDialog.setCancelMsg("取消", SendSmsDelete);
        conDeleteDialog.setCancelable(false);
        conDeleteDialog.setCanceledOnTouchOutside(false);
        conEditDialog = new ZAlertDialog(this);
        conEditDialog.setMsg(getResources().getString(
                R.string.sms_send_ededit_info));
        conEditDialog.setConfirmMsg("确认", SendSmsEdite);
        conEditDialog.setCancelMsg("取消", SendSmsEdite);
        conEditDialog.setCancelable(false);
        conEditDialog.setCanceledOnTouchOutside(false);
        conCopyDialog = new ZAlertDialog(this);
        conCopyDialog.setMsg(getResources().getString(
                R.string.sms_send_copy_info));
        conCopyDialog.setConfirmMsg("确认", SendSmsCopy);
        conCopyDialog.setCancelMsg("取消", SendSmsCopy);
        conCopyDialog.setCancelable(false);
        conCopyDialog.setCanceledOnTouchOutside(false);
    }


    /**
     * Caches each row's child views on the recycled row through setTag and getTag.
     */
    static class ViewHolder {
        TextView new_temp_title;
        TextView text_sms_content;
        TextView sms_txt_delete;
        TextView sms_txt_ediet;
        TextView sms_txt_send;
        View deleteDivider;

        //展示位置
        View showLocationView;
        TextView showLocationTextView;

        //系统短信 标记
        TextView systemp;

        View titleView;
    }


    public class SendSmsAdapter extends BaseAdapter {
        private List<SendSmsModel> list;
        private LayoutInflater inflater;

        public SendSmsAdapter(List<SendSmsModel> list, Context mContext) {
            super();
            this.list = list;
            inflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            // onItemClick does not use getItem or getItemId; it reads the text from the clicked
            // row's view.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                // A new row is inflated only when there is nothing to recycle; recycled rows keep
                // their ViewHolder in the tag.
                convertView = inflater.inflate(R.layout.new_sms_temp_listview_item, null);
                holder.new_temp_title = (TextView) convertView.findViewById(R.id.new_temp_title);
                holder.systemp = (TextView) convertView.findViewById(R.id.system_temp);
                holder.text_sms_content = (TextView) convertView.findViewById(R.id.text_sms_content);
                holder.sms_txt_delete = (TextView) convertView.findViewById(R.id.sms_txt_delete);
                holder.sms_txt_ediet = (TextView) convertView.findViewById(R.id.sms_txt_ediet);
                holder.sms_txt_send = (TextView) convertView.findViewById(R.id.sms_txt_send);

                holder.showLocationView = convertView.findViewById(R.id.show_location_view);
                holder.showLocationTextView = (TextView) convertView.findViewById(R.id.show_location_text);
                holder.deleteDivider = convertView.findViewById(R.id.delete_divider);
                holder.titleView = convertView.findViewById(R.id.title_view);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final SendSmsModel sendsmsmodel = list.get(position);
            if (sendsmsmodel != null) {
                // Reset on every bind because rows are recycled: the location row is hidden and
                // the title shown until the url branch below decides otherwise.
                holder.showLocationView.setVisibility(View.GONE);
                holder.titleView.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(sendsmsmodel.getSmsType())) {
                    holder.new_temp_title.setText(sendsmsmodel.getSmsType());
                }
                if (!TextUtils.isEmpty(sendsmsmodel.getTemp())) {
                    holder.text_sms_content.setText(newSmsContent(sendsmsmodel.getTemp()));
                }
                // Picker mode hides edit, send and delete, leaving only the row tap, which returns
                // the text.
                if (smsStatus == 1) {
                    holder.sms_txt_ediet.setVisibility(View.GONE);
                    holder.sms_txt_send.setVisibility(View.GONE);
                    holder.sms_txt_delete.setVisibility(View.GONE);
                    holder.deleteDivider.setVisibility(View.GONE);
                } else if (smsStatus == 0) {
                    // fromType 0 shows the system tag and 1 hides it.
                    if (sendsmsmodel.getFromType() == 0) {
                        holder.systemp.setVisibility(View.VISIBLE);
                    } else if (sendsmsmodel.getFromType() == 1) {
                        holder.systemp.setVisibility(View.GONE);
                    }

                    if (sendsmsmodel.getUpdateFlat() == 1) {
                        holder.sms_txt_ediet.setVisibility(View.VISIBLE);
                        holder.sms_txt_ediet.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                //编辑状态下发送短信模板
                                editeContent = newSmsContent(sendsmsmodel.getTemp());
                                conEditDialog.show();
                            }
                        });
                    } else {
                        holder.sms_txt_ediet.setVisibility(View.GONE);
                    }
                    // Stores the filled-in text and shows confirmDialog; the activity's onClick
                    // sends it on confirm.
                    holder.sms_txt_send.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            sendSmsContent = newSmsContent(sendsmsmodel.getTemp());
                            confirmDialog.show();
                        }
                    });
                    // setOnClickListener replaces the listener set above, so this one is what
                    // runs; it also records sendSmsModele, whose id SendSmsEdite puts in the
                    // "smsId" extra.
                    if (sendsmsmodel.getUpdateFlat() == 1) {
                        holder.sms_txt_ediet.setVisibility(View.VISIBLE);
                        holder.sms_txt_ediet.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                sendSmsModele = sendsmsmodel;
                                editeContent = newSmsContent(sendsmsmodel.getTemp());
                                conEditDialog.show();
                            }
                        });
                    } else {
                        holder.sms_txt_ediet.setVisibility(View.GONE);
                    }

                    // deleteFlag 1 shows the delete button and its divider; the click stores the
                    // model for SendSmsDelete.
                    if (sendsmsmodel.getDeleteFlag() == 1) {
                        holder.sms_txt_delete.setVisibility(View.VISIBLE);
                        holder.deleteDivider.setVisibility(View.VISIBLE);
                        holder.sms_txt_delete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                sendSmsModele = sendsmsmodel;
                                conDeleteDialog.show();
                            }
                        });
                    } else {
                        holder.sms_txt_delete.setVisibility(View.GONE);
                        holder.deleteDivider.setVisibility(View.GONE);
                    }
                }

                // A template with a url overrides the choices above whatever smsStatus is: fixed
                // title, location row labeled with smsType, system tag shown, delete hidden;
                // tapping the location row opens WebActivity on that url.
                final String url = sendsmsmodel.getUrl();
                if (!TextUtils.isEmpty(url)) {
                    holder.new_temp_title.setText("情景指引短信");
                    holder.showLocationView.setVisibility(View.VISIBLE);
                    holder.systemp.setVisibility(View.VISIBLE);
                    holder.sms_txt_delete.setVisibility(View.GONE);
                    holder.deleteDivider.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(sendsmsmodel.getSmsType())) {
                        holder.showLocationTextView.setText(sendsmsmodel.getSmsType());
                    }
                    if (!TextUtils.isEmpty(sendsmsmodel.getTemp())) {
                        holder.text_sms_content.setText(newSmsContent(sendsmsmodel.getTemp()));
                    }

                    holder.showLocationView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(SmsNewTempActivity.this,
                                    WebActivity.class);
                            intent.putExtra("extra_url", url);
                            // FLAG_ACTIVITY_NEW_TASK starts WebActivity in a new task instead of
                            // on this activity's back stack.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    });
                }
            }
            return convertView;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Drops queued newData or noData messages so they cannot update the adapter after the
            // activity is gone.
            handler.removeCallbacksAndMessages(null);
        }
        conEditDialogDiss();
        conDeleteDialogDiss();
        conCopyDialogDiss();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
        // Cancels every request started here, since all of them are tagged with nnid.
        OkHttpUtils.getInstance().cancelTag(nnid);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.newSmsTemp:
            case R.id.newSmsTemp_ll:
                Intent i = new Intent(this, NewSmsTemplateActivity.class);
                i.putExtra("cityId", cityId);
                i.putExtra("prodType", proType);
                i.putExtra("portCode", portCode);
                i.putExtra("phonenumber", PhoneNumber);
                i.putExtra("userPlatform", userPlatform);
                i.putExtra("sendsmshint", SendSmsHint);
                i.putExtra("AddrTo", AddrTo);
                if (!TextUtils.isEmpty(orderId)) {
                    i.putExtra("orderId", orderId);
                }
                // onActivityResult reloads the list when this screen returns data.
                startActivityForResult(i, SmsNewTempActivityResultRequestCode);
                break;

            case R.id.tv_alert_cancel:
                confirmDialog.cancel();
                break;
            case R.id.tv_alert_confirm:
                confirmDialog.cancel();
                // The hint is joined with one space, e.g. content "On my way" and hint "Reply 1"
                // are sent as "On my way Reply 1".
                if (!TextUtils.isEmpty(SendSmsHint)) {
                    sendSmsRequest(sendSmsContent + " " + SendSmsHint);
                } else {
                    sendSmsRequest(sendSmsContent);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Confirming opens the editor with the filled-in text, the template id and the order data; its
     * result reloads the list through onActivityResult.
     */
    private View.OnClickListener SendSmsEdite = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_alert_cancel:
                    SmsNewTempActivity.this.conEditDialogDiss();
                    break;
                case R.id.tv_alert_confirm:
                    SmsNewTempActivity.this.conEditDialogDiss();
                    Intent intent = new Intent(SmsNewTempActivity.this, SmsEditTempActity.class);
                    intent.putExtra("phonenumber", PhoneNumber);
                    intent.putExtra("userPlatform", userPlatform);
                    intent.putExtra("addrto", AddrTo);
                    if (!TextUtils.isEmpty(orderId)) {
                        intent.putExtra("orderId", orderId);
                    }
                    intent.putExtra("content", editeContent);
                    intent.putExtra("smsId", sendSmsModele.getId());
                    intent.putExtra("sendsmshint", SendSmsHint);
                    startActivityForResult(intent, SmsNewTempActivityResultRequestCode);
                    break;
            }
        }
    };

    /**
     * Confirmed delete removes the row from dataList, then from the local database, then asks the
     * server; the loading dialog shown here is closed in SendSmsDeleteSms's callbacks.
     */
    private View.OnClickListener SendSmsDelete = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_alert_cancel:
                    SmsNewTempActivity.this.conDeleteDialogDiss();
                    break;
                case R.id.tv_alert_confirm:
                    SmsNewTempActivity.this.conDeleteDialogDiss();
                    loadingDialog.show();
                    if (sendSmsModele != null) {
                        // remove matches the instance stored in sendSmsModele, which is the model
                        // taken from dataList when its row was bound.
                        dataList.remove(sendSmsModele);
                        adapter.notifyDataSetChanged();
                    }
                    SmsTemDao.getInstance(getApplicationContext()).removeSMSid(sendSmsModele.getId());
                    SendSmsDeleteSms(sendSmsModele.getId());
                    break;
            }
        }
    };

    /**
     * Confirm puts copyContent on the clipboard as plain text, or shows a toast when it is empty;
     * the dialog closes in both cases.
     */
    private View.OnClickListener SendSmsCopy = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_alert_cancel:
                    SmsNewTempActivity.this.conCopyDialogDiss();
                    break;
                case R.id.tv_alert_confirm:
                    if (!TextUtils.isEmpty(copyContent)) {
                        mClipData = ClipData.newPlainText("Simple test", copyContent);
                        mClipboardManager.setPrimaryClip(mClipData);
                    } else {
                        ToastUtil.showShort("无复制内容");
                    }
                    SmsNewTempActivity.this.conCopyDialogDiss();
                    break;
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row shows text with placeholders already filled in, so what is copied or returned is
        // the final message, trimmed.
        TextView txtvSmsContent = (TextView) view.findViewById(R.id.text_sms_content);
        copyContent = txtvSmsContent.getText().toString().trim();
        if (smsStatus == 0) {
            conCopyDialog.show();
        } else if (smsStatus == 1) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("result", copyContent);
            // The result code is the request-code constant, not RESULT_OK.
            setResult(SmsNewTempActivityResultRequestCode, resultIntent);
            finish();
        }
    }

    /**
     * Each placeholder is replaced by its value or removed when the value is empty;
     * quoteReplacement keeps $ and \ in values literal. Example: "Hi ${USER}, ${DRIVER} here,
     * going to ${ADDR}" with user "Ann", name "Wang" and empty AddrTo gives "Hi Ann, W here, going
     * to ".
     */
    public String newSmsContent(String temp) {
        String content = temp;
        if (content.contains("${USER}")) {
            if (TextUtils.isEmpty(userPlatform)) {
                content = content.replaceAll(sendSmSUser, "");
            } else {
                content = content.replaceAll(sendSmSUser, Matcher.quoteReplacement(userPlatform));
            }
        }
        if (content.contains("${DRIVER}")) {
            if (TextUtils.isEmpty(DriverName)) {
                content = content.replaceAll(sendSmSDriver, "");
            } else {
                content = content.replaceAll(sendSmSDriver, Matcher.quoteReplacement(DriverName));
            }
        }
        if (content.contains("${ADDR}")) {
            if (TextUtils.isEmpty(AddrTo)) {
                content = content.replaceAll(sendSmSAddr, "");
            } else {
                content = content.replaceAll(sendSmSAddr, Matcher.quoteReplacement(AddrTo));
            }
        }
        if (content.contains("${POSITION}")) {
            if (TextUtils.isEmpty(startPosition)) {
                content = content.replaceAll(sendSmSPosition, "");
            } else {
                content = content.replaceAll(sendSmSPosition, Matcher.quoteReplacement(startPosition));
            }
        }
        return content;
    }

    /**
     * On success the order id is recorded in DriverContactDao and a DriverContactModel with
     * smsCode 1 is posted on EventBus for subscribers elsewhere; on error only the server message
     * is shown.
     */
    public void sendSmsRequest(String content) {
        Map<String, String> mparams = new HashMap<>();
        mparams.put("targetPhone", PhoneNumber);
        mparams.put("content", content);
        mparams.put("orderId", orderId);
        NetUtils.getInstance().post(CarAPI.SENDSMS, mparams, nnid,
                new CommonCallback<CommonBean>(true, this) {
                    @Override
                    public void onSuccess(CommonBean str) {
                        ToastUtil.showShort(getString(R.string.sendsms_scuess));
                        DriverContactDao.getInstance().insertOrderId(orderId);
                        DriverContactModel driverContactModel = new DriverContactModel();
                        driverContactModel.setOrderId(orderId);
                        driverContactModel.setSmsCode(1);
                        EventBus.getDefault().post(driverContactModel);
                    }

                    @Override
                    public void onError(int code, Exception e, String msg) {
                        ToastUtil.showShort(msg);
                    }
                });
    }

    /**
     * Does nothing when the dialog is null or hidden, so onDestroy and the listeners can call
     * these dismiss helpers unconditionally.
     */
    public void conEditDialogDiss() {
        if (conEditDialog != null && conEditDialog.isShowing()) {
            conEditDialog.cancel();
        }
    }

    public void conDeleteDialogDiss() {
        if (conDeleteDialog != null && conDeleteDialog.isShowing()) {
            conDeleteDialog.cancel();
        }
    }


    public void conCopyDialogDiss() {
        if (conCopyDialog != null && conCopyDialog.isShowing()) {
            conCopyDialog.cancel();
        }
    }

    /**
     * Only tells the server to delete; the row and local database entry are already gone, and
     * neither outcome restores them.
     */
    public void SendSmsDeleteSms(String id) {
        Map<String, String> mparams = new HashMap<>();
        mparams.put("smsId", id);
        NetUtils.getInstance().post(CarAPI.DeleteSmsTemp, mparams, nnid,
                new CommonCallback<CommonBean>(false, this) {
                    @Override
                    public void onSuccess(CommonBean o) {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.cancel();
                        }
                        ToastUtil.showShort(o.getMsg());
                    }

                    @Override
                    public void onError(int code, Exception e, String msg) {
                        ToastUtil.showShort(msg);
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.cancel();
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result from either child screen that carries data clears the list and reloads from
        // the server; resultCode is not checked, and a result without data leaves the list as is.
        switch (requestCode) {
            case SmsNewTempActivityResultRequestCode:
                if (data != null) {
                    dataList.clear();
                    adapter.notifyDataSetChanged();
                    infoSmsInfo();
                }
                break;
        }
    }
}
