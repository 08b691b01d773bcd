/*
 * Subclasses call post with a path relative to the server URL and an Answer lambda. On a pool
 * thread, post builds the signed body through AccountHttpData, reads the whole response and parses
 * it as one JSON object. It takes code and msg out of that object before passing everything to the
 * main thread. The lambdas then use data to get the payload.
 */
package com.velvonex.sdk.http;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velvonex.sdk.configuration.CoreConfig;
import com.velvonex.sdk.entity.request.RequestEntity;
import com.velvonex.sdk.utils.FileUtils;
import com.velvonex.sdk.utils.Log;
import com.velvonex.sdk.utils.ThreadPoolUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * POSTs a signed RequestEntity as JSON to the SDK server off the main thread and hands the answer
 * {"code":..,"msg":..,"data":..} to the main looper. A request that fails answers code -1.
 */
public abstract class BaseHttpData {

    /**
     * One Gson shared by every subclass for building bodies and parsing answers.
     */
    protected static final Gson GSON = new Gson();

    protected interface Answer {
        void onAnswer(int code, String msg, JsonObject answer);
    }

    protected void post(String path, RequestEntity entity, Answer answer) {
        // The URL is resolved on the calling thread, so a changed server setting affects only
        // posts made after it.
        String url = CoreConfig.getInstance().getServerUrl() + path;
        ThreadPoolUtils.execute(() -> {
            JsonObject result;
            try {
                // Signing happens on the worker thread and covers the entity's JSON as it is at
                // that moment, so the entity must not change after post.
                byte[] body = AccountHttpData.getInstance().signedBody(entity).getBytes(StandardCharsets.UTF_8);
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod("POST");
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(15000);
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
                // Status 400 and above reads the error stream, so an error body with its own code
                // and msg still reaches the answer. A null stream leaves the text empty.
                InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
                ByteArrayOutputStream text = new ByteArrayOutputStream();
                if (in != null) {
                    FileUtils.copy(in, text);
                }
                // An empty or non-object body throws here and goes to the catch, which gives code
                // -1.
                result = JsonParser.parseString(text.toString("UTF-8")).getAsJsonObject();
            } catch (Exception e) {
                Log.e("request " + path + " error:" + e);
                result = new JsonObject();
                result.addProperty("code", -1);
                // String.valueOf turns a null exception message into the text "null" instead of
                // failing.
                result.addProperty("msg", String.valueOf(e.getMessage()));
            }
            final JsonObject answerJson = result;
            // A body without a code field is treated as -1, the same as a failed request.
            final int code = answerJson.has("code") ? answerJson.get("code").getAsInt() : -1;
            // msg is used only when it is a primitive. An object, array or JSON null msg gives an
            // empty string.
            final String msg = answerJson.has("msg") && answerJson.get("msg").isJsonPrimitive() ? answerJson.get("msg").getAsString() : "";
            Log.d("request " + path + " code = " + code + ", msg = " + msg);
            // Every answer lambda runs on the main thread, never on the worker.
            ThreadPoolUtils.runOnMainThread(() -> answer.onAnswer(code, msg, answerJson));
        });
    }

    /**
     * The answer's data object, or an empty one.
     */
    protected static JsonObject data(JsonObject answer) {
        // When data is missing or is not an object, an empty object is returned. fromJson then
        // builds an entity with default fields instead of returning null.
        return answer.has("data") && answer.get("data").isJsonObject() ? answer.getAsJsonObject("data") : new JsonObject();
    }
}
