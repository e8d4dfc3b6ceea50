/*
 * Receives WeChat payment results. The intent that starts or reopens this activity goes to the
 * SDK, which calls back onReq or onResp. A pay response becomes a PayCallbackEvent on the default
 * EventBus, carrying whether errCode was ERR_OK. Both callbacks and an intent the SDK rejects
 * finish the activity.
 */
package com.quavovan.app.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quavovan.app.event.PayCallbackEvent;
import com.quavovan.app.log.Logger;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

/**
 * WeChat opens this screen (by its fixed name in the app's wxapi package) with the result of a
 * PayReq; the result goes out as a PayCallbackEvent and the screen closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String LOG_TAG = "[WXPayEntryActivity] ";

    private IWXAPI mApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null app id is passed; mApi is used only to parse incoming intents.
        mApi = WXAPIFactory.createWXAPI(this, null);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest delivery when the activity is reused.
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        if (!mApi.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests from WeChat are not handled; the screen just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        Logger.d2(LOG_TAG, "[onResp] type=" + resp.getType() + ", errCode=" + resp.errCode);
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // Any non-OK code posts false, and response types other than pay are not posted at
            // all.
            EventBus.getDefault().post(new PayCallbackEvent(resp.errCode == BaseResp.ErrCode.ERR_OK));
        }
        finish();
    }
}
