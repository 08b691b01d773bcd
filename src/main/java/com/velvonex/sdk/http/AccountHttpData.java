package com.velvonex.sdk.http;

import com.google.gson.JsonObject;
import com.velvonex.sdk.configuration.CoreConfig;
import com.velvonex.sdk.database.entity.UserEntity;
import com.velvonex.sdk.entity.UserInfoResult;
import com.velvonex.sdk.entity.request.RequestEntity;
import com.velvonex.sdk.iapi.callback.ApiCallBack;
import com.velvonex.sdk.iapi.callback.UserEntityResult;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class AccountHttpData extends BaseHttpData {

    private static AccountHttpData instance;

    public static AccountHttpData getInstance() {
        if (instance == null) {
            instance = new AccountHttpData();
        }
        return instance;
    }

    /**
     * The signing rule: the lower-case MD5 hex of the request's compact JSON without its sign,
     * followed by the app key. The server checks every request with the same rule.
     */
    public static String sign(String unsignedJson, String appKey) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((unsignedJson + appKey).getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public String getSign(RequestEntity entity) {
        JsonObject json = GSON.toJsonTree(entity).getAsJsonObject();
        json.remove("sign");
        return sign(json.toString(), CoreConfig.getInstance().getAppKey());
    }

    String signedBody(RequestEntity entity) {
        JsonObject json = GSON.toJsonTree(entity).getAsJsonObject();
        json.remove("sign");
        json.addProperty("sign", getSign(entity));
        return json.toString();
    }

    /**
     * Logs the third-party account in at the server, which finds or makes its user: 0 with the
     * UserInfoResult, else the server's code with its message.
     */
    public void login(UserEntity thirdUser, ApiCallBack<UserEntityResult> callBack) {
        RequestEntity entity = RequestEntity.create().setDevice().setUser(thirdUser);
        post("account/login", entity, (code, msg, answer) -> {
            if (code == 0) {
                callBack.onFinished(0, new UserEntityResult(GSON.fromJson(data(answer), UserInfoResult.class)));
            } else {
                callBack.onFinished(code, new UserEntityResult(msg));
            }
        });
    }
}
