/*
 * Routes a URL string to an app screen. navigateByUrl hands http(s) strings to LinkDetailActivity
 * as web links and strings starting with "hlcar" to navigateToInner. navigateToInner parses the
 * URI, branches on host (order, driver, training) and then on path, reads query parameters such as
 * orderId, and then starts an activity, posts an EventBus event or calls
 * DetectResultContainerActivity.startA. The insurance and purchase-water routes first make a
 * network request and pick their screen in the callback. Intent launches go through
 * safeStartActivity with FLAG_ACTIVITY_NEW_TASK, so a non-Activity context works.
 */
package com.peltemex.driver.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.peltemex.driver.acitivities.CarSecureInfoActivity;
import com.peltemex.driver.acitivities.CarSecureModifyActivity;
import com.peltemex.driver.acitivities.DetectResultContainerActivity;
import com.peltemex.driver.acitivities.FragmentControlActivity;
import com.peltemex.driver.acitivities.LinkDefaultActivity;
import com.peltemex.driver.acitivities.OrderDetailsActivity;
import com.peltemex.driver.acitivities.PunchMainActivity;
import com.peltemex.driver.fragments.DriverInfoFragment;
import com.peltemex.driver.fragments.FragmentCommandMap;
import com.peltemex.driver.huolicarpooling.CarpoolOrderDetailActivity2;
import com.peltemex.driver.leftmenu.bugwater.ExchangeWaterActivity;
import com.peltemex.driver.leftmenu.bugwater.GoodsWaterDetailActivity;
import com.peltemex.driver.leftmenu.customerservicecenter.QueryDeductionAppealDetailActivity;
import com.peltemex.driver.leftmenu.customerservicecenter.QueryOrderAppealDetailActivity;
import com.peltemex.driver.leftmenu.networkcarprove.QueryDriverNetworkCredInfoActivity;
import com.peltemex.driver.models.JumpToServiceOrder;
import com.peltemex.driver.models.PurchaseWaterStatusModel;
import com.peltemex.driver.models.SecureInfoModel;
import com.peltemex.driver.msgcenter.LinkDetailActivity;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.okhttp.CommonCallback;
import com.peltemex.driver.okhttp.NetUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class HLCarLinkManager {
    /**
     * Passes the isInnerUrl check, but navigateToInner returns at once for it, so it navigates
     * nowhere.
     */
    public static final String URL_CLOSE_DIALOG = "hlcar://driver/window/close";

    /**
     * Matched as a plain prefix of the whole string, not as a parsed scheme.
     */
    private static final String SCHEME_APP = "hlcar";

    private static final String HOST_ORDER = "order";
    private static final String HOST_DRIVER = "driver";
    private static final String HOST_TRAINNING = "training";
    /**
     * The same "/list" path as the training route; the host decides which branch it belongs to.
     */
    private static final String PATH_TO_ORDER_LIST = "/list";
    private static final String PATH_TO_ORDER_DETAIL = "/detail";
    private static final String PATH_TO_ORDER_APPEAL = "/appeal/order";
    private static final String PATH_TO_DRIVER_INFO = "/info";
    private static final String PATH_TO_DEDUCTION_APPEAL = "/appeal/deduction";
    /*
    城际订单详情
     */
    private static final String PATH_TO_CARPOOL_ORDER_DETAIL = "/carpool/detail";
    private static final String PATH_TO_TRAINING_LIST = "/list";
    private static final String PATH_TO_TRAINING_CATEGORIES_LIST = "/categories/list";
    private static final String PATH_TO_INVITE_DRIVER = "/invite";
    private static final String PATH_TO_PUNCH="/clocks";
    //车险查询
    private static final String PATH_TO_CAR_SECURE = "/insurance";
    private static final String PATH_TO_PURCHASE_WATER = "/purchase/detail";

    private static final String PATH_TO_CERTIFICATE_DETAIL="/networkCred/detail";

    private static final String TAG = "HLCarLinkManager";

    /**
     * The web check runs first, then the inner check. A null, empty or unrecognised string is only
     * logged.
     */
    public static void navigateByUrl(Context context, String url) {
        if (isHttpUrl(url)) {
            Intent intent = new Intent(context, LinkDetailActivity.class);
            // The URL is trimmed only here. The prefix checks ran on the untrimmed string.
            intent.putExtra("url", url.trim());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            safeStartActivity(context, intent);
        } else if (isInnerUrl(url)) {
            navigateToInner(context, url);
        } else {
            LogUtil.e(TAG, "can not navigate url: " + url);
        }
    }

    private static boolean isHttpUrl(String url) {
        // Any string starting with "http" matches, which covers "https" as well.
        return !TextUtils.isEmpty(url) && (url.startsWith("http") || url.startsWith("https"));
    }

    private static boolean isInnerUrl(String url) {
        return !TextUtils.isEmpty(url) && url.startsWith(SCHEME_APP);
    }

    /**
     * Swallows launch failures, such as an unresolved activity, so a bad link does not crash the
     * caller.
     */
    private static void safeStartActivity(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void navigateToInner(Context context, String url) {
        // The close-window URL is consumed silently before parsing.
        if (URL_CLOSE_DIALOG.equals(url)) {
            return;
        }
        Uri uri = Uri.parse(url);
        if (uri == null) {
            toDefaultPage(context);
        } else {
            String host = uri.getHost();
            String path = uri.getPath();
            if (HOST_ORDER.equals(host)) {
                if (PATH_TO_ORDER_LIST.equals(path)) {
                    // This route starts no activity. It posts JumpToServiceOrder for whichever
                    // EventBus subscriber shows the order list.
                    EventBus.getDefault().post(new JumpToServiceOrder());
                } else if (PATH_TO_ORDER_DETAIL.equals(path)) {
                    String orderId = uri.getQueryParameter("orderId");
                    // A missing or empty orderId makes this route do nothing; it does not fall
                    // back to the default page.
                    if (!TextUtils.isEmpty(orderId)) {
                        Intent intent = new Intent(context, OrderDetailsActivity.class);
                        intent.putExtra("extra_order_id", orderId);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        safeStartActivity(context, intent);
                    }
                } else if (PATH_TO_CARPOOL_ORDER_DETAIL.equals(path)) {
                    String orderId = uri.getQueryParameter("orderId");
                    if (!TextUtils.isEmpty(orderId)) {
                        Intent intent = new Intent(context, CarpoolOrderDetailActivity2.class);
                        // The extra key here is "orderId", unlike "extra_order_id" for the plain
                        // order detail route above.
                        intent.putExtra("orderId", orderId);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        safeStartActivity(context, intent);
                    }
                } else if (PATH_TO_INVITE_DRIVER.equals(path)) {
                    String orderId = uri.getQueryParameter("orderId");
                    if (!TextUtils.isEmpty(orderId)) {
                        Bundle bundle = new Bundle();
                        bundle.putString(HlConstant.KEY_TYPE_PARAM1, orderId);
                        // startA takes no Context. The invite page receives the order id under
                        // KEY_TYPE_PARAM1.
                        DetectResultContainerActivity.startA(bundle, DetectResultContainerActivity.ResultPageType.INVITE_DRIVER_FRAGMENT);
                    }
                } else {
                    toDefaultPage(context);
                }
            } else if (HOST_DRIVER.equals(host)) {
                if (PATH_TO_CAR_SECURE.equals(path)) {
                    // The target screen is decided only after the insurance query returns.
                    navigateToCarSecure(context);
                } else if (PATH_TO_ORDER_APPEAL.equals(path)) {
                    String orderId = uri.getQueryParameter("orderId");
                    if (!TextUtils.isEmpty(orderId)) {
                        Intent intent = new Intent(context, QueryOrderAppealDetailActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // This route uses the lowercase key "orderid".
                        intent.putExtra("orderid", orderId);
                        safeStartActivity(context, intent);
                    }
                } else if (PATH_TO_DEDUCTION_APPEAL.equals(path)) {
                    String beginDateStr = uri.getQueryParameter("beginDateStr");
                    String endDateStr = uri.getQueryParameter("endDateStr");
                    // Both dates are required. If either is missing, nothing opens.
                    if (!TextUtils.isEmpty(beginDateStr) && !TextUtils.isEmpty(endDateStr)) {
                        Intent intent = new Intent(context, QueryDeductionAppealDetailActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("endDate", endDateStr);
                        intent.putExtra("beginDate", beginDateStr);
                        safeStartActivity(context, intent);
                    }
                } else if (PATH_TO_PURCHASE_WATER.equals(path)) {
                    String prodorderId = uri.getQueryParameter("prodOrderId");
                    if (!TextUtils.isEmpty(prodorderId)) {
                        // Which screen opens depends on the server's status for this product
                        // order.
                        navigateToPurchaseWater(context, prodorderId);
                    }
                }else if(PATH_TO_CERTIFICATE_DETAIL.equals(path)){  //注册证
                    Intent intent = null;
                    String type = uri.getQueryParameter("type");
                    // The values "0" and "1" build the same intent and differ only in the int
                    // "type" extra. parseInt runs only on these two literal values.
                    if ("0".equals(type)) {
                         intent = new Intent(context, QueryDriverNetworkCredInfoActivity.class);
                        intent.putExtra("type", Integer.parseInt(type));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    } else if ("1".equals(type)) {
                         intent = new Intent(context, QueryDriverNetworkCredInfoActivity.class);
                        intent.putExtra("type", Integer.parseInt(type));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    safeStartActivity(context,intent);
                } else if (PATH_TO_DRIVER_INFO.equals(path)) {
                    // This route and the punch route add the NEW_TASK flag, so a non-Activity
                    // context can start them.
                    Bundle bundle = new Bundle();
                    // Identifies DriverInfoFragment to FragmentControlActivity by the name
                    // FragmentCommandMap derives from its class.
                    bundle.putString("fragment_extral_name", FragmentCommandMap.getFramentExtraName(DriverInfoFragment.class));
                    Intent intent = new Intent(context, FragmentControlActivity.class);
                    intent.putExtras(bundle);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    safeStartActivity(context, intent);
                }else if(PATH_TO_PUNCH.equals(path)){
                    Intent intent = new Intent(context, PunchMainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    safeStartActivity(context,intent);
                } else{
                    toDefaultPage(context);
                }
            } else if (HOST_TRAINNING.equals(host)) {
                // Under the training host, paths other than these two do nothing, whereas the
                // order and driver hosts fall back to the default page.
                if (PATH_TO_TRAINING_LIST.equals(path)) {
                    // The classroom page is opened with no arguments.
                    DetectResultContainerActivity.startA(null, DetectResultContainerActivity.ResultPageType.CLASSROOM_FRAGMENT);
                } else if (PATH_TO_TRAINING_CATEGORIES_LIST.equals(path)) {
                    String categoryId = uri.getQueryParameter("categoryId");
                    Bundle bundle = new Bundle();
                    bundle.putString(HlConstant.KEY_TYPE_PARAM1, "消息通知");
                    // String.valueOf turns a missing categoryId into the text "null" rather than
                    // skipping the route. PARAM1 carries a fixed title string.
                    bundle.putString(HlConstant.KEY_TYPE_PARAM2, String.valueOf(categoryId));
                    DetectResultContainerActivity.startA(bundle, DetectResultContainerActivity.ResultPageType.CR_COURSES_FRAGMENT);

                }
            } else {
                // Hosts other than order, driver and training land on the default link page.
                toDefaultPage(context);
            }
        }
    }

    /**
     * Fallback screen for unknown routes, also launched with NEW_TASK.
     */
    private static void toDefaultPage(Context context) {
        Intent intent = new Intent(context, LinkDefaultActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        safeStartActivity(context, intent);
    }

    private static void navigateToCarSecure(Context context) {
        queryCarSecureInfo(context);
    }

    private static void queryCarSecureInfo(final Context context) {
        // POST with no parameters. A null model or null data opens CarSecureModifyActivity;
        // otherwise CarSecureInfoActivity receives the data under "data". An error shows a failure
        // toast and opens nothing.
        NetUtils.getInstance().post(CarAPI.QUERY_INSURANCE, null, null, new CommonCallback<SecureInfoModel>() {
            @Override
            public void onSuccess(SecureInfoModel secureInfoModel) {
                Intent intent;
                if (secureInfoModel == null || secureInfoModel.getData() == null) {
                    intent = new Intent(context, CarSecureModifyActivity.class);
                } else {
                    intent = new Intent(context, CarSecureInfoActivity.class);
                    intent.putExtra("data", secureInfoModel.getData());
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                safeStartActivity(context, intent);
            }

            @Override
            public void onError(int code, Exception e, String msg) {
                Toast.makeText(context, "查询保险单信息失败", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * The product order id is sent as "prodOrderId", and the same id is passed on to whichever
     * screen opens.
     */
    private static void navigateToPurchaseWater(final Context context, final String orderId) {
        Map<String, String> params = new HashMap<>();
        params.put("prodOrderId", orderId);
        NetUtils.getInstance().post(CarAPI.QUERY_PURCHASE_WATER_STATUS, params, null, new CommonCallback<PurchaseWaterStatusModel>() {
            @Override
            public void onSuccess(PurchaseWaterStatusModel purchaseWaterStatusModel) {
                if (purchaseWaterStatusModel != null) {
                    // A data value of 0 selects GoodsWaterDetailActivity; any other value selects
                    // ExchangeWaterActivity.
                    int type = purchaseWaterStatusModel.getData();
                    Intent intent;
                    if (type == 0) {
                        intent = new Intent(context, GoodsWaterDetailActivity.class);
                    } else {
                        intent = new Intent(context, ExchangeWaterActivity.class);
                    }
                    intent.putExtra("prodOrderId", orderId);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    safeStartActivity(context, intent);
                } else {
                    Toast.makeText(context, "查询订单信息失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(int code, Exception e, String msg) {
                Toast.makeText(context, "查询订单信息失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
