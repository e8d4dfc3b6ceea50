/*
 * Receives MQTT messages for a live room. Each payload is Base64 text holding a JSON array of
 * sub-messages, and each element carries baseType, subType and a msg object. When baseType is 1,
 * subType picks the message class. Anything else becomes LiveUnkowMsg. Each result, stamped with
 * both type codes, goes to the subclass's handleLiveMessage in array order. A payload that fails
 * to decode is dropped as a whole, while a bad element is logged and skipped.
 */
package com.quavovan.app.ui.activity.live.controller;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quavovan.app.common.util.ase.Base64;
import com.quavovan.app.log.Logger;
import com.quavovan.app.message.entity.live.LiveApplyDeputyHostMsg;
import com.quavovan.app.message.entity.live.LiveBaseMsg;
import com.quavovan.app.message.entity.live.LiveCloseMsg;
import com.quavovan.app.message.entity.live.LiveCommentMsg;
import com.quavovan.app.message.entity.live.LiveFollowHostMsg;
import com.quavovan.app.message.entity.live.LiveGiftDonateMsg;
import com.quavovan.app.message.entity.live.LiveInviteDeputyMsg;
import com.quavovan.app.message.entity.live.LiveMicStatusMsg;
import com.quavovan.app.message.entity.live.LiveNewAudienceMsg;
import com.quavovan.app.message.entity.live.LiveQuitRoomMsg;
import com.quavovan.app.message.entity.live.LiveRoomDisbandMsg;
import com.quavovan.app.message.entity.live.LiveSetHostMsg;
import com.quavovan.app.message.entity.live.LiveSetImageMsg;
import com.quavovan.app.message.entity.live.LiveStartMsg;
import com.quavovan.app.message.entity.live.LiveSystemMsg;
import com.quavovan.app.message.entity.live.LiveUnkowMsg;
import com.quavovan.app.message.entity.live.LiveUpdateMsg;
import com.quavovan.app.ui.activity.live.mq.CommonMqttCallback;

import org.eclipse.paho.client.mqttv3.MqttMessage;

public abstract class LiveMqttCallback extends CommonMqttCallback {

    private static final String LOG_TAG = "[LiveMqttCallback] ";

    @Override
    public void messageArrived(String topic, MqttMessage message) throws Exception {
        // Logs the raw, still-encoded payload before any decoding.
        Logger.dl(LOG_TAG, "messageArrived:" + topic + "------" + new String(message.getPayload()));
        handleMessage(message);
    }

    private void handleMessage(MqttMessage message) {

        JSONArray jsonArray = null;
        try {
            // A failure in decoding or JSON parsing ends the handling of the whole message here.
            jsonArray = JSON.parseArray(Base64.decode(new String(message.getPayload())));
        } catch (Exception e) {
            Logger.d2(LOG_TAG, "Fail to parse message to array!");
            e.printStackTrace();
            return;
        }

        try {

            // An empty array carries nothing to dispatch.
            if (jsonArray.size() == 0) {
                return;
            }

            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject subMsg = jsonArray.getJSONObject(i);
                // Each element is wrapped on its own, so the later elements are still handled.
                try {
                    handleSingleMessage(subMsg);
                } catch (Exception ex) {
                    Logger.d2(LOG_TAG, "Fail to handle single message : " + subMsg.toString());
                    ex.printStackTrace();
                }
            }
        } catch (Exception e) {
        }
    }

    private void handleSingleMessage(JSONObject jsonObject) {

        try {
            // getInteger returns an Integer. When the key is absent, unboxing it into int throws a
            // NullPointerException, which the catch below takes, so that element is dropped.
            int baseType = jsonObject.getInteger("baseType");
            int subType = jsonObject.getInteger("subType");

            JSONObject jsonMsg = jsonObject.getJSONObject("msg");
            LiveBaseMsg liveMsg = null;

            // Only baseType 1 is mapped. For example, 1/3 becomes LiveCommentMsg, while 1/16 or
            // any other baseType falls through as null to the fallback below.
            if (baseType == 1) {

                switch (subType) {
                    case 1:
                        liveMsg = jsonMsg.toJavaObject(LiveApplyDeputyHostMsg.class);
                        break;
                    case 2:
                        liveMsg = jsonMsg.toJavaObject(LiveSystemMsg.class);
                        break;
                    case 3:
                        liveMsg = jsonMsg.toJavaObject(LiveCommentMsg.class);
                        break;
                    case 4:
                        // Close and update messages copy the nested live's id into liveId. If live
                        // is missing, the exception drops the element.
                        liveMsg = jsonMsg.toJavaObject(LiveCloseMsg.class);
                        ((LiveCloseMsg) liveMsg).liveId = ((LiveCloseMsg) liveMsg).live.id;
                        break;
                    case 5:
                        liveMsg = jsonMsg.toJavaObject(LiveNewAudienceMsg.class);
                        break;
                    case 6:
                        liveMsg = jsonMsg.toJavaObject(LiveFollowHostMsg.class);
                        break;
                    case 7:
                        liveMsg = jsonMsg.toJavaObject(LiveSetImageMsg.class);
                        break;
                    case 8:
                        liveMsg = jsonMsg.toJavaObject(LiveInviteDeputyMsg.class);
                        break;
                    case 9:
                        liveMsg = jsonMsg.toJavaObject(LiveMicStatusMsg.class);
                        break;
                    case 10:
                        liveMsg = jsonMsg.toJavaObject(LiveSetHostMsg.class);
                        break;
                    case 11:
                        liveMsg = jsonMsg.toJavaObject(LiveUpdateMsg.class);
                        ((LiveUpdateMsg) liveMsg).liveId = ((LiveUpdateMsg) liveMsg).live.id;
                        break;
                    case 12:
                        liveMsg = jsonMsg.toJavaObject(LiveStartMsg.class);
                        break;
                    case 13:
                        liveMsg = jsonMsg.toJavaObject(LiveQuitRoomMsg.class);
                        break;
                    case 14:
                        liveMsg = jsonMsg.toJavaObject(LiveRoomDisbandMsg.class);
                        break;
                    case 15:
                        liveMsg = jsonMsg.toJavaObject(LiveGiftDonateMsg.class);
                        break;
                }
            }

            // Covers unknown subTypes and baseTypes, so a message object always reaches the
            // handler.
            if (null == liveMsg) {
                liveMsg = jsonMsg.toJavaObject(LiveUnkowMsg.class);
            }

            // The type codes are set after conversion so that the handler also sees them on
            // unknown messages.
            liveMsg.baseType = baseType;
            liveMsg.subType = subType;

            handleLiveMessage(liveMsg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called once per converted element, in the order the elements appear in the array.
     */
    public abstract void handleLiveMessage(LiveBaseMsg liveMsg);

}
