/*
 * Runs a camera face check for a driver, uploads the best captured face to the server, and opens a
 * success or failure result page. The face preview helper reports each detection through
 * onDetectCompletion. On OK, the crop map is sorted, the top image is saved to a file and posted,
 * and the server reply picks the result page; login replies also store session and settings data.
 * mFromType, read from the launch intent, selects the request parameters, the endpoint, the
 * right-button behavior and the result keys. Every UI change from callbacks is posted through
 * mHandler on the main looper, so mHandler must exist before any sendMessage call.
 */
package com.peltemex.driver.views.face;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.aip.FaceSDKManager;
import com.baidu.aip.FaceSDKResSettings;
import com.baidu.aip.face.DetectCompletionCallback;
import com.baidu.aip.face.FacePreviewHelper;
import com.baidu.idl.face.platform.FaceStatusNewEnum;
import com.baidu.idl.face.platform.model.ImageInfo;
import com.baidu.idl.face.platform.utils.Base64Utils;
import com.google.gson.Gson;
import com.peltemex.driver.HLApplication;
import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.DetectResultContainerActivity;
import com.peltemex.driver.acitivities.FragmentControlActivity;
import com.peltemex.driver.fragments.FragmentCommandMap;
import com.peltemex.driver.fragments.LoginFragment;
import com.peltemex.driver.manager.PushManager;
import com.peltemex.driver.models.HlEventMsg;
import com.peltemex.driver.models.QueryAutoGrabModel;
import com.peltemex.driver.models.UserInfoModel;
import com.peltemex.driver.models.UserInfoWrapModel;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.network.NetworkParams;
import com.peltemex.driver.okhttp.CommonCallback;
import com.peltemex.driver.okhttp.NetUtils;
import com.peltemex.driver.presenter.HlLoginFacePresenter;
import com.peltemex.driver.presenter.base.BaseMvpActivity;
import com.peltemex.driver.presenter.base.HlLocManager;
import com.peltemex.driver.utils.DensityUtil;
import com.peltemex.driver.utils.ImageSaveUtils;
import com.peltemex.driver.utils.LogUtil;
import com.peltemex.driver.utils.NumberUtil;
import com.peltemex.driver.utils.SettingsPrefHelper;
import com.peltemex.driver.utils.SharedPreferencesHelper;
import com.peltemex.driver.utils.ToastUtil;
import com.peltemex.driver.utils.Util;
import com.zhy.http.okhttp.OkHttpUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FaceDetectActivity extends BaseMvpActivity<HlLoginFacePresenter>
        implements DetectCompletionCallback {

    /**
     * Message codes handled by mCallback; each message carries isShow and showText in its data
     * bundle.
     */
    private static final int MSG_LATE_INIT = 1;
    private static final int MSG_CHANGE_PROGRESS = 2;
    private static final int MSG_CHANGE_SUCCESS = 3;
    private static final int MSG_CHANGE_HINT_TEXT = 4;

    private static final String MSG_PARAM_IS_SHOW = "isShow";
    private static final String MSG_PARAM_SHOW_TEXT = "showText";

    /**
     * Hidden by the delayed late-init message one second after initData.
     */
    private View mInitView;

    /**
     * The wave view and its helper are created together only after rectView's first layout, so
     * both are null until then; every use checks mWaveview first.
     */
    private WaveHelper mWaveHelper;
    private WaveView mWaveview;

    private FacePreviewHelper mFacePreviewHelper;
    private FaceRoundView rectView;
    private TextView nameTextView;
    private ImageView mSuccessView;

    private Handler mHandler;

    /**
     * Read from the intent extra "key_type_param2" and compared with type_from_login,
     * type_from_listen_order and type_from_start_server. Any other value sends no upload
     * parameters and takes the last else branch in skipNext and onDetectFail.
     */
    private String mFromType;
    /**
     * Read from "key_type_param1": sent as the phone number for login and as orderId for
     * start-server; listen-order uploads do not send it.
     */
    private String mParam1Value;

    /**
     * Time of the last hint sent by the throttled text overload of sendMessage; no other overload
     * reads or updates it.
     */
    private long mLastTipsTime = 0;

    /**
     * Applies one UI change per message on the main thread. Returning false also lets the
     * Handler's own handleMessage run, which mHandler does not override.
     */
    private final Handler.Callback mCallback = new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            if (bundle == null) {
                return false;
            }
            boolean isShow = bundle.getBoolean(MSG_PARAM_IS_SHOW);
            // Defaults to an empty string, so a message without text sets an empty hint.
            String showText = bundle.getString(MSG_PARAM_SHOW_TEXT, "");
            switch (msg.what) {
                case MSG_LATE_INIT:
                    mInitView.setVisibility(isShow ? View.VISIBLE : View.GONE);
                    break;
                case MSG_CHANGE_PROGRESS:
                    // Progress messages that arrive before the first layout find no wave view and
                    // are ignored.
                    if (mWaveview != null){
                        if (isShow) {
                            mWaveview.setVisibility(View.VISIBLE);
                            mWaveHelper.start();
                        } else {
                            mWaveview.setVisibility(View.GONE);
                            mWaveHelper.cancel();
                        }
                    }
                    break;
                case MSG_CHANGE_SUCCESS:
                    mSuccessView.setVisibility(isShow ? View.VISIBLE : View.GONE);
                    break;
                case MSG_CHANGE_HINT_TEXT:
                    // The text is set whatever isShow is, so an empty string clears the hint.
                    nameTextView.setText(showText);
                    break;
                default:
                    break;
            }
            return false;
        }
    };

    /**
     * Drops the message unless more than 1000 ms have passed since the last one sent here. For
     * example, tips at T, T+600 and T+1200 ms send the first and third only. Empty text gives
     * isShow false.
     */
    private void sendMessage(int msWhat, String showText) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - mLastTipsTime > 1000) {
            mLastTipsTime = currentTime;
            boolean isShow = !TextUtils.isEmpty(showText);
            sendMessage(msWhat, isShow, showText, 0);
        }
    }

    /**
     * Not throttled; it sends an empty text at once, so clearing the hint is never dropped.
     */
    private void sendMessage(int msWhat, boolean isShow) {
        sendMessage(msWhat, isShow, 0);
    }

    private void sendMessage(int msWhat, boolean isShow, long delayMillis) {
        sendMessage(msWhat, isShow, "", delayMillis);
    }

    private void sendMessage(int msWhat, boolean isShow, String showText, long delayMillis) {
        // obtainMessage returns a Message already targeted at mHandler; both parameters travel in
        // its bundle, so the callback reads them the same way for every code.
        Message msg = mHandler.obtainMessage(msWhat);
        Bundle bundle = msg.getData();
        if (bundle == null) {
            bundle = new Bundle();
            msg.setData(bundle);
        }
        bundle.putBoolean(MSG_PARAM_IS_SHOW, isShow);
        bundle.putString(MSG_PARAM_SHOW_TEXT, showText);
        // A delay of 0 queues the message straight away; the UI change still runs later on the
        // main looper.
        mHandler.sendMessageDelayed(msg, delayMillis);
    }

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_bface_detected);
        // The type is read here, before initData, because the SDK check below may already open the
        // failure page, whose keys depend on mFromType.
        mFromType = getIntent().getStringExtra("key_type_param2");
        // If the SDK is not ready, the failure page opens and finish is called, but the setup
        // below still runs, so later lifecycle code finds a helper.
        if (!FaceSDKManager.getInstance().isInitSuccess()) {
            onDetectFail("异常");
        }
        FaceSDKResSettings.initializeResId();
        mFacePreviewHelper = new FacePreviewHelper(this);
    }

    @Override
    protected void initData() {
        mParam1Value = getIntent().getStringExtra("key_type_param1");
        // Only login shows a right-hand button; onRightViewClick acts only for that type.
        if ("type_from_login".equals(mFromType)){
            setRightTitle("验证码登录");
        }else{
            setRightTitle("");
        }
        LogUtil.d("mParam1Value " + mParam1Value + "  mFromType : " + mFromType);
        // Bound to the main looper, so every UI change runs on the UI thread whatever thread calls
        // sendMessage.
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper(), mCallback);
        }
        // isShow false hides the camera init view 1000 ms after this call.
        sendMessage(MSG_LATE_INIT, false, 1000);
    }

    @Override
    protected void initListener() {
        mFacePreviewHelper.setOnDetectCompletionCallback(this);
        // The helper asks for the detect area using the preview size and the surface height;
        // getPreviewDetectRect answers it.
        mFacePreviewHelper.setOnGetPreviewDetectRect((previewWidth, previewHeight, surfaceHeight) -> {
            return getPreviewDetectRect(previewWidth, previewHeight, surfaceHeight);
        });

        rectView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes this setup run once; otherwise each later
                // layout pass would add another wave view and ring.
                rectView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                Rect roundRect = rectView.getFaceRoundRect();
                initWaveview(roundRect);
                initOutCircleAnimation(roundRect);
                initSuccessImageView(roundRect);
            }
        });
    }

    /**
     * 获取预览区域的最大有效矩形
     */
    private Rect getPreviewDetectRect(int previewWidth, int previewHeight, int surfaceHeight) {
        // Example: preview 640x480 and surface height 1280 give width 320, height 240 and top 640.
        // centerTop is 640 - 224 = 416, and radius is min(240, 214.4) = 214.4.
        int width = previewWidth / 2;
        int height = previewHeight / 2;
        int top = surfaceHeight / 2;
        float widthRatio = 0.33f;
        float heightRatio = 0.20f;
        float topRatio = 0.35f;
        float centerTop = top - top * topRatio;
        // The radius is capped by half the preview height and by two thirds of half the preview
        // width.
        float radius = Math.min(height, width - width * widthRatio);
        // The vertical half-extent is 20% larger than the radius, so the rect is taller than wide;
        // in the example it is 257.28.
        float heightRadius = radius * heightRatio + radius;
        // Horizontally the rect is centered on half the preview height. The example gives (25,
        // 158, 454, 673) after truncation to int.
        return new Rect((int) (height - radius), (int) (centerTop - heightRadius),
                (int) (height + radius), (int) (centerTop + heightRadius));
    }

    //调整成功图标的位置
    private void initSuccessImageView(Rect rect) {
        // The cast requires the success icon's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams rr = (RelativeLayout.LayoutParams) mSuccessView.getLayoutParams();
        int width = (int) getResources().getDimension(R.dimen.success_width);
        // Shifting up by half the icon width centers the icon on the top edge of the face circle,
        // if the icon is as tall as success_width.
        rr.setMargins(0, rect.top - width/2, 0, 0);
        mSuccessView.setLayoutParams(rr);
    }

    private void initWaveview(Rect rect){
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.root_view);
        // The wave view matches the round rect's size and top and is centered horizontally.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(rect.width(), rect.height());
        layoutParams.setMargins(0, rect.top, 0, 0);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        mWaveview = new WaveView(this);
        rl.addView(mWaveview, layoutParams);

        // The helper's start and cancel are driven later by MSG_CHANGE_PROGRESS and by onPause and
        // onStop.
        mWaveHelper = new WaveHelper(mWaveview);
        mWaveview.setShapeType(WaveView.ShapeType.CIRCLE);
        mWaveview.setWaveColor(
                Color.parseColor("#28FFFFFF"),
                Color.parseColor("#3cFFFFFF"));
        mWaveview.setBorder(0, Color.parseColor("#28f16d7a"));
    }

    /**
     * 旋转动画
     */
    private void initOutCircleAnimation(Rect rect) {
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.root_view);

        // The ring is 32dp larger than the rect in both directions; offsetting by 16dp leaves an
        // even 16dp border on every side.
        int circleWidth = DensityUtil.dip2px(this, 32f);
        int circleWidth2 = DensityUtil.dip2px(this, 16f);
        RelativeLayout.LayoutParams rr = new RelativeLayout.LayoutParams(rect.width() + circleWidth, rect.height() + circleWidth);

        rr.setMargins(rect.left - circleWidth2,
                rect.top - circleWidth2,
                rect.left - circleWidth2,
                rect.top - circleWidth2);
        ImageView imageView = new ImageView(this);

        imageView.setImageResource(R.drawable.icon_face_detect_circle);
        rl.addView(imageView, rr);
        // Rotates one full turn and back over 3000 ms, once, since no repeat is set.
        ObjectAnimator anim = ObjectAnimator.ofFloat(imageView, "rotation", 0.0F, 360.0F, 0.0F);
        anim.setDuration(3000);
        anim.start();

        RelativeLayout.LayoutParams rr2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The ring reaches 16dp below rect.bottom, so this margin puts the hint text 16dp under
        // the ring.
        rr2.setMargins(0, rect.bottom + circleWidth, 0, 0);
        nameTextView.setLayoutParams(rr2);
    }

    /**
     * 右上角的按钮
     */
    @Override
    public boolean onRightViewClick() {
        // Only the login type consumes the click; every other type returns false.
        if ("type_from_login".equals(mFromType)){
            skipNext();
            return true;
        }
        return false;
    }

    private void skipNext() {
        // Login opens the login fragment with sourceType "2", clearing activities above it. The
        // other types post a success event on EventBus instead.
        if ("type_from_login".equals(mFromType)) {
            Bundle bundle = new Bundle();
            bundle.putString("fragment_extral_name", FragmentCommandMap.getFramentExtraName(LoginFragment.class));
            Bundle b = new Bundle();
            b.putString("sourceType", "2");
            bundle.putBundle("extra2", b);
            Intent intent = new Intent(mContext, FragmentControlActivity.class);
            intent.putExtras(bundle);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }else if ("type_from_listen_order".equals(mFromType)) {
            EventBus.getDefault().post(new HlEventMsg<>("event_face_success_listen_order", null));
        }else{
            EventBus.getDefault().post(new HlEventMsg<>("event_face_success_start_server", null));
        }
        // The activity finishes in every branch.
        finish();
    }

    @Override
    protected void initView() {
        mInitView = findViewById(R.id.camera_layout);
        rectView = (FaceRoundView) findViewById(R.id.rect_view);
        nameTextView = (TextView) findViewById(R.id.name_text_view);
        mSuccessView = (ImageView) findViewById(R.id.success_image);

        SurfaceView mSurfaceView = (SurfaceView) findViewById(R.id.sv_camera);
        // Attaching binds the camera surface; preview itself starts in onResume and stops in
        // onPause.
        mFacePreviewHelper.attach(mSurfaceView);
        initBrightness();
    }

    /**
     * 屏幕亮度强制调整到最大
     */
    private void initBrightness() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // 1.0F is full brightness, applied to this window only.
        lp.screenBrightness = 1.0F;
        getWindow().setAttributes(lp);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The wave is hidden again on stop, in case the activity stops without a pause that
        // reached it.
        if (mWaveview != null){
            mWaveview.setVisibility(View.GONE);
            mWaveHelper.cancel();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mWaveview != null){
            mWaveHelper.cancel();
            mWaveview.setVisibility(View.GONE);
        }
        // The null check matters because onDestroy sets the helper to null.
        if (mFacePreviewHelper != null) {
            mFacePreviewHelper.stopPreview();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 开始预览
        if (mFacePreviewHelper != null) {
            mFacePreviewHelper.startPreview();
        }
    }

    private Bitmap base64ToBitmap(String base64) {
        // NO_WRAP expects the base64 text without line breaks. If the bytes are not an image,
        // decodeByteArray returns null and the caller's catch turns the resulting exception into
        // the failure page.
        byte[] bytes = Base64Utils.decode(base64, Base64.NO_WRAP);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    @Override
    public void onDetectCompletion(FaceStatusNewEnum status, String message,
                                   HashMap<String, ImageInfo> base64ImageCropMap,
                                   HashMap<String, ImageInfo> base64ImageSrcMap) {
        // On OK, the hint is cleared without throttling before the upload starts.
        if (status == FaceStatusNewEnum.OK) {
            sendMessage(MSG_CHANGE_HINT_TEXT, false);
            onDetectSuccess(base64ImageCropMap);
        } else {
            // Non-OK statuses show the SDK's message as a hint, at most about once per second.
            sendMessage(MSG_CHANGE_HINT_TEXT, message);
        }
        // The wave and the success icon are shown only for OK and hidden for every other status;
        // comparing ordinals gives the same result as comparing the constants.
        sendMessage(MSG_CHANGE_PROGRESS, status.ordinal() == FaceStatusNewEnum.OK.ordinal());
        sendMessage(MSG_CHANGE_SUCCESS, status.ordinal() == FaceStatusNewEnum.OK.ordinal());
        // A timeout ends detection and opens the failure page with the SDK's message.
        if (status.ordinal() == FaceStatusNewEnum.DetectRemindCodeTimeout.ordinal()){
            onDetectFail(message);
        }
    }

    /**
     * The same file name is passed to ImageSaveUtils for every capture.
     */
    private String fileName = "head_tmp.jpg";
    private void onDetectSuccess(HashMap<String, ImageInfo> baseMap) {
        // A null or empty map does nothing: no upload and no failure page.
        if (baseMap != null && baseMap.size() > 0) {
            List<Map.Entry<String, ImageInfo>> entryList =
                    new ArrayList<>(baseMap.entrySet());

            // 按 key 中第三段的数值从大到小排序
            Collections.sort(entryList, (o1, o2) -> {
                // Example: keys "a_b_0.82" and "a_b_0.95" compare as 0.95 against 0.82, so the
                // 0.95 entry sorts first.
                String[] split01 = o1.getKey().split("_");
                String[] split02 = o2.getKey().split("_");
                return Float.valueOf(split02[2]).compareTo(Float.valueOf(split01[2]));
            });
            // After the descending sort, index 0 holds the entry with the largest third key
            // segment.
            String base64 = entryList.get(0).getValue().getBase64();
            try {
                Bitmap bitmap = base64ToBitmap(base64);
                String savePath = ImageSaveUtils.saveImage(bitmap, fileName);
                // The bitmap is freed once it has been written to disk; only the saved path is
                // uploaded.
                bitmap.recycle();
                uploadFaceDetectToServer(savePath);
            } catch (Exception e) {
                // An empty message makes onDetectFail show its default "异常" text.
                onDetectFail("");
            }
        }
    }


    private void uploadFaceDetectToServer(String imagePath){
        Map<String, String> params = new HashMap<>();
        // The match URL is the default, so an unknown type posts an empty parameter map to it.
        String action = CarAPI.FACE_DETECT_MATCH_URL;
        String lat = String.valueOf(HlLocManager.getInstance().getLatitude());
        String lon = String.valueOf(HlLocManager.getInstance().getLongitude());
        // Login sends the phone number to the login URL. The order types send sourceType "1" or
        // "2", and start-server also sends the order id; all three add the current latitude and
        // longitude.
        if ("type_from_login".equals(mFromType)){
            params.put("phone", mParam1Value);
            params.put("lat", lat);
            params.put("lon", lon);
            action = CarAPI.FACE_DETECT_LOGIN_URL;
        }else if("type_from_listen_order".equals(mFromType)){
            params.put("sourceType", "1");
            params.put("lat", lat);
            params.put("lon", lon);
            action = CarAPI.FACE_DETECT_MATCH_URL;
        }else if("type_from_start_server".equals(mFromType)){
            params.put("sourceType", "2");
            params.put("lat", lat);
            params.put("lon", lon);
            params.put("orderId", mParam1Value);
            action = CarAPI.FACE_DETECT_MATCH_URL;
        }

        // The request is tagged with nnid so onDestroy can cancel it; the image path is passed
        // along with a File for the same path.
        NetUtils.getInstance().postFile(action,
                params, imagePath,  new File(imagePath), nnid, new CommonCallback<UserInfoWrapModel>() {
            @Override
            public void onSuccess(final UserInfoWrapModel userInfoWrapModel) {
                LogUtil.d("  from : " + mFromType + "  userInfoWrapModel:  " + userInfoWrapModel);
                UserInfoModel model = userInfoWrapModel.getData();
                // Only code 1 acts. Any other code leaves this activity open with no result page.
                if (userInfoWrapModel.getCode() == 1) {
                    Bundle bd = new Bundle();
                    bd.putString("key_type_param1", "type_success");
                    if ("type_from_login".equals(mFromType)) {
                        UserInfoWrapModel.UUDInfo uudInfo = userInfoWrapModel.getUud();
                        // Without a uid, login shows a toast and stops here; no result page opens
                        // and the activity stays.
                        if (uudInfo == null || TextUtils.isEmpty(uudInfo.getUid())) {
                            ToastUtil.showLong("UID为空, 请联系客服!");
                            return;
                        }
                        // The uid, auth code, accounts, driver id and user model are stored before
                        // the push service starts, so later requests and push setup can use them.
                        SharedPreferencesHelper.setUid(uudInfo.getUid());
                        if (model!= null) {
                            String authcode = model.getAuthcode();
                            Util.getSharedPreferences("userinfo").edit().putString("auth", authcode).apply();
                            SettingsPrefHelper.writeZFBAccount(model.getPaymentAccount());
                            SettingsPrefHelper.writeBalanceStatus(model.getBalanceStatus());
                            SettingsPrefHelper.writeBankAccount(model.getBankAccount());
                            NetworkParams.setCommonDriverId(model.getDriverId());
                            HLApplication.getInstance().setUserInfoModel(model);
                            PushManager.startPushService();
                            SettingsPrefHelper.writeCarPoolOrderSet(NumberUtil.int2Bool(model.getAutoCarPool()));
                            SettingsPrefHelper.writeAutoGrabWithLineFlagSet(NumberUtil.int2Bool(model.getAutoGrabWithLine()));
                            // Each URL is stored only when non-empty; the closing, incomes and
                            // trips URLs pass through Util.makeUrl first.
                            if (model.getInitData() != null) {
                                String closingUrl = model.getInitData().getClosingUrl();
                                if (!TextUtils.isEmpty(closingUrl)) {
                                    SharedPreferencesHelper.setPayingList(Util.makeUrl(closingUrl));
                                }
                                String promoteUserUrl = model.getInitData().getPromoteUserUrl();
                                if (!TextUtils.isEmpty(promoteUserUrl)) {
                                    SharedPreferencesHelper.setPromotesser(promoteUserUrl);
                                }
                                String promoteDriverUrl = model.getInitData().getPromoteDriverUrl();
                                if (!TextUtils.isEmpty(promoteDriverUrl)) {
                                    SharedPreferencesHelper.setPromoteDriverUrl(promoteDriverUrl);
                                }

                                String incomesUrl = model.getInitData().getIncomesUrl();
                                if (!TextUtils.isEmpty(incomesUrl)) {
                                    SharedPreferencesHelper.setIncomesUrl(Util.makeUrl(incomesUrl));
                                }

                                String tripsUrl = model.getInitData().getTripsUrl();
                                if (!TextUtils.isEmpty(tripsUrl)) {
                                    SharedPreferencesHelper.setTripsUrl(Util.makeUrl(tripsUrl));
                                }
                            }
                            // The auto-grab query runs under its own tag, so finishing this
                            // activity below does not cancel it.
                            queryAutoGrab();
                            bd.putString("key_type_param2", "type_success_login");
                        }else{
                            ToastUtil.showShort(FaceDetectActivity.this.getString(R.string.error_server));
                            bd.putString("key_type_param1", "type_faileed_login");
                            bd.putString("key_type_param2", FaceDetectActivity.this.getString(R.string.face_detected_result_order_desc_txt));
                        }
                    }else if("type_from_listen_order".equals(mFromType)){
                        bd.putString("key_type_param2", "type_success_listen_order");
                    }else if("type_from_start_server".equals(mFromType)){
                        bd.putString("key_type_param2", "type_success_start_server");
                    }
                    // The result page opens before finish, so it replaces this activity on screen.
                    startA(bd, DetectResultContainerActivity.ResultPageType.DETECT_SUCCESS_FRAGMENT);
                    FaceDetectActivity.this.finish();
                }
            }

            @Override
            public void onError(int errorCode, Exception e, String msg) {
                e.printStackTrace();
                LogUtil.d(" msg : " + msg);
                // The server's error text becomes the failure page message, or "异常" when it is
                // empty.
                onDetectFail(msg);
            }
        });
    }

    /**
     * Opens the failure page for the current type and finishes. An empty message is replaced by
     * "异常". An unknown mFromType falls into the start-service branch.
     */
    private void onDetectFail(String message) {
        Bundle bd = new Bundle();
        if ("type_from_login".equals(mFromType)){
            bd.putString("key_type_param1", "type_faileed_login");
        }else if("type_from_listen_order".equals(mFromType)){
            bd.putString("key_type_param1", "type_faileed_listen_order");
        }else{
            bd.putString("key_type_param1", "type_faileed_start_server");
        }
        bd.putString("key_type_param2", TextUtils.isEmpty(message)?"异常":message);
        startA(bd, DetectResultContainerActivity.ResultPageType.DETECT_FAILED_FRAGMENT);
        finish();
    }

    public void startA(Bundle bd, DetectResultContainerActivity.ResultPageType resultPageType) {
        // The whole bundle travels under "key_type_param1" and the page type under
        // "key_type_param2", so the result activity reads those keys with these meanings, not the
        // ones used in this activity's own intent.
        Intent intent = new Intent(HLApplication.getInstance(), DetectResultContainerActivity.class);
        intent.putExtra("key_type_param1", bd);
        intent.putExtra("key_type_param2", resultPageType);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


    /**
     * Posts the result on EventBus for any subscribers and stores a JSON copy in settings; errors
     * only show a toast.
     */
    public void queryAutoGrab() {
        HashMap<String, String> params = new HashMap<>();
        // Tagged apart from nnid, so onDestroy leaves it to finish and save its settings.
        NetUtils.getInstance().post(CarAPI.QueryAutoGrab, params, nnid + "AutoGrab", new CommonCallback<QueryAutoGrabModel>(false, mContext) {

            @Override
            public void onSuccess(QueryAutoGrabModel model) {
                EventBus.getDefault().post(model);
                SettingsPrefHelper.writeAutoOrderSet(new Gson().toJson(model));
            }

            @Override
            public void onError(int errorCode, Exception e, String msg) {
                ToastUtil.showShort(msg);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // 释放人脸资源
        if (mFacePreviewHelper != null) {
            // The helper is released and set to null so the null checks in onPause and onResume
            // skip it afterwards.
            mFacePreviewHelper.onDestroy();
            mFacePreviewHelper = null;
        }

        if (mHandler != null) {
            // removeCallbacksAndMessages(null) clears everything still queued, including a pending
            // late-init message, so no UI change runs against a destroyed activity.
            mHandler.removeMessages(MSG_LATE_INIT);
            mHandler.removeMessages(MSG_CHANGE_PROGRESS);
            mHandler.removeMessages(MSG_CHANGE_SUCCESS);
            mHandler.removeMessages(MSG_CHANGE_HINT_TEXT);
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        // Cancels the upload request tagged with nnid.
        OkHttpUtils.getInstance().cancelTag(nnid);
    }

}
