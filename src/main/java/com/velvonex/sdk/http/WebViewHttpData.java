package com.velvonex.sdk.http;

import com.google.gson.JsonParser;
import com.velvonex.sdk.entity.request.RequestEntity;
import com.velvonex.sdk.iapi.callback.ApiCallBack;

import org.json.JSONObject;

public class WebViewHttpData extends BaseHttpData {

    private static WebViewHttpData instance;

    public static WebViewHttpData getInstance() {
        if (instance == null) {
            instance = new WebViewHttpData();
        }
        return instance;
    }

    /**
     * Posts a web page's body to the server path uri; the callback gets the server's code and its
     * whole answer as JSON text.
     */
    public void webViewPostRequest(String uri, JSONObject body, ApiCallBack<String> callBack) {
        RequestEntity entity = RequestEntity.create().setDevice();
        if (body != null) {
            entity.setData(JsonParser.parseString(body.toString()).getAsJsonObject());
        }
        post(uri, entity, (code, msg, answer) -> callBack.onFinished(code, answer.toString()));
    }
}
