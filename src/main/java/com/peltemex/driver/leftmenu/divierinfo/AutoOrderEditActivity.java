/*
 * Lets a driver edit automatic order-grabbing preferences: order type, weekdays, time window,
 * service range, order matching, same-day orders and round-trip combined orders. Each setting has
 * a row that opens a selection dialog. The chosen item's code is stored in a String field, its
 * label is shown in a TextView, and a position field remembers the choice so the dialog reopens on
 * it. onCreate builds views and dialogs, fills the label and code lists, and only then reads the
 * incoming QueryAutoGrabModel, because initData looks labels up by index in those lists. The
 * confirm button checks the required codes, packs them into a JSON string and posts it; on success
 * the response goes out on EventBus and the screen closes.
 */
package com.peltemex.driver.leftmenu.divierinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.base.BaseFragmentActivity;
import com.peltemex.driver.models.AutoGrabSelectModel;
import com.peltemex.driver.models.QueryAutoGrabModel;
import com.peltemex.driver.models.UpdateAutoGrabCommitModel;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.okhttp.CommonCallback;
import com.peltemex.driver.okhttp.NetUtils;
import com.peltemex.driver.utils.LogUtil;
import com.peltemex.driver.utils.SortUtils;
import com.peltemex.driver.utils.StringUtil;
import com.peltemex.driver.utils.ToastUtil;
import com.peltemex.driver.utils.WeakHandler;
import com.peltemex.driver.views.dialog.AutoGrabSettingDialog;
import com.peltemex.driver.views.dialog.AutoGrabWeekSettingDialog;
import com.peltemex.driver.views.dialog.AutoTimeSettingDialog;
import com.zhy.http.okhttp.OkHttpUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 抢单编辑设置
 */
public class AutoOrderEditActivity extends BaseFragmentActivity implements View.OnClickListener
{

    /**
     * Confirm button. It is disabled once the update request is sent and enabled again in both the
     * success and error callbacks.
     */
    private Button autoGrabButton;

    /**
     * Order-type dialog. initUnlimitDialog gives its adapter unlimitlist, and unlimitOnItemClick
     * handles taps.
     */
    private AutoGrabSettingDialog autoGrabSettingDialog;

    private AutoGrabSettingDialog autoGrabAddressSettingDialog;

    private AutoGrabSettingDialog autoGrabOrderSettingDialog;

    private AutoGrabSettingDialog combOrderSettingDialog;

    private AutoTimeSettingDialog autoTimeSettingDialog;

    private AutoGrabWeekSettingDialog weekSettingDialog;

    private AutoGrabSettingDialog autoSameTodaySettingDialog;

    private TextView timeSetting;

    private TextView unlimitedSetting;

    private TextView mCombOrderTv;

    /**
     * Code sent as grab_type. It is taken from typeList, the code array, not from the displayed
     * label.
     */
    private String unlimitString;

    /**
     * Comma-separated 1-based weekday numbers such as "1,3,5". The week dialog's check map uses
     * 0-based string keys, so values are shifted by one in each direction.
     */
    private String weekSettinString;

    /**
     * Time window as selected, such as "start-end". Any "次日" marker is removed only when the
     * request is built.
     */
    private String autoTimeSetting;

    private TextView placeSetting;

    private TextView orderTextSetting;

    private TextView weekSetting;

    private String addressSetting;

    private String orderSetting;

    private String combOrderSetting;

    private String sameDaySetting;

    private TextView orderAutoSameDaySetting;


    /**
     * Label lists (AutoGrabSelectModel) feed the dialogs. Each is index-parallel to a String code
     * list below, so a tapped position reads the label from one list and the code from the other.
     */
    private List<AutoGrabSelectModel> unlimitlist = new ArrayList<>();
    private List<AutoGrabSelectModel> Weeklist = new ArrayList<>();
    private List<AutoGrabSelectModel> addressTypelist = new ArrayList<>();

    private List<AutoGrabSelectModel> sameDayList = new ArrayList<>();

    private List<AutoGrabSelectModel> OrderTypelist = new ArrayList<>();
    private List<AutoGrabSelectModel> combOrderlist = new ArrayList<>();

    /**
     * Code lists filled from string arrays by initAllTypeList. Position i here must describe the
     * same choice as position i in the matching label list.
     */
    private List<String> typeList = new ArrayList<>();

    private List<String> weektypeList = new ArrayList<>();

    private List<String> addressTypeList = new ArrayList<>();

    private List<String> OrderTypeList = new ArrayList<>();

    private List<String> sameTypeList = new ArrayList<>();

    private List<String> combOrderCodeList = new ArrayList<>();

    private TextView same_day_details;

    /**
     * Used only to post the delayed reopening of the time dialog.
     */
    WeakHandler handler;

    {
        handler = new WeakHandler();
    }

    /**
     * -1 means nothing is selected yet. A dialog is preselected before showing only when its
     * position is not -1.
     */
    private int positionUnlimit = -1;
    private int positionAddress = -1;
    private int positionOrder = -1;
    private int sameDayPosition = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_auto_order_edit);
        // initView must run first because it constructs the dialogs whose adapters initDialog and
        // initAllList fill.
        initView();
        initDialog();
        initAllList();
        initAllTypeList();
        // Runs after both list builders because initTypePosition indexes the label lists by the
        // position found in the code arrays.
        initData(getIntent());
        weekSettingDialog.setConfirmMsg(GrabWeekSettingOnClick);
    }

    /**
     * Shows the time dialog. onClick posts it with a 500 ms delay after the dialog has been
     * confirmed once.
     */
    Runnable runnable = new Runnable()
    {
        @Override
        public void run()
        {
            autoTimeSettingDialog.show();
        }
    };

    /**
     * Copies every saved field from the QueryAutoGrabModel extra and fills each label. Without the
     * extra, all codes stay null, and the labels keep their layout text.
     */
    private void initData(Intent intent)
    {
        if (intent.hasExtra("QueryAutoGrabModel"))
        {
            QueryAutoGrabModel model = (QueryAutoGrabModel) intent.getSerializableExtra("QueryAutoGrabModel");
            unlimitString = model.getData().getGrab_type();
            weekSettinString = model.getData().getGrab_weekly();
            autoTimeSetting = model.getData().getGrab_time();
            addressSetting = model.getData().getGrab_address_km();
            orderSetting = model.getData().getGrab_order_type();
            sameDaySetting = model.getData().getToday_flag();
            combOrderSetting = model.getData().getGrab_group_order();
            if (!TextUtils.isEmpty(weekSettinString))
            {
                String week_setting = weekSettinString;

                String[] weekstring = getResources().getStringArray(R.array.autograbweeksetting);
                StringBuffer stringBuffer = new StringBuffer();

                // Multi-day path. Example: "5,1,3" becomes "513", then [4,0,2], sorted to [0,2,4].
                // The map gets keys "0","2","4", and the label joins weekstring[0], [2] and [4]
                // with commas, dropping the last one.
                if (week_setting.contains(","))
                {
                    week_setting = week_setting.replaceAll(",", "");

                    int[] ints = new int[week_setting.length()];

                    for (int i = 0; i < week_setting.length(); i++)
                    {
                        // Each day is parsed from a single character, so only the digits 1–9 fit.
                        // Subtracting 1 turns the day number into an array index.
                        ints[i] = Integer.parseInt(String.valueOf(week_setting.charAt(i))) - 1;
                    }


                    ints = SortUtils.insertSort(ints);

                    Map<String, Boolean> map = new HashMap<>();
                    for (int i = 0; i < ints.length; i++)
                    {
                        map.put(String.valueOf(ints[i]), true);
                    }
                    // Seeds the dialog's checked state so reopening it shows the saved days.
                    if (weekSettingDialog != null) weekSettingDialog.setMapDatas(map);

                    for (int i = 0; i < ints.length; i++)
                    {
                        stringBuffer.append(weekstring[ints[i]] + ",");
                    }

                    String weekString = stringBuffer.toString();
                    weekSetting.setText(weekString.substring(0, weekString.length() - 1));

                }
                else if (weekSettinString.length() == 1)
                {

                    // Single-day path: "3" selects weekstring[2] and checks key "2". A longer
                    // value without a comma matches neither branch and leaves the label unchanged.
                    weekSetting.setText(weekstring[Integer.parseInt(weekSettinString) - 1]);
                    Map<String, Boolean> map = new HashMap<>();
                    map.put(String.valueOf(Integer.parseInt(weekSettinString) - 1), true);
                    if (weekSettingDialog != null) weekSettingDialog.setMapDatas(map);
                }

            }
            else
            {
                weekSetting.setText("未设置");
            }
            if (!TextUtils.isEmpty(unlimitString))
            {
                // Index 0 routes initTypePosition to the order-type fields. The saved code is
                // matched against the code array, and the label comes from unlimitlist at the same
                // position.
                initTypePosition(R.array.unlimitedAotoOrderTyep, unlimitString, 0);
            }
            else
            {
                unlimitedSetting.setText("未设置");
            }
            if (!TextUtils.isEmpty(addressSetting))
            {
                initTypePosition(R.array.auto_grab_address_setting, addressSetting, 1);
            }
            else
            {
                placeSetting.setText("未设置");
            }
            if (!TextUtils.isEmpty(orderSetting))
            {
                initTypePosition(R.array.auto_grab_order_load_setting, orderSetting, 2);
            }
            else
            {
                orderTextSetting.setText("未设置");
            }

            if (!TextUtils.isEmpty(sameDaySetting))
            {
                initTypePosition(R.array.same_order, sameDaySetting, 3);
            }
            else
            {
                // With no saved same-day code, the explanatory text is hidden as well as the label
                // being reset.
                orderAutoSameDaySetting.setText("未设置");
                same_day_details.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(autoTimeSetting))
            {
                // Builds "0:00" to "23:00" so a list position can be found for the saved start
                // hour.
                List<String> strings = new ArrayList<>();
                for (int i = 0; i < 24; i++)
                {
                    strings.add(i + ":00");
                }
                if (autoTimeSetting.contains("-"))
                {
                    // Example: "8:00-18:00" gives st = "8:00", which matches i = 8. This marks the
                    // dialog as newOpen at position 8. If nothing matches, newOpen is left as it
                    // was.
                    String st = autoTimeSetting.substring(0, autoTimeSetting.indexOf("-"));
                    for (int i = 0; i < strings.size(); i++)
                    {
                        if (!TextUtils.isEmpty(st) && (st.equals(strings.get(i))))
                        {
                            autoTimeSettingDialog.newOpen = true;
                            autoTimeSettingDialog.selectedItemPosition = i;
                        }
                    }
                }
                // The label uses StringUtil.GabTimeSetting's formatting of the raw value, not the
                // raw value itself.
                timeSetting.setText(StringUtil.GabTimeSetting(autoTimeSetting));
            }
            else
            {
                timeSetting.setText("未设置");
            }
            // An empty value or "1" means accept, at position 0. Any other value means reject, at
            // position 1, so the dialog preselects to match.
            if (TextUtils.isEmpty(combOrderSetting) || "1".equals(combOrderSetting))
            {
                combOrderPosition = 0;
                mCombOrderTv.setText("接受(默认)");
            }
            else
            {
                mCombOrderTv.setText("不接受");
                combOrderPosition = 1;
            }

        }
    }

    /**
     * Looks up each row, constructs each selection dialog with its title, and routes row taps to
     * this activity's onClick and item taps to the matching listener. The label TextViews are
     * looked up last.
     */
    public void initView()
    {
        RelativeLayout unlimitedAotoOrder = (RelativeLayout) findViewById(R.id.unlimited_aoto_order_rl);
        autoGrabButton = (Button) findViewById(R.id.auto_grab_button);
        autoGrabSettingDialog = new AutoGrabSettingDialog(this);
        autoGrabSettingDialog.setItemListener(unlimitOnItemClick);
        autoGrabSettingDialog.setTitle("请选择订单类型");
        unlimitedAotoOrder.setOnClickListener(this);
        RelativeLayout weekOrderRl = (RelativeLayout) findViewById(R.id.repeat_aoto_order_setting_rl);
        weekOrderRl.setOnClickListener(this);
        weekSettingDialog = new AutoGrabWeekSettingDialog(this);
        orderAutoSameDaySetting = (TextView) findViewById(R.id.order_auto_same_day_Setting);// 抢当日订单设置
        same_day_details = (TextView) findViewById(R.id.same_day_details);// 抢单当日 说明
        autoTimeSettingDialog = new AutoTimeSettingDialog(this);
        autoTimeSettingDialog.setConfirmMsg(AutoTimeSettingnClick);
        RelativeLayout timeSettingRl = (RelativeLayout) findViewById(R.id.timeSettingRl);
        timeSettingRl.setOnClickListener(this);
        autoGrabAddressSettingDialog = new AutoGrabSettingDialog(this);
        autoGrabAddressSettingDialog.setTitle("请选择服务范围");
        RelativeLayout place_aoto_order_setting_rl = (RelativeLayout) findViewById(R.id.place_aoto_order_setting_rl);
        place_aoto_order_setting_rl.setOnClickListener(this);
        autoGrabAddressSettingDialog.setItemListener(AddressOnItemClick);
        autoGrabOrderSettingDialog = new AutoGrabSettingDialog(this);
        autoGrabOrderSettingDialog.setTitle("请选择订单匹配");
        RelativeLayout order_aoto_order_setting_rl = (RelativeLayout) findViewById(R.id.order_aoto_order_setting_rl);
        order_aoto_order_setting_rl.setOnClickListener(this);
        autoGrabOrderSettingDialog.setItemListener(OrderOnItemClick);
        autoGrabButton.setOnClickListener(this); // 确认抢单
        autoSameTodaySettingDialog = new AutoGrabSettingDialog(this);
        autoSameTodaySettingDialog.setTitle("抢当天订单");
        RelativeLayout order_auto_same_day_setting_rl = (RelativeLayout) findViewById(R.id.order_auto_same_day_setting_rl);
        order_auto_same_day_setting_rl.setOnClickListener(this);
        autoSameTodaySettingDialog.setItemListener(SameDayOnItemClick);
        // 组合单+是否接受往返设置
        combOrderSettingDialog = new AutoGrabSettingDialog(this);
        combOrderSettingDialog.setTitle("请选择是否接受往返组合单");
        RelativeLayout comb_order_aoto_order_rl = (RelativeLayout) findViewById(R.id.comb_order_auto_order_rl);
        comb_order_aoto_order_rl.setOnClickListener(this);
        combOrderSettingDialog.setItemListener(combOrderOnItemClick);
        weekSetting = (TextView) findViewById(R.id.weekSetting);
        timeSetting = (TextView) findViewById(R.id.timeSetting);
        unlimitedSetting = (TextView) findViewById(R.id.unlimitedSetting);
        placeSetting = (TextView) findViewById(R.id.placeSetting);
        orderTextSetting = (TextView) findViewById(R.id.orderSetting);
        mCombOrderTv = (TextView) findViewById(R.id.tv_comb_order);
    }

    // 无限制
    private AdapterView.OnItemClickListener unlimitOnItemClick = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l)
        {
            // Dismisses the dialog, then records the position, the code from typeList and the
            // label from unlimitlist. Both lists must have an entry at that position.
            autoGrabSettingDialogDissMiss();
            positionUnlimit = position;
            unlimitString = typeList.get(position);
            unlimitedSetting.setText(unlimitlist.get(position).getSelectItem());
        }
    };

    // 组合单
    private int combOrderPosition = 0;
    private AdapterView.OnItemClickListener combOrderOnItemClick = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l)
        {
            combOrderSettingDialogDissMiss();
            combOrderPosition = position;
            // The code list for this setting is filled from the same_order array in
            // initAllTypeList.
            combOrderSetting = combOrderCodeList.get(position);
            String combOrderString = combOrderlist.get(position).getSelectItem();
            // Any label that does not contain "不接受" is shown as the default accept text.
            if (!combOrderString.contains("不接受"))
            {
                combOrderString = "接受(默认)";
            }
            mCombOrderTv.setText(combOrderString);
        }
    };

    // 接单设置
    private AdapterView.OnItemClickListener OrderOnItemClick = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l)
        {
            // Stores the matching code from OrderTypeList and shows the label from OrderTypelist
            // at the tapped position.
            AutoOrderSettingDialogDiss();
            positionOrder = position;
            orderSetting = OrderTypeList.get(position);
            orderTextSetting.setText(OrderTypelist.get(position).getSelectItem());
        }
    };

    // 服务范围
    private AdapterView.OnItemClickListener AddressOnItemClick = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l)
        {
            AutoGrabAddressSettingDialogDiss();
            positionAddress = position;
            // Stores the range code from addressTypeList and shows the label from addressTypelist
            // at the same position.
            addressSetting = addressTypeList.get(position);
            placeSetting.setText(addressTypelist.get(position).getSelectItem());
        }
    };

    // 抢单当日设置
    private AdapterView.OnItemClickListener SameDayOnItemClick = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l)
        {
            autoSameTodaySettingDialogDissMiss();
            sameDayPosition = position;
            sameDaySetting = sameTypeList.get(position);
            // Position 1 hides the same-day explanation and every other position shows it.
            // initTypePosition applies the same rule when loading saved data.
            if (position == 1)
            {
                same_day_details.setVisibility(View.GONE);
            }
            else
            {
                same_day_details.setVisibility(View.VISIBLE);
            }
            orderAutoSameDaySetting.setText(sameDayList.get(position).getSelectItem());
        }
    };

    private AdapterView.OnClickListener GrabWeekSettingOnClick = new AdapterView.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Only the dialog's commit button rebuilds the weekday value; other clicks in the
            // dialog are ignored here.
            if (v.getId() == R.id.cimmit)
            {
                weekSettinString = "";
                StringBuffer stringBuffer = new StringBuffer();
                // Turns each checked 0-based key into a 1-based number. When the map has exactly
                // one entry, no separator is added. Entries follow HashMap order, so the stored
                // string need not be ascending; only the display is sorted.
                if (weekSettingDialog.adapter != null && weekSettingDialog.adapter.getCheckMap().size() > 0)
                {
                    for (Map.Entry<String, Boolean> entry : weekSettingDialog.adapter.getCheckMap().entrySet())
                    {
                        if (entry.getValue())
                        {
                            if (weekSettingDialog.adapter.getCheckMap().size() == 1)
                            {
                                stringBuffer.append(String.valueOf(Integer.parseInt(entry.getKey()) + 1));
                            }
                            else
                            {
                                stringBuffer.append(String.valueOf(Integer.parseInt(entry.getKey()) + 1) + ",");
                            }
                        }
                    }
                }

                weekSettinString = stringBuffer.toString();
                // Example: keys "0" and "2" checked give "1,3,", which is 4 characters long, so
                // the trailing comma is removed to give "1,3".
                if (weekSettinString.length() > 3)
                {
                    weekSettinString = weekSettinString.substring(0, weekSettinString.length() - 1);
                }
                autoGrabWeekSettingDialogDissMiss();

                // Shows the new weekday label using the same decoding that initData applies to
                // saved values.
                WeekSettinInfoScuess(weekSettinString, weekSetting);
            }
        }
    };
    /**
     * Stays true until the time dialog is first confirmed. After that, reopening it goes through
     * the delayed runnable.
     */
    private boolean autoTimeDialogOpen = true;
    private View.OnClickListener AutoTimeSettingnClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            if (v.getId() == R.id.cimmit)
            {
                autoTimeDialogOpen = false;
                // The label below shows the dialog's raw selection, unlike initData, which formats
                // it through StringUtil.GabTimeSetting.
                autoTimeSetting = autoTimeSettingDialog.getSelectTime();
                AutoTimeSettingDialogDiss();
                timeSetting.setText(autoTimeSetting);
            }
        }
    };

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Cancels any request tagged with nnid so the update callback does not act on a destroyed
        // activity.
        OkHttpUtils.getInstance().cancelTag(nnid);
        // Dismisses the open dialogs, since a dialog still showing when its activity is destroyed
        // leaks its window.
        autoGrabSettingDialogDissMiss();
        autoGrabWeekSettingDialogDissMiss();
        AutoTimeSettingDialogDiss();
        AutoGrabAddressSettingDialogDiss();
        AutoOrderSettingDialogDiss();
        autoSameTodaySettingDialogDissMiss();
    }


    /**
     * Each dismiss helper checks for null and for showing, so it can be called at any time,
     * including from onDestroy.
     */
    public void combOrderSettingDialogDissMiss()
    {
        if (combOrderSettingDialog != null)
        {
            if (combOrderSettingDialog.isShowing())
            {
                combOrderSettingDialog.dismiss();
            }
        }
    }

    public void autoGrabSettingDialogDissMiss()
    {
        if (autoGrabSettingDialog != null)
        {
            if (autoGrabSettingDialog.isShowing())
            {
                autoGrabSettingDialog.dismiss();
            }
        }
    }

    public void autoGrabWeekSettingDialogDissMiss()
    {
        if (weekSettingDialog != null)
        {
            if (weekSettingDialog.isShowing())
            {
                weekSettingDialog.dismiss();
            }
        }
    }


    public void autoSameTodaySettingDialogDissMiss()
    {
        if (autoSameTodaySettingDialog != null)
        {
            if (autoSameTodaySettingDialog.isShowing())
            {
                autoSameTodaySettingDialog.dismiss();
            }
        }
    }

    /**
     * Handles every row tap and the confirm button, dispatching on the view id.
     */
    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.unlimited_aoto_order_rl)
        {
            if (positionUnlimit != -1)
            {
                autoGrabSettingDialog.setSelected(positionUnlimit);
            }
            autoGrabSettingDialog.show();

        }
        else if (v.getId() == R.id.repeat_aoto_order_setting_rl) // 周设置
        {
            weekSettingDialog.show();
        }
        else if (v.getId() == R.id.timeSettingRl)
        {
            // newOpen is set by initData when the saved start hour matched a list entry.
            // getNextShow is passed that position before the dialog opens.
            if (autoTimeSettingDialog.newOpen)
            {
                autoTimeSettingDialog.getNextShow(autoTimeSettingDialog.selectedItemPosition);
                if (autoTimeDialogOpen)
                {
                    autoTimeSettingDialog.show();
                }
                else
                {
                    // After a confirm, the reopen waits 500 ms on the handler instead of showing
                    // at once.
                    handler.postDelayed(runnable, 500);
                }
            }
            else
            {
                autoTimeSettingDialog.show();
            }

        }
        else if (v.getId() == R.id.place_aoto_order_setting_rl)
        {
            if (positionAddress != -1)
            {
                autoGrabAddressSettingDialog.setSelected(positionAddress);
            }
            autoGrabAddressSettingDialog.show();
        }
        else if (v.getId() == R.id.order_aoto_order_setting_rl) // 订单匹配
        {
            if (positionOrder != -1)
            {
                autoGrabOrderSettingDialog.setSelected(positionOrder);
            }
            autoGrabOrderSettingDialog.show();

        }
        else if (v.getId() == R.id.order_auto_same_day_setting_rl) // 抢单当日
        {
            if (sameDayPosition != -1)
            {
                autoSameTodaySettingDialog.setSelected(sameDayPosition);
            }
            autoSameTodaySettingDialog.show();
        }
        else if (R.id.comb_order_auto_order_rl == v.getId())
        {
            //组合单
            LogUtil.d(" combOrderSetting :  " + combOrderSetting);
            // Preselects unconditionally, because combOrderPosition starts at 0 rather than -1.
            combOrderSettingDialog.setSelected(combOrderPosition);
            combOrderSettingDialog.show();
        }
        else if (v.getId() == R.id.auto_grab_button)   // 确认抢单
        {
            // Checks run in a fixed order and stop at the first empty code with a toast. The
            // weekday value and the combined-order code are not checked.
            if (TextUtils.isEmpty(unlimitString))
            {
                ToastUtil.showShort("请设置接单类型");
                return;
            }
            if (TextUtils.isEmpty(autoTimeSetting))
            {
                ToastUtil.showShort("请设置接单时间");
                return;
            }
            if (TextUtils.isEmpty(addressSetting))
            {
                ToastUtil.showShort("请设置服务范围");
                return;
            }
            if (TextUtils.isEmpty(orderSetting))
            {
                ToastUtil.showShort("请设置匹配类型");
                return;
            }
            if (TextUtils.isEmpty(sameDaySetting))
            {
                ToastUtil.showShort("请抢当天订单类型");
                return;
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("grab_weekly", weekSettinString);
            // Strips the "次日" marker from the time window before sending.
            if (autoTimeSetting.contains("次日"))
            {
                jsonObject.put("grab_time", autoTimeSetting.replace("次日", ""));
            }
            else
            {
                jsonObject.put("grab_time", autoTimeSetting);
            }

            jsonObject.put("grab_type", unlimitString);
            jsonObject.put("grab_address_km", addressSetting);
            jsonObject.put("grab_order_type", orderSetting);
            jsonObject.put("today_flag", sameDaySetting);
            jsonObject.put("grab_group_order", combOrderSetting);
            // All values are sent as one JSON string in the request's update parameter.
            UpdateAutoGrabCommit(jsonObject.toJSONString());
            // Disabled right after the request starts; both callbacks enable it again.
            btnEnable(false, autoGrabButton);
        }
    }

    /**
     * Turns each string in the array into a label model, appends it to unlimitlist and hands the
     * list to the order-type adapter.
     */
    public void initUnlimitDialog(int data)
    {
        String[] unlimitStrings = getResources().getStringArray(data);
        for (int i = 0; i < unlimitStrings.length; i++)
        {
            AutoGrabSelectModel autoGrabSelectModel = new AutoGrabSelectModel();
            autoGrabSelectModel.setSelectItem(unlimitStrings[i]);
            unlimitlist.add(autoGrabSelectModel);
        }
        autoGrabSettingDialog.autoGrabSettingAdapter.setData(unlimitlist);
    }

    /**
     * Appends the array's labels to unlimitlist without passing the list to any adapter.
     */
    public void initWeekDialogSetting(int data)
    {
        String[] unlimitStrings = getResources().getStringArray(data);
        for (int i = 0; i < unlimitStrings.length; i++)
        {
            AutoGrabSelectModel autoGrabSelectModel = new AutoGrabSelectModel();
            autoGrabSelectModel.setSelectItem(unlimitStrings[i]);
            unlimitlist.add(autoGrabSelectModel);
        }
    }


    public void initDialog()
    {
        initUnlimitDialog(R.array.unlimitedAotoOrder);
    }

    /**
     * Appends rather than replaces, so calling it twice on one list duplicates every code.
     */
    public void initTypeList(int data, List<String> typeList)
    {
        String[] typSelectString = getResources().getStringArray(data);
        for (int i = 0; i < typSelectString.length; i++)
        {
            typeList.add(typSelectString[i]);
        }
    }

    /**
     * Wraps each string of the array in an AutoGrabSelectModel and appends it to the given label
     * list.
     */
    public void initList(int data, List<AutoGrabSelectModel> list)
    {
        String[] weekSelectString = getResources().getStringArray(data);
        for (int i = 0; i < weekSelectString.length; i++)
        {
            AutoGrabSelectModel autoGrabSelectModel = new AutoGrabSelectModel();
            autoGrabSelectModel.setSelectItem(weekSelectString[i]);
            list.add(autoGrabSelectModel);

        }
    }

    /**
     * index selects the setting: 0 order type, 1 service range, 2 order matching, 3 same-day. The
     * saved code is matched against the source code array, and the matching position is used on
     * the label list. With no match, the position stays -1 and the label is unchanged.
     */
    public void initTypePosition(int source, String type, int index)
    {
        String[] sourceStrings = getResources().getStringArray(source);
        for (int i = 0; i < sourceStrings.length; i++)
        {
            if (!TextUtils.isEmpty(type) && type.equals(sourceStrings[i]))
            {
                if (index == 1)
                {
                    positionAddress = i;
                    placeSetting.setText(addressTypelist.get(i).getSelectItem());
                }
                else if (index == 2)
                {
                    positionOrder = i;
                    orderTextSetting.setText(OrderTypelist.get(i).getSelectItem());
                }
                else if (index == 0)
                {
                    positionUnlimit = i;
                    unlimitedSetting.setText(unlimitlist.get(i).getSelectItem());
                }
                else if (index == 3)
                {
                    sameDayPosition = i;
                    orderAutoSameDaySetting.setText(sameDayList.get(i).getSelectItem());
                    // Applies the same visibility rule as SameDayOnItemClick, with position 1
                    // hiding the explanation.
                    if (sameDayPosition == 1)
                    {
                        same_day_details.setVisibility(View.GONE);
                    }
                    else
                    {
                        same_day_details.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

    }

    /**
     * Builds each label list and binds it. The week dialog receives its list through setData, and
     * the others through their adapter.
     */
    public void initAllList()
    {
        initList(R.array.autograbweeksetting, Weeklist);
        weekSettingDialog.setData(Weeklist);
        initList(R.array.autograbplacesetting, addressTypelist);//抢单地点设置
        autoGrabAddressSettingDialog.autoGrabSettingAdapter.setData(addressTypelist);
        initList(R.array.auto_grab_order_setting, OrderTypelist);// 匹配类型
        autoGrabOrderSettingDialog.autoGrabSettingAdapter.setData(OrderTypelist);
        initList(R.array.same_order_setting, sameDayList);//抢当天订单
        autoSameTodaySettingDialog.autoGrabSettingAdapter.setData(sameDayList);
        initList(R.array.comb_order_setting, combOrderlist);//抢组合单
        combOrderSettingDialog.autoGrabSettingAdapter.setData(combOrderlist);
    }

    /**
     * Builds the code lists that parallel the label lists built in initAllList, one array per
     * setting.
     */
    public void initAllTypeList()
    {
        initTypeList(R.array.unlimitedAotoOrderTyep, typeList);
        initTypeList(R.array.autograbweeknumber, weektypeList);
        initTypeList(R.array.auto_grab_address_setting, addressTypeList);
        initTypeList(R.array.auto_grab_order_load_setting, OrderTypeList);
        initTypeList(R.array.same_order, sameTypeList);//抢当天订单
        initTypeList(R.array.same_order, combOrderCodeList);//抢组合单

    }

    public void AutoTimeSettingDialogDiss()
    {
        if (autoTimeSettingDialog != null)
        {
            if (autoTimeSettingDialog.isShowing())
            {
                autoTimeSettingDialog.dismiss();
            }
        }
    }

    public void AutoGrabAddressSettingDialogDiss()
    {
        if (autoGrabAddressSettingDialog != null)
        {
            if (autoGrabAddressSettingDialog.isShowing())
            {
                autoGrabAddressSettingDialog.dismiss();
            }
        }
    }

    public void AutoOrderSettingDialogDiss()
    {
        if (autoGrabOrderSettingDialog != null)
        {
            if (autoGrabOrderSettingDialog.isShowing())
            {
                autoGrabOrderSettingDialog.dismiss();
            }
        }
    }

    /**
     * Posts the JSON under the single key "update", tagged with nnid so onDestroy can cancel it.
     */
    public void UpdateAutoGrabCommit(String json)
    {
        Map<String, String> params = new HashMap<>();
        params.put("update", json);
        NetUtils.getInstance().post(CarAPI.UpdateAutoGrab, params,
                nnid, new CommonCallback<UpdateAutoGrabCommitModel>(true, this)
                {
                    @Override
                    public void onSuccess(UpdateAutoGrabCommitModel updateAutoGrabCommitModel)
                    {
                        // Broadcasts the server response on EventBus before closing this screen.
                        EventBus.getDefault().post(updateAutoGrabCommitModel);
                        btnEnable(true, autoGrabButton);
                        finish();
                    }

                    @Override
                    public void onError(int code, Exception e, String message)
                    {
                        // Shows the callback's message and enables the button again so the driver
                        // can retry.
                        ToastUtil.showShort(message);
                        btnEnable(true, autoGrabButton);
                    }
                });
    }

    /**
     * Decodes the 1-based weekday string the same way initData does and writes the result to
     * weekSetting. An empty string matches neither branch and leaves the label unchanged.
     */
    public void WeekSettinInfoScuess(String weekSettin, TextView textView)
    {
        String[] weekstring = getResources().getStringArray(R.array.autograbweeksetting);
        StringBuffer stringBuffer = new StringBuffer();

        if (weekSettin.contains(","))
        {
            weekSettin = weekSettin.replaceAll(",", "");

            int[] ints = new int[weekSettin.length()];

            for (int i = 0; i < weekSettin.length(); i++)
            {
                ints[i] = Integer.parseInt(String.valueOf(weekSettin.charAt(i))) - 1;
            }

            // Sorting here affects only the display order; weekSettinString keeps its original
            // order.
            ints = SortUtils.insertSort(ints);

            for (int i = 0; i < ints.length; i++)
            {
                stringBuffer.append(weekstring[ints[i]] + ",");
            }

            String weekString = stringBuffer.toString();
            weekSetting.setText(weekString.substring(0, weekString.length() - 1));
        }
        else if (weekSettin.length() == 1)
        {
            weekSetting.setText(weekstring[Integer.parseInt(weekSettin) - 1]);
        }
    }

}
