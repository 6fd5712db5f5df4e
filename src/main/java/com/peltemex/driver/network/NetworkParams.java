/*
 * Builds the query parameters and headers sent with this app's network requests. getCommonParams
 * gathers device, version, channel and login data once into a static cache that later calls return
 * unchanged, and addCommonParamsToUrl appends that set to a URL. The getters for dver, iver, p and
 * imei keep their last value in static fields. The UUID is stored in shared preferences so it
 * stays the same across launches. getCommonHeaders is rebuilt on every call from the stored auth
 * value.
 */
package com.peltemex.driver.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.peltemex.driver.HLApplication;
import com.peltemex.driver.models.UserInfoModel;
import com.peltemex.driver.utils.Base64Coder;
import com.peltemex.driver.utils.ChannelUtil;
import com.peltemex.driver.utils.LogUtil;
import com.peltemex.driver.utils.NetworkUtil;
import com.peltemex.driver.utils.OAIDHelper;
import com.peltemex.driver.utils.PrivacyManager;
import com.peltemex.driver.utils.SharedPreferencesHelper;
import com.peltemex.driver.utils.SysUtil;
import com.peltemex.driver.utils.Util;

import java.net.NetworkInterface;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NetworkParams {
	private static final String HTTP_FORMAT_TYPE = "JSON";
    private static final String TAG = NetworkParams.class
            .getSimpleName();

    public static final String HTTP_HEADER_AUTH = "Authorization";

    // 常量参数
    public static final String HTTP_PARAM_WIDTH = "w";
    public static final String HTTP_PARAM_HEIGHT = "h";
    public static final String HTTP_PARAM_NAME_P = "p";
    public static final String HTTP_PARAM_NAME_AID = "aid";
    public static final String HTTP_PARAM_NAME_IMEI = "imei";
    public static final String HTTP_PARAM_NAME_SID = "sid";
    public static final String IMSI = "imsi";
    public static final String IP = "ip";
    public static final String HTTP_NETWORK = "network";


    public static final String HTTP_PARAM_VERIFY = "verify";
    public static final String HTTP_PARAM_CLIENT = "client";
    public static final String HTTP_LATITUDE = "lat";
    public static final String HTTP_LONGITUDE = "lon";
    public static final String HTTP_PARAM_PID = "pid";
    public static final String HTTP_PARAM_TIMESTAMP = "timestamp";
    public static final String HTTP_PARAM_SRCTYPE = "srctype";
    public static final String HTTP_PARAM_IVER = "iver";
    public static final String HTTP_MAPTYPE = "mapType";
    public static final String HTTP_PARAM_UUID = "uuid";
    public static final String HTTP_PARAM_FORMAT = "format";
    public static final String HTTP_MAC = "mac";
    public static final String HTTP_PARAM_PLATFORM = "platform";
    public static final String HTTP_PARAM_UID = "uid";
    public static final String HTTP_PARAM_OAID = "oaid";

    // 公共参数
    public static final String HTTP_PARAM_CVER = "cver";
    public static final String HTTP_PARAM_DVER = "dver";
    public static final String HTTP_PARAM_SOURCE = "source";
    public static final String HTTP_PARAM_DRIVERID = "dId";
    public static final String HTTP_PARAM_USERID = "userid";

	public static final String HTTP_PARAM_PRODUCT = "product";
	public static final String HTTP_PARAM_AP = "ap";
	
	private static String uid = "0";
	private static String dver = "";
	private static String pValue = "";
	private static String sValue = "";
	private static String imei = "";
	private static String _IVER = "0";
	
	private final static Map<String, String> COMMON_HEADER = new HashMap<String, String>();
	static
	{
		COMMON_HEADER.put("Accept-Encoding", "gzip");
	}
	
	/**
	 * Snapshot of the common parameters. Once it is non-empty it is returned as is and never
	 * rebuilt, so values read at the first build, such as the driver id or network, do not refresh
	 * unless the setters below change them.
	 */
	private static Map<String, String> COMMON_PARRAMS_CACHE = new HashMap<String, String>();

	private static Map<String,String> COMMON_PARRAMS = new HashMap<>();
	
	public static Map<String, String> getCommonParams() {
		if (!COMMON_PARRAMS_CACHE.isEmpty()) {
			return COMMON_PARRAMS_CACHE;
		}

		// The driver id is added only if the user is logged in when the cache is first built.
		if (HLApplication.getInstance().loggedIn()) {
			UserInfoModel userInfo = HLApplication.getInstance().getUserInfoModel();
			COMMON_PARRAMS.put(HTTP_PARAM_DRIVERID, userInfo.getDriverId());
		}

		if (!TextUtils.isEmpty(OAIDHelper.getOaid())) {
			COMMON_PARRAMS.put(HTTP_PARAM_OAID, OAIDHelper.getOaid());
		}

		COMMON_PARRAMS.put(HTTP_PARAM_UID, SharedPreferencesHelper.getUid());
		COMMON_PARRAMS.put(HTTP_PARAM_CVER, "9.5.8");
		COMMON_PARRAMS.put(HTTP_PARAM_DVER, getDver(HLApplication.getInstance()));
		COMMON_PARRAMS.put(HTTP_PARAM_SOURCE, ChannelUtil.getChannel(HLApplication.getInstance()));
	    COMMON_PARRAMS.put(HTTP_PARAM_NAME_IMEI, getImei(HLApplication.getInstance()));
	    COMMON_PARRAMS.put(HTTP_PARAM_NAME_P, getP(HLApplication.getInstance()));
	    COMMON_PARRAMS.put(HTTP_PARAM_CLIENT , "android");
	    // _IVER is used as stored, so this is its initial value unless getIver ran before the
	    // first build.
	    COMMON_PARRAMS.put(HTTP_PARAM_IVER, _IVER);
	    COMMON_PARRAMS.put(HTTP_PARAM_UUID, getUuid(HLApplication.getInstance()));
	    COMMON_PARRAMS.put(HTTP_PARAM_FORMAT,HTTP_FORMAT_TYPE);
	    COMMON_PARRAMS.put(HTTP_MAC, getMacAddr());
	    COMMON_PARRAMS.put(IP, NetworkUtil.getIp(HLApplication.getInstance()));
	    COMMON_PARRAMS.put(IMSI,NetworkUtil.getIMSI(HLApplication.getInstance()));
	    COMMON_PARRAMS.put(HTTP_NETWORK,NetworkUtil.getNetworkDescription(HLApplication.getInstance()));

		if (!TextUtils.isEmpty(Build.MODEL)) {
			try {
				COMMON_PARRAMS.put(HTTP_PARAM_PLATFORM, URLEncoder.encode("" + Build.MODEL, "UTF-8"));
			} catch (Exception e) {
				LogUtil.e(TAG, "", e);
			}
		}

	    // The first call returns the working map and later calls return the cache copy; at this
	    // point both hold the same entries.
	    COMMON_PARRAMS_CACHE.putAll(COMMON_PARRAMS);
	    return COMMON_PARRAMS;
	}

	/**
	 * Writes only to the cache. Call it after getCommonParams has built the cache: a non-empty
	 * cache is returned without rebuilding, so calling this first would leave the cache holding
	 * just this entry.
	 */
	public static void setCommonUid(String uid) {
		COMMON_PARRAMS_CACHE.put(HTTP_PARAM_UID, uid);
	}

	/**
	 * The same rule as setCommonUid applies; only the cached map is updated.
	 */
	public static void setCommonDriverId(String driverId) {
		COMMON_PARRAMS_CACHE.put(HTTP_PARAM_DRIVERID, driverId);
	}


	public static Map<String, String> getCommonHeaders() {
        // Reads the auth value from the userinfo preferences on each call and sends it
        // Base64-encoded as Basic authorization. An empty or missing value sends only the gzip
        // header.
        String auth = Util.getSharedPreferences("userinfo").getString("auth", null);
        Map<String, String> header = new HashMap<String, String>();

		try {
            if (!TextUtils.isEmpty(auth)) {
                header.put(HTTP_HEADER_AUTH, "Basic " +
						Base64Coder.encodeString(auth));
            }
		} catch (Exception ex) {
            LogUtil.e(TAG, "", ex);
		}
    	header.put("Accept-Encoding", "gzip");
		return header;
	}

	public static String getDver(Context context) {
		try {
			SharedPreferences sp = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
			// Defaults to 5.39 when nothing is stored, and URL-encoding leaves such plain version
			// strings unchanged. If anything throws, the previous static value is returned.
			dver = sp.getString("dver", "5.39");

			dver = URLEncoder.encode(dver, "UTF-8");
		} catch (Exception e) {
			LogUtil.e(TAG, "", e);
		}

		return dver;
	}

	public static String getIver(Context context) {
		try {
			SharedPreferences sp = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
			// Follows the same pattern as getDver with a default of 4.7. The result is also kept
			// in _IVER, which getCommonParams reads.
			_IVER = sp.getString("iver", "4.7");

			_IVER = URLEncoder.encode(_IVER, "UTF-8");
		} catch (Exception e) {
			LogUtil.e(TAG, "", e);
		}

		return _IVER;
	}

	public static String getP(Context context)
	{
		try {
			// Commas separate the fields of the p value, so commas inside each piece are turned
			// into dots; for release 10 the second field becomes android.10.
			String source = ChannelUtil.getChannel(context).replace(",", ".");
			String os = "android." + URLEncoder.encode("" + android.os.Build.VERSION.RELEASE, "UTF-8").replace(",", ".");
			pValue =  source + "," + os + ",hbgj,9.5.8," + URLEncoder.encode("" + android.os.Build.MODEL, "UTF-8").replace(",", ".");
		}catch(Exception e){
			LogUtil.e(TAG, "", e);
		}

		return pValue;
	}

	public static String getImei(Context context) {
		// The encoded value is kept in the static field, so the lookup runs until it yields a
		// non-empty result and then never again.
		if (!TextUtils.isEmpty(imei)) {
			return imei;
		}

		// 没有有效设备号时用aid前缀加AndroidId代替
		try {
			String deviceId = PrivacyManager.INSTANCE.getDeviceId();
			// A device id that is empty or contains unknown is replaced by aid followed by the
			// Android id.
			if (!TextUtils.isEmpty(deviceId) && !deviceId.contains("unknown")) {
				imei = "" + deviceId;
			} else {
				imei = "aid" + PrivacyManager.INSTANCE.getAndroidId();
			}

			imei = URLEncoder.encode(imei, "UTF-8");
		} catch (Exception e) {
			LogUtil.e(TAG, "", e);
		}

		return imei;
	}

	public static String getUuid(Context context) {
		String uuid = "";
		try {
			SharedPreferences sp = context.getSharedPreferences("sp_info", Context.MODE_PRIVATE);
			uuid = sp.getString("uuid", "");
			if (!TextUtils.isEmpty(uuid)) {
				return uuid;
			}

			uuid = SysUtil.getDeviceRelatedCode();
			// An empty generated code is not saved, so the next call tries again.
			if (!TextUtils.isEmpty(uuid)) {
				setUuid(context, uuid);
			}
		} catch (Exception e) {
			LogUtil.e(TAG, "", e);
		}

		return uuid;
	}

	private static void setUuid(Context context, String uuid) {
		SharedPreferences sp = context.getSharedPreferences("sp_info", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("uuid", uuid);
		// commit writes synchronously, so the id is on disk before this returns.
		editor.commit();
	}

	public static String getMacAddr() {
		try {
			List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
			for (NetworkInterface nif : all) {
				if (!nif.getName().equalsIgnoreCase("wlan0")) {
					continue;
				}
				byte[] macBytes = nif.getHardwareAddress();
				// A wlan0 interface with no readable hardware address returns an empty string,
				// unlike the fixed fallback used when wlan0 is absent or the lookup throws.
				if (macBytes == null) {
					return "";
				}

				StringBuilder mac = new StringBuilder();
				for (byte b : macBytes) {
					// Each byte becomes two uppercase hex digits plus a colon, and the trailing
					// colon is then removed: bytes 0x0A and 0x1B give 0A:1B.
					mac.append(String.format("%02X:",b));
				}

				if (mac.length() > 0) {
					mac.deleteCharAt(mac.length() - 1);
				}
				return mac.toString();
			}
		} catch (Exception ex) {

		}
		return "02:00:00:00:00:00";
	}

	//url增加公共参数
	public static String addCommonParamsToUrl(String url) {
		Map<String, String> commonParams = NetworkParams.getCommonParams();

		Uri.Builder builder = Uri.parse(url).buildUpon();
		for (String key : commonParams.keySet()) {
			// Uri.Builder encodes each value and appends it, so a key already in the URL is added
			// again rather than replaced.
			builder.appendQueryParameter(key, commonParams.get(key));
		}

		return builder.build().toString();
	}
}
