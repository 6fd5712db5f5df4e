/*
 * Runs Android runtime permission requests through a fluent PermissionRequest built by newRequest,
 * which gives each request its own code at or above 0x8000. request() checks which permissions are
 * still missing and consults marker strings stored with LibSPHelper in the "hldriver_action" file.
 * It then shows an explanatory PermissionDialog and, on confirm, saves the granted/denied callback
 * pair under the request code before calling ActivityCompat.requestPermissions. The host activity
 * must pass each permission result into onPermissionCallback, which takes the pair back out and
 * then calls one of them, records don't-ask-again answers, or asks again. The requestX helpers
 * preset common permission sets and send denials to goSetting, whose dialog can open this app's
 * system settings page.
 */
package com.peltemex.driver.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Collections;

public class PermissionManager {

    /**
     * Request codes from newRequest run from 0x8000 (32768) to 0xFFFF, so they fit in 16 bits.
     * onPermissionCallback treats any lower code as not its own and returns false.
     */
    private static final int REQUEST_CODE_PREFIX = 0x8000;
    /**
     * Pending {granted, denied} pairs keyed by request code, added in the confirm handler of
     * request() and removed in onPermissionCallback. Because the array is static, a pair stays
     * here until its result arrives.
     */
    private static SparseArray<Callback[]> callbackSparseArray = new SparseArray<>();
    /**
     * Advanced only inside the synchronized newRequest.
     */
    private static volatile int requestCodeSuffix;

    /**
     * Returns true when the code belongs to a pending request made here. The outcome is worked out
     * again with checkSelfPermission for each name in permissions, not from grant results, so a
     * permission granted earlier by other means counts as granted.
     */
    public static boolean onPermissionCallback(Activity activity, int requestCode, String[] permissions){
        if (requestCode < REQUEST_CODE_PREFIX) return false;

        Callback[] callbacks = callbackSparseArray.get(requestCode);
        // Pairs are always stored as two-element arrays, so anything else, such as a null for an
        // unknown or already handled code, is left to the caller.
        if (callbacks == null || callbacks.length != 2) return false;
        // Removing the pair before any callback runs means a re-request from showContinueRequest
        // registers under a fresh code instead of this one.
        callbackSparseArray.remove(requestCode);

        // An interrupted request delivers an empty array, so nothing was granted.
        if (permissions.length == 0) {
            if (callbacks[1] != null) callbacks[1].call();
            return true;
        }

        //检查所有权限是否授权
        boolean permissionDeny = false;
        boolean permissionDenyNoAsk = false;
        // A missing permission whose rationale should not be shown is treated as a don't-ask-again
        // answer, and one such permission is enough to take that branch. For example, CAMERA
        // denied with rationale false while storage is granted sets both flags.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                if (!permissionDeny) permissionDeny = true;
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    if (!permissionDenyNoAsk) permissionDenyNoAsk = true;
                }
            }
        }
        if (permissionDeny) {//有权限未同意
            // With no don't-ask-again answer, the else branch asks again through
            // showContinueRequest, carrying the same two callbacks into the new request.
            if (permissionDenyNoAsk) {//有权限勾选了不再询问
                //保存不再询问的权限
                String permissionsDesc = LibSPHelper.getString(activity, "hldriver_action",
                        "FIELD_PERMISSION_DENY_NO_ASK");
                // Appends every requested name, not only the denied ones, joined by "--" on a new
                // line. When nothing is stored yet, getString returns null, so the first value
                // starts with the text null and a line break before the names. request() only
                // searches for substrings, so that prefix does not change its lookup.
                permissionsDesc += ("\n" + TextUtils.join("--", permissions));
                LibSPHelper.setString(activity, "hldriver_action",
                        "FIELD_PERMISSION_DENY_NO_ASK", permissionsDesc);

                // The pair was already removed from callbackSparseArray above.
                if (callbacks[1] != null) callbacks[1].call();
            } else {
                //权限被拒绝，再次发起请求
                showContinueRequest(activity, permissions, callbacks[0], callbacks[1]);
            }
        } else {//所有权限同意
            callbackSparseArray.remove(requestCode);
            // Every permission is granted now, so only the granted callback runs.
            if (callbacks[0] != null) callbacks[0].call();
        }

        return true;
    }

    /**
     * Null or empty input counts as granted; otherwise the loop stops at the first permission that
     * is not granted.
     */
    public static boolean permissionGranted(Context context, String... permissions) {
        if (permissions == null || permissions.length == 0) return true;
        for (String str : permissions) {
            if (ContextCompat
                    .checkSelfPermission(context, str) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean isStoragePermissionGranted(Context context) {
        return permissionGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static boolean isContactsPermissionGranted(Context context) {
        // Contacts count as granted only when both read and write are held.
        return (permissionGranted(context, Manifest.permission.READ_CONTACTS)) && (permissionGranted(context, Manifest.permission.WRITE_CONTACTS));
    }

    public static boolean isAudioPermissionGranted(Context context) {
        return permissionGranted(context, Manifest.permission.RECORD_AUDIO);
    }

    public static boolean isPhonePermissionGranted(Context context) {
        return permissionGranted(context, Manifest.permission.READ_PHONE_STATE);
    }

    public static boolean isLocationPermissionGranted(Context context) {
        return permissionGranted(context, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Suffixes go 1, 2, up to 0x7FFF, giving codes 0x8001 to 0xFFFF. The next call reaches 0x8000,
     * resets to 0 and gives code 0x8000, and then the cycle restarts. Synchronization keeps two
     * threads from getting the same code.
     */
    public synchronized static PermissionRequest newRequest() {
        requestCodeSuffix++;
        if (requestCodeSuffix >= REQUEST_CODE_PREFIX) requestCodeSuffix = 0;
        return new PermissionRequest(requestCodeSuffix + REQUEST_CODE_PREFIX);
    }

    /**
     * Carries over only the permissions and the two callbacks. Titles, descriptions, and the
     * canceled and no-ask callbacks of the first request are not passed on.
     */
    private static void showContinueRequest(Activity activity, String[] permissions, Callback callbackGranted, Callback callbackDenied) {
        // Asks every time: the set was recorded as asked when the first dialog showed.
        newRequest().permissions(permissions)
                .askEveryTime()
                .onGranted(callbackGranted)//同意回调
                .onDenied(callbackDenied)//不同意回调
                .request(activity);
    }

    public static void goSetting(Activity activity, String permission) {
        goSetting(activity, permission, null);
    }

    /**
     * Shows a dialog built with its boolean argument true. Confirming opens the system app details
     * screen for this package, and cancelling does nothing.
     */
    public static void goSetting(Activity activity, String permission, String deniedDesc) {
        PermissionDialog dialog = new PermissionDialog(activity, newArrayList(permission), true, new PermissionDialog.OnOptionListener() {
            @Override
            public void onConfirm() {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The "package:" URI with this app's package name selects this app's details page.
                Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                intent.setData(uri);
                activity.startActivity(intent);
            }

            @Override
            public void onCancel() {
                //do nothing
            }
        });
        // An empty deniedDesc, as from the two-argument goSetting, leaves the dialog's denied text
        // untouched.
        if (!TextUtils.isEmpty(deniedDesc)) dialog.setDeniedDesc(deniedDesc);

        /**
         * 传入的不是权限名时作为提示内容展示, 按钮文字为去设置/我知道了
         */
        if (!TextUtils.isEmpty(permission) && !permission.startsWith("android.")) {
            dialog.setTitle("提示");
            dialog.setDesc(permission);
            dialog.setPrimaryButtonText("去设置");
            dialog.setNegativeButtonText("我知道了");
        }

        dialog.show();
    }

    //是否有照相机权限：不是6.0的，可以直接用；
    public static boolean isCameraCanUse() {
        // Probes the camera by opening the default one and writing its parameters back, and any
        // exception gives false. Camera.open() returns null when there is no back-facing camera,
        // so getParameters then throws and the result is false. An opened camera is released
        // either way, so it is not held after the check.
        boolean isCanUse = true;
        Camera mCamera = null;
        try {
            mCamera = Camera.open();
            Camera.Parameters mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);
        } catch (Exception e) {
            isCanUse = false;
        }
        if (mCamera != null) {
            mCamera.release();
        }
        return isCanUse;
    }

    private static <T> ArrayList<T> newArrayList(T... elements) {
        ArrayList<T> list = new ArrayList<>();
        Collections.addAll(list, elements);
        return list;
    }

    /**
     * API23
     * @return
     */
    public static boolean isPermissionsM() {
        return android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    /**
     * Camera
     * @param activity
     * @param callback
     */
    public static void requestCamera(final Activity activity, final Callback callback) {
        // askEveryTime makes the explanation dialog show on each call. A denial opens the settings
        // dialog with the camera reject text, and no canceled callback is set, so a cancel reaches
        // the caller through no hook.
        PermissionManager.newRequest()
                .permissions(Manifest.permission.CAMERA)
                .constantly()
                .askEveryTime()
                .onGranted(()->{
                    if(null!=callback){
                        callback.call();
                    }
                })
                .onDenied(() -> {
                    PermissionManager.goSetting(activity, Manifest.permission.CAMERA, PermissionDialog.Companion.permissionDescReject(Manifest.permission.CAMERA));
                })
                .descDenied(PermissionDialog.Companion.permissionDescReject(Manifest.permission.CAMERA))
                .request(activity);
    }

    /**
     * Camera
     * @param activity
     * @param callback
     */
    public static void requestCameraAndStorage(final Activity activity, final Callback callback) {
        // Storage is requested only after camera is granted, so callback runs only when both are
        // held. A camera denial stops the chain at the settings dialog.
        PermissionManager.newRequest()
                .permissions(Manifest.permission.CAMERA)
                .constantly()
                .askEveryTime()
                .onGranted(()->{
                    requestStorage(activity,callback);
                })
                .onDenied(() -> {
                    PermissionManager.goSetting(activity, Manifest.permission.CAMERA, PermissionDialog.Companion.permissionDescReject(Manifest.permission.CAMERA));
                })
                .descDenied(PermissionDialog.Companion.permissionDescReject(Manifest.permission.CAMERA))
                .request(activity);
    }

    /**
     * Storage
     * @param activity
     * @param callback
     */
    public static void requestStorage(final Activity activity,final Callback callback) {
        // Same shape as requestCamera, for WRITE_EXTERNAL_STORAGE.
        PermissionManager.newRequest()
                .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .constantly()
                .askEveryTime()
                .onGranted(() -> {
                    if(null!=callback){
                        callback.call();
                    }
                })
                .onDenied(() -> {
                    PermissionManager.goSetting(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, PermissionDialog.Companion.permissionDescReject(Manifest.permission.WRITE_EXTERNAL_STORAGE));
                })
                .descDenied(PermissionDialog.Companion.permissionDescReject(Manifest.permission.WRITE_EXTERNAL_STORAGE))
                .request(activity);
    }

    public static void requestLocation(final Activity activity, final Callback allowCallback){
        // Passes a null deny callback, so denials only show the settings dialog.
        requestLocation(activity,allowCallback,null);
    }
    /**
     * Location
     * @param activity
     * @param allowCallback
     */
    public static void requestLocation(final Activity activity, final Callback allowCallback,final Callback denyCallback) {
        // Asks for coarse and fine location together, and the dialogs use the coarse-location
        // text. Unlike camera or storage, both a denial and a cancel reach denyCallback; on a
        // denial this happens after the settings dialog is shown.
        PermissionManager.newRequest()
                .permissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .constantly()
                .askEveryTime()
                .onGranted(() -> {
                    if (allowCallback != null) {
                        allowCallback.call();
                    }
                })
                .onDenied(() -> {
                    PermissionManager.goSetting(activity, Manifest.permission.ACCESS_COARSE_LOCATION, PermissionDialog.Companion.permissionDescReject(Manifest.permission.ACCESS_COARSE_LOCATION));
                    if(denyCallback!=null){
                        denyCallback.call();
                    }
                })
                .onCanceled(()->{
                    if(denyCallback!=null){
                        denyCallback.call();
                    }
                })
                .descDenied(PermissionDialog.Companion.permissionDescReject(Manifest.permission.ACCESS_COARSE_LOCATION))
                .request(activity);
    }

    /**
     * Contacts
     * @param activity
     * @param callback
     */
    public static void requestContacts(final Activity activity,final Callback callback) {
        // No sceneId is set, so the one-time contacts notice in request() never shows for this
        // helper. The settings dialog uses the write-contacts text.
        PermissionManager.newRequest()
                .permissions(Manifest.permission.WRITE_CONTACTS, Manifest.permission.GET_ACCOUNTS, Manifest.permission.READ_CONTACTS)
                .constantly()
                .askEveryTime()
                .onGranted(() -> {
                    if(null!=callback){
                        callback.call();
                    }
                })
                .onDenied(() -> {
                    PermissionManager.goSetting(activity, Manifest.permission.WRITE_CONTACTS, PermissionDialog.Companion.permissionDescReject(Manifest.permission.WRITE_CONTACTS));
                })
                .descDenied(PermissionDialog.Companion.permissionDescReject(Manifest.permission.WRITE_CONTACTS))
                .request(activity);
    }

    public static void requestPhone(final Activity activity,final Callback allowCallBack) {
        requestPhone(activity,allowCallBack,null);
    }

    /**
     * phone
     * @param activity
     * @param allowCallBack
     */
    public static void requestPhone(final Activity activity,final Callback allowCallBack,final Callback denyCallback) {
        // Follows requestLocation: a denial shows the settings dialog and then calls denyCallback,
        // while a cancel calls denyCallback alone.
        PermissionManager.newRequest()
                .permissions(Manifest.permission.READ_PHONE_STATE)
                .constantly()
                .askEveryTime()
                .descDenied(PermissionDialog.Companion.permissionDescReject(Manifest.permission.READ_PHONE_STATE))
                .onGranted(() -> {
            if (allowCallBack != null) {
                allowCallBack.call();
            }
        })
                .onDenied(() -> {
                    PermissionManager.goSetting(activity, Manifest.permission.READ_PHONE_STATE, PermissionDialog.Companion.permissionDescReject(Manifest.permission.READ_PHONE_STATE));
                    if(denyCallback!=null){
                        denyCallback.call();
                    }
                })
                .onCanceled(()->{
                    if(denyCallback!=null){
                        denyCallback.call();
                    }
                })
                .request(activity);
    }

    /**
     * Audio
     * @param activity
     * @param callBack
     */
    public static void requestAudio(final Activity activity,final Callback callBack) {
        // Same shape as requestCamera, for RECORD_AUDIO, with no deny or cancel hook for the
        // caller.
        PermissionManager.newRequest()
                .permissions(Manifest.permission.RECORD_AUDIO)
                .constantly()
                .askEveryTime()
                .descDenied(PermissionDialog.Companion.permissionDescReject(Manifest.permission.RECORD_AUDIO))
                .onGranted(() -> {
                    if (callBack != null) {
                        callBack.call();
                    }
                })
                .onDenied(() -> {
                    PermissionManager.goSetting(activity, Manifest.permission.RECORD_AUDIO, PermissionDialog.Companion.permissionDescReject(Manifest.permission.RECORD_AUDIO));
                })
                .request(activity);
    }

    /**
     * Single no-argument action used for every outcome hook.
     */
    public interface Callback {
        void call();
    }

    /**
     * Mutable builder whose setters only store values. request() reads the fields, including from
     * dialog listeners that run later, so a change made to a request after request() is seen by
     * those listeners.
     */
    public static class PermissionRequest {

        /**
         * Fixed at construction by newRequest; it keys the callback pair and is passed to
         * requestPermissions.
         */
        private final int mRequestCode;//权限请求code
        private String sceneId;//通讯录请求的来源，例如：home
        private String sceneDesc;//通讯录请求内容
        private String[] mPermissions;//请求的权限
        private boolean mConstantly = false;
        private boolean mQuietly = false;
        private Callback mOnGrantedCallback;//同意回调
        private Callback mOnDeniedCallback;//未同意回调
        private Callback mOnGotInfoCallBack;//告知回调
        private Callback mOnDeniedNoAskCallback;//不再询问但未同意
        private int mCustomIconRes = -1;//自定义图标资源
        private String mCustomTitle = null;//自定义文案标题
        private String mCustomDesc = null;//自定义文案描述
        private String mCustomDeniedDesc = null;//拒绝后再次弹窗文案描述
        private boolean mAskEveryTime = false;//每次询问
        private Callback mOnCanceledCallback;//取消回调

        private PermissionRequest(int requestCode) {
            mRequestCode = requestCode;
        }

        /**
         * （可选）请求来源，目前只有通讯录会用
         *
         * @param sceneId
         * @return
         */
        public PermissionRequest sceneId(String sceneId) {
            this.sceneId = sceneId;
            return this;
        }

        /**
         * （可选）请求内容
         *
         * @param sceneDesc
         * @return
         */
        public PermissionRequest sceneDesc(String sceneDesc) {
            this.sceneDesc = sceneDesc;
            return this;
        }

        /**
         * （必须）请求的权限
         *
         * @param permissions 请求的权限
         * @return
         */
        public PermissionRequest permissions(String... permissions) {
            mPermissions = permissions;
            return this;
        }

        /**
         * （可选）
         *
         * @return
         */
        public PermissionRequest constantly() {
            mConstantly = true;
            return this;
        }

        /**
         * （可选）
         *
         * @return
         */
        public PermissionRequest quietly() {
            mQuietly = true;
            return this;
        }

        /**
         * （可选）自定义文案标题
         *
         * @param title
         * @return
         */
        public PermissionRequest title(final String title) {
            mCustomTitle = title;
            return this;
        }

        /**
         * （可选）自定义文案描述
         *
         * @param desc
         * @return
         */
        public PermissionRequest desc(String desc) {
            mCustomDesc = desc;
            return this;
        }

        /**
         * （可选）自定义文案描述-再次询问时
         *
         * @param desc
         * @return
         */
        public PermissionRequest descDenied(String desc) {
            mCustomDeniedDesc = desc;
            return this;
        }

        /**
         * （可选）同意回调
         *
         * @param grantedCallback
         * @return
         */
        public PermissionRequest onGranted(Callback grantedCallback) {
            mOnGrantedCallback = grantedCallback;
            return this;
        }

        /**
         * （可选）未同意回调
         * @param deniedCallback
         * @return
         */
        public PermissionRequest onDenied(Callback deniedCallback) {
            mOnDeniedCallback = deniedCallback;
            return this;
        }

        /**
         * （可选）已告知用户回调
         * @param callback
         * @return
         */
        public PermissionRequest onGotInfo(Callback callback) {
            mOnGotInfoCallBack = callback;
            return this;
        }

        /**
         * （可选）用户点击了【不再询问】回调
         * @param deniedNoAskCallback
         * @return
         */
        public PermissionRequest onDeniedNoAsk(Callback deniedNoAskCallback) {
            mOnDeniedNoAskCallback = deniedNoAskCallback;
            return this;
        }

        /**
         * （可选）取消回调
         *
         * @param callback
         * @return
         */
        public PermissionRequest onCanceled(Callback callback) {
            mOnCanceledCallback = callback;
            return this;
        }

        /**
         * （可选）每次询问
         * @return
         */
        public PermissionRequest askEveryTime() {
            mAskEveryTime = true;
            return this;
        }

        /**
         * Goes through a fixed order of checks: pre-M camera probe, grant check, one-time contacts
         * notice, stored don't-ask-again check, stored already-asked check, and only then the
         * explanation dialog.
         */
        public void request(final Activity activity) {
            // Before Android 6.0 there are no runtime prompts, so a camera-only request is
            // answered by probing the camera directly, with no dialog and no stored request code.
            if (mPermissions != null && mPermissions.length == 1
                    && Manifest.permission.CAMERA.equals(mPermissions[0])
                    && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                boolean allow = PermissionManager.isCameraCanUse();
                if (allow) {
                    if (mOnGrantedCallback != null) mOnGrantedCallback.call();
                } else {
                    if (mOnDeniedCallback != null) mOnDeniedCallback.call();
                }

                return;
            }

            //检查所有权限是否授权
            boolean permissionDeny = false;
            ArrayList<String> denyPermissions = new ArrayList<>();
            // permissions() must have been called before request(), because this loop reads
            // mPermissions without a null check.
            for (String permission : mPermissions) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    if (!permissionDeny) permissionDeny = true;
                    denyPermissions.add(permission);
                }
            }

            boolean isContacts = false;
            // The first request that carries READ_CONTACTS with a given sceneId writes "1" under
            // that scene's key in "hldriver_settting" and sets isContacts; later requests find the
            // marker and skip this. The marker is written even when contacts are still denied, so
            // the notice below only appears if the permission was already held on that first
            // request.
            for (String string : mPermissions) {
                if (TextUtils.equals(string, Manifest.permission.READ_CONTACTS)
                        && !TextUtils.isEmpty(sceneId)
                        && TextUtils.isEmpty(LibSPHelper.getString(activity, "hldriver_settting",
                        "contact_permission_request_scene_id_" + sceneId))) {
                    LibSPHelper.setString(activity, "hldriver_settting",
                            "contact_permission_request_scene_id_" + sceneId,
                            "1");
                    isContacts = true;
                    break;
                }
            }

            if (!permissionDeny) {//已有权限
                if (isContacts) {
                    LibSPHelper.setString(activity, "hldriver_settting",
                            "contact_permission_request_scene_id_" + sceneId, "1");

                    PermissionDialog dialog = new PermissionDialog(activity, newArrayList(Manifest.permission.READ_CONTACTS), false, null);
                    dialog.hideOption();//直接展示窗口
                    dialog.setOnGotInfoListener(new PermissionDialog.OnGotInfoListener() {
                        @Override
                        public void onGotInfo() {
                            // Requires onGranted to have been set; the callback runs from the
                            // notice's got-info listener instead of immediately.
                            mOnGrantedCallback.call();
                        }
                    });

                    dialog.disableTitle();
                    // An empty sceneDesc falls back to the built-in text.
                    dialog.setDesc(TextUtils.isEmpty(sceneDesc) ? "即将开始访问通讯录，我们将通过加密等方式保护您的信息安全。." : sceneDesc);
                    dialog.show();
                    return;
                }

                // Everything is already granted: no dialog is shown, no code is stored, and the
                // granted callback runs at once.
                if (mOnGrantedCallback != null) mOnGrantedCallback.call();
                return;
            }

            //检查是否点击过勾选不再询问的标记
            String permissionsDesc = LibSPHelper.getString(activity, "hldriver_action",
                    "FIELD_PERMISSION_DENY_NO_ASK");
            // Any still-missing permission whose name appears anywhere in the stored
            // don't-ask-again text ends the request. The no-ask callback is preferred, and
            // onDenied must be set when it is absent. Matching is by substring, so a stored CAMERA
            // entry matches a later CAMERA request in any grouping.
            for (String permissionStr : denyPermissions) {
                if (!TextUtils.isEmpty(permissionsDesc) && permissionsDesc.contains(permissionStr)) {
                    if (mOnDeniedNoAskCallback != null) mOnDeniedNoAskCallback.call();
                    else mOnDeniedCallback.call();

                    return;
                }
            }

            // Stays false only when askEveryTime is off and this exact key already appears in the
            // stored asked text.
            boolean needDialog = false;
            //保护弹窗记录
            String alreadyAskPermission = LibSPHelper.getString(activity, "hldriver_action",
                    "FIELD_PERMISSION_DIALOG_ASK_MAP");
            // The lookup key is the missing subset in request order. For example, it is
            // android.permission.CAMERA--android.permission.WRITE_EXTERNAL_STORAGE when both are
            // missing, and the same two names in the other order give a different key.
            String askPermissionStr = TextUtils.join("--", denyPermissions);

            //检查是否已询问过
            if (mAskEveryTime || TextUtils.isEmpty(alreadyAskPermission) || !alreadyAskPermission.contains(askPermissionStr)) {
                //1、每次都询问，2、没有询问过
                needDialog = true;
            }

            // Otherwise the key was already asked and askEveryTime is off, so the else branch
            // calls onDenied at once, and onDenied must then be set.
            if (needDialog) {
                // The key is recorded before the dialog shows, so the record exists even if the
                // user cancels. As with the don't-ask-again record, the first write starts with
                // the text null.
                LibSPHelper.setString(activity, "hldriver_action",
                        "FIELD_PERMISSION_DIALOG_ASK_MAP", LibSPHelper.getString(activity, "hldriver_action", "FIELD_PERMISSION_DIALOG_ASK_MAP")
                                + "\n" + askPermissionStr);

                PermissionDialog dialog = new PermissionDialog(activity, denyPermissions, false, new PermissionDialog.OnOptionListener() {
                    @Override
                    public void onConfirm() {
                        // The pair is stored before requestPermissions so onPermissionCallback can
                        // find it. All of mPermissions is requested again, including ones already
                        // held.
                        callbackSparseArray.append(mRequestCode, new Callback[]{mOnGrantedCallback, mOnDeniedCallback});
                        ActivityCompat.requestPermissions(activity, mPermissions, mRequestCode);
                    }

                    @Override
                    public void onCancel() {
                        // Cancelling the explanation shows a second dialog with the flag true and
                        // its options hidden, plus the custom denied text. mOnGotInfoCallBack runs
                        // from that dialog's listener, while mOnCanceledCallback runs straight
                        // away without waiting for it. No pair is stored, so onPermissionCallback
                        // never sees this request.
                        PermissionDialog dialog = new PermissionDialog(activity, denyPermissions, true, null);
                        if (!TextUtils.isEmpty(mCustomDeniedDesc)) dialog.setDeniedDesc(mCustomDeniedDesc);
                        dialog.hideOption();
                        dialog.show();

                        dialog.setOnGotInfoListener(new PermissionDialog.OnGotInfoListener() {
                            @Override
                            public void onGotInfo() {
                                if (mOnGotInfoCallBack != null) mOnGotInfoCallBack.call();
                            }
                        });

                        if (mOnCanceledCallback != null) mOnCanceledCallback.call();
                    }
                });

                // Custom title and texts are applied before show, and empty values keep the
                // dialog's defaults.
                if (!TextUtils.isEmpty(mCustomTitle)) dialog.setTitle(mCustomTitle);
                if (!TextUtils.isEmpty(mCustomDesc)) dialog.setDesc(mCustomDesc);
                if (!TextUtils.isEmpty(mCustomDeniedDesc)) dialog.setDeniedDesc(mCustomDeniedDesc);

                dialog.show();
            } else mOnDeniedCallback.call();
        }
    }
}
