/*
 * Sends the SDK's calls to the game server and turns each reply into a typed result for the
 * caller. Each method builds a RequestEntity, posts it to a server path through the inherited
 * post, and maps the (code, msg, answer) reply onto the caller's ApiCallBack. Code 0 counts as
 * success. On failure the caller gets the message text or null. getInstance creates one shared
 * instance on its first call.
 */
package com.velvonex.sdk.http;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.velvonex.sdk.entity.GoogleRewardBean;
import com.velvonex.sdk.entity.PopEntity;
import com.velvonex.sdk.entity.RoleEntity;
import com.velvonex.sdk.entity.request.RequestEntity;
import com.velvonex.sdk.iapi.callback.ApiCallBack;

import java.util.List;

public class SdkHttpData extends BaseHttpData {

    private static SdkHttpData instance;

    public static SdkHttpData getInstance() {
        if (instance == null) {
            instance = new SdkHttpData();
        }
        return instance;
    }

    /**
     * The game's init config: 0 with the InitEntity JSON, else the server's code with its message.
     */
    public void getInitConfig(ApiCallBack<String> callBack) {
        post("sdk/init", RequestEntity.create().setDevice(), (code, msg, answer) ->
                callBack.onFinished(code, code == 0 ? data(answer).toString() : msg));
    }

    public void uploadRoleInfo(int type, RoleEntity role, ApiCallBack<String> callBack) {
        JsonObject data = new JsonObject();
        data.addProperty("type", type);
        // Only the server's code and message reach the callback; the answer body is dropped.
        post("role/upload", RequestEntity.create().setRole(role).setData(data), (code, msg, answer) -> callBack.onFinished(code, msg));
    }

    public void getMessageTipsList(int status, ApiCallBack<List<PopEntity>> callBack) {
        JsonObject data = new JsonObject();
        data.addProperty("status", status);
        post("message/list", RequestEntity.create().setData(data), (code, msg, answer) -> {
            List<PopEntity> list = null;
            // The list stays null unless the code is 0 and data is a JSON array, so a success with
            // missing or non-array data still reports 0 with null.
            if (code == 0 && answer.has("data") && answer.get("data").isJsonArray()) {
                // The anonymous TypeToken subclass keeps the generic type List<PopEntity>, which
                // Gson needs to build the elements.
                list = GSON.fromJson(answer.get("data"), new TypeToken<List<PopEntity>>() {
                }.getType());
            }
            callBack.onFinished(code, list);
        });
    }

    /**
     * Sends a pre-registration purchase: 0 with the reward when the server grants one.
     */
    public void sendReward(String encodePurchase, ApiCallBack<GoogleRewardBean> callBack) {
        JsonObject data = new JsonObject();
        data.addProperty("purchase", encodePurchase);
        post("pay/pre_register", RequestEntity.create().setData(data), (code, msg, answer) ->
                callBack.onFinished(code, code == 0 ? GSON.fromJson(data(answer), GoogleRewardBean.class) : null));
    }
}
