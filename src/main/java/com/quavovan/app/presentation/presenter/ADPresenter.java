/*
 * Fetches the ad list for a position, parses the JSON array into ADEntity objects and hands them
 * to the IADView, and keeps the last raw JSON and the time it was shown in preferences, one pair
 * of keys per position. The static helpers read and write those keys, and clear resets them for
 * "home" and "square". A separate Timer, started and stopped by the view, asks it to switch
 * banners every three seconds.
 */
package com.quavovan.app.presentation.presenter;

import com.quavovan.app.common.util.StringUtils;
import com.quavovan.app.data.entity.ADEntity;
import com.quavovan.app.data.net.HttpResult;
import com.quavovan.app.data.net.RestClient;
import com.quavovan.app.preference.PreferenceUtils;
import com.quavovan.app.util.TimeUtils;
import com.quavovan.app.view.IADView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ADPresenter extends SafePresenter {
    /**
     * Both the first delay and the repeat period of the banner timer, in milliseconds.
     */
    private static final long AUTO_PLAY_TIME = 3000;
    /**
     * Sent as the version argument of every getAds request.
     */
    private static final float VERSION = 2f;
    private IADView mViewCallback;
    /**
     * Created lazily by executeStartAutoChange and set back to null by executeStopAuthChange, so
     * null means no timer exists.
     */
    private Timer mChangeBannerTimer;

    public ADPresenter(IADView viewCallback) {
        mViewCallback = viewCallback;
    }


    private static String getLastADInfoKey(String adPosition) {
        return "last_ad_info_" + adPosition;
    }

    private static String getLastShowADTimeKey(String adPosition) {
        // No separator sits between prefix and position, so "home" gives "last_show_adhome",
        // unlike the "last_ad_info_home" form above.
        return "last_show_ad" + adPosition;
    }

    private static void saveADInfo(String adPosition, String json) {
        String key = getLastADInfoKey(adPosition);
        PreferenceUtils.putString(key, json);
    }

    public static void clear() {
        // Writes null for the JSON and 0 for the time; positions other than these two keep their
        // stored values.
        saveADInfo("home", null);
        saveADInfo("square", null);
        updateLastShowADTime("home", 0);
        updateLastShowADTime("square", 0);
    }


    public static String getLastADInfo(String adPosition) {
        String key = getLastADInfoKey(adPosition);
        // Null when nothing was saved for this position or it was cleared.
        String ad = PreferenceUtils.getString(key, null);
        return ad;
    }

    public static void updateLastShowADTime(String adPosition) {
        updateLastShowADTime(adPosition, System.currentTimeMillis());
    }

    private static void updateLastShowADTime(String adPosition, long timeInMillis) {
        String key = getLastShowADTimeKey(adPosition);
        PreferenceUtils.putLong(key, timeInMillis);
    }

    public static boolean isTodayADShowed(String adPosition) {
        long lastShowTime = PreferenceUtils.getLong(getLastShowADTimeKey(adPosition), 0l);
        return TimeUtils.isToday(lastShowTime);
    }

    /**
     * Non-home positions yield true. For "home", an empty result yields false, a result that
     * differs from the cached JSON yields true, and a result equal to the cache yields true only
     * if it was not shown today. Example: "home", same JSON, last shown earlier today gives false.
     */
    private boolean isShouldShowAd(String adPosition, String result) {
        boolean shouldFetchAd = false;
        if (!adPosition.equals("home")) { //只有首页才缓存广告
            shouldFetchAd = true;
        } else {
            if (!StringUtils.isEmpty(result)) {
                if (result.equals(getLastADInfo(adPosition))) {
                    shouldFetchAd = !isTodayADShowed(adPosition);
                } else {
                    shouldFetchAd = true;
                }
            }
        }
        return shouldFetchAd;
    }

    public void executeGetAds(final String adPosition) {
        // The request runs on the io scheduler and both consumers run on the Android main thread,
        // so they may touch the view; the subscription is registered through the inherited
        // addSubscription.
        addSubscription(RestClient.getInstance(mAppContext).getAds(adPosition, VERSION).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Consumer<HttpResult<String>>() {
                    @Override
                    public void accept(HttpResult<String> adstringHttpResult) throws Exception {
                        handleAdsResult(adstringHttpResult);
                    }

                    public void handleAdsResult(HttpResult<String> adstringHttpResult) {
                        // A null wrapper and empty data both end in onNoAd, not onError.
                        if(adstringHttpResult==null){
                            mViewCallback.onNoAd();
                            return;
                        }
                        String result = adstringHttpResult.data;
                        if (StringUtils.isEmpty(result)) {
                            mViewCallback.onNoAd();
                            return;
                        }

                        List<ADEntity> list = new ArrayList<ADEntity>();
                        try {
                            // A top-level value that is not an array, or any element that is not
                            // an object, throws JSONException, so a partly parsed list is dropped
                            // and onError is called instead.
                            JSONArray array = new JSONArray(result);
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject tmpObject = array.getJSONObject(i);
                                list.add(ADEntity.fromJson(tmpObject));
                            }
                            if (list.isEmpty()) {
                                mViewCallback.onNoAd();
                            } else {
                                mViewCallback.onShowADListView(list, adPosition);
                                // The JSON and show time are stored only after the view got a
                                // non-empty list, so an empty array leaves the previous cache as
                                // it was.
                                saveADInfo(adPosition, result); //上次广告情况
                                ADPresenter.updateLastShowADTime(adPosition);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            mViewCallback.onError(e.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleAdsError(throwable);
                    }

                    public void handleAdsError(Throwable t) throws Exception {
                        // Stream errors reach the view as the throwable's toString text.
                        mViewCallback.onError(t.toString());
                    }
                }));
    }
    public void executeStopAuthChange() {
        if (mChangeBannerTimer != null) {
            // A cancelled Timer accepts no new tasks, which is why the field is reset to null
            // here.
            mChangeBannerTimer.cancel();
            mChangeBannerTimer = null;
        }
    }
    public void executeStartAutoChange() {
        if (mChangeBannerTimer == null) {
            mChangeBannerTimer = new Timer();
        }
        // purge only drops tasks that were already cancelled; each call adds one more repeating
        // task, so two calls without a stop make the view change twice per period.
        mChangeBannerTimer.purge();
        mChangeBannerTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own background thread, not the main thread.
                mViewCallback.onNeedChangeADView();
            }
        }, AUTO_PLAY_TIME, AUTO_PLAY_TIME);
    }
}
