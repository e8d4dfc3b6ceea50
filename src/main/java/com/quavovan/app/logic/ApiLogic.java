package com.quavovan.app.logic;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quavovan.app.config.ClientConfig;
import com.quavovan.app.data.entity.AddressResultEntity;
import com.quavovan.app.data.entity.ClientConfigEntity;
import com.quavovan.app.data.net.RestClient;
import com.quavovan.app.data.net.auth.AuthManager;
import com.quavovan.app.event.ApiChangedEvent;
import com.quavovan.app.event.ClientConfigUpdateEvent;
import com.quavovan.app.log.Logger;
import com.quavovan.app.preference.PreferenceKeys;
import com.quavovan.app.preference.PreferenceUtils;

import de.greenrobot.event.EventBus;

/**
 * The API environment (release or debug server), the client config the server hands out, and the
 * user's geo location.
 */
public class ApiLogic extends BaseLogic {
    private static final String LOG_TAG = "[ApiLogic] ";
    private static final String KEY_API_DEBUG = "api_debug";
    /**
     * Setting (or string resource) holding the base URL of the debug server.
     */
    public static final String PREF_API_DEBUG_BASE_URL = "api_debug_base_url";
    private static final String KEY_CLIENT_CONFIG = "client_config";
    private static final long CLIENT_CONFIG_REFRESH_INTERVAL = 60 * 1000L;

    /**
     * Whether the app talks to the debug server. Loaded when an ApiLogic is built.
     */
    public static boolean isApiDebug;

    private static ClientConfig sClientConfig;
    private static String sClientConfigJson;
    private static long sLastConfigRequestTime;

    public ApiLogic(Context context) {
        super(context);
        isApiDebug = PreferenceUtils.getPreferences(context).getBoolean(KEY_API_DEBUG, false);
    }

    /**
     * Switches between the release server (the default base URL) and the debug server. The login
     * belongs to the old server, so it is dropped; {@link ApiChangedEvent} closes the open screens.
     */
    public void changeApiMode(boolean debug, LogicCallback<Void> callback) {
        String url = null;
        if (debug) {
            url = getDebugBaseUrl();
            if (TextUtils.isEmpty(url)) {
                callback.onError(ERROR_CODE_NETWORK, "未配置测试环境地址");
                return;
            }
        }
        PreferenceUtils.getPreferences(mContext).edit().putBoolean(KEY_API_DEBUG, debug).commit();
        isApiDebug = debug;
        RestClient.setBaseUrl(mContext, url);
        sLastConfigRequestTime = 0;
        AuthManager.getInstance(mContext).logout();
        EventBus.getDefault().post(new ApiChangedEvent());
        callback.onFinish(null);
    }

    private String getDebugBaseUrl() {
        String url = PreferenceUtils.getPreferences(mContext).getString(PREF_API_DEBUG_BASE_URL, null);
        if (TextUtils.isEmpty(url)) {
            int res = mContext.getResources().getIdentifier(PREF_API_DEBUG_BASE_URL, "string", mContext.getPackageName());
            url = res != 0 ? mContext.getString(res) : null;
        }
        return url;
    }

    /**
     * The last client config the server sent (an empty one before the first answer). Also asks the
     * server again when the last request is over a minute old; a changed config is stored and
     * announced with {@link ClientConfigUpdateEvent}.
     */
    public ClientConfig getClientConfig() {
        SharedPreferences prefs = PreferenceUtils.getPreferences(mContext);
        if (sClientConfig == null) {
            sClientConfigJson = prefs.getString(KEY_CLIENT_CONFIG, null);
            ClientConfig cached = sClientConfigJson == null ? null : JSON.parseObject(sClientConfigJson, ClientConfig.class);
            sClientConfig = cached != null ? cached : new ClientConfig();
        }
        long now = System.currentTimeMillis();
        if (now - sLastConfigRequestTime > CLIENT_CONFIG_REFRESH_INTERVAL) {
            sLastConfigRequestTime = now;
            addSubscription(mRestClient.getClientConfig(), new LogicCallback<ClientConfigEntity>() {
                @Override
                public void onFinish(ClientConfigEntity data) {
                    saveClientConfig(data);
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    sLastConfigRequestTime = 0;
                }
            });
        }
        return sClientConfig;
    }

    private void saveClientConfig(ClientConfigEntity entity) {
        if (entity == null) {
            return;
        }
        String json = JSON.toJSONString(entity);
        if (json.equals(sClientConfigJson)) {
            return;
        }
        sClientConfigJson = json;
        sClientConfig = JSON.parseObject(json, ClientConfig.class);
        PreferenceUtils.getPreferences(mContext).edit().putString(KEY_CLIENT_CONFIG, json).commit();
        EventBus.getDefault().post(new ClientConfigUpdateEvent());
    }

    /**
     * Takes the device's location (when the location permission is granted), lets the server
     * resolve it into the user's province and city, and stores them in the settings. Only for a
     * logged-in user, because the server stores the location on the account.
     */
    public void getGeoLocationAsync(Activity activity) {
        if (AuthManager.getLoginedUserUid(mContext) <= 0) {
            return;
        }
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Logger.d2(LOG_TAG, "[getGeoLocationAsync] no location permission");
            return;
        }
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return;
        }
        try {
            for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null) {
                    uploadLocation(last);
                    return;
                }
            }
            if (manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                manager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        uploadLocation(location);
                    }

                    @Override
                    public void onStatusChanged(String provider, int status, Bundle extras) {
                    }

                    @Override
                    public void onProviderEnabled(String provider) {
                    }

                    @Override
                    public void onProviderDisabled(String provider) {
                    }
                }, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            Logger.e(LOG_TAG, e);
        }
    }

    private void uploadLocation(Location location) {
        addSubscription(mRestClient.accountSetLocation(String.valueOf(location.getLongitude()),
                String.valueOf(location.getLatitude())), new LogicCallback<AddressResultEntity>() {
            @Override
            public void onFinish(AddressResultEntity address) {
                if (address == null) {
                    return;
                }
                PreferenceUtils.getPreferences(mContext).edit()
                        .putString(PreferenceKeys.LOCATION_PROVINCE, address.province)
                        .putString(PreferenceKeys.LOCATION_CITY, address.city)
                        .commit();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                Logger.d2(LOG_TAG, "[uploadLocation] error=" + errorMessage);
            }
        });
    }
}
