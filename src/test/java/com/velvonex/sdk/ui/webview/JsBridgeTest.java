/*
 * Checks the web view's JavaScript bridge against the test SdkServer after a logged-in launch. One
 * test compares the bridge's user with the server's stored user, then signs a device request with
 * the bridge's sign and posts it raw to sdk/init, where only the correctly signed body gets code
 * 0. The other test posts a real-name message through RealNameAuthJsImpl, runs the looper and
 * reads both the server's stored identity and the javascript: URL that the callback loads into the
 * web view.
 */
package com.velvonex.sdk.ui.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelvero.jz3d.GYMainActivity;
import com.pelvero.jz3d.example.GameHost;
import com.velvonex.sdk.entity.request.RequestEntity;
import com.velvonex.sdk.http.AccountHttpData;
import com.velvonex.server.SdkServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {

    private GYMainActivity activity;
    private SdkServer server;
    private JsonObject user;

    @Before
    public void setUp() {
        // Order matters: the server is fetched from the reset host, the activity is launched and
        // then logged in as "g-1", so the server's first user is the one the bridge sees.
        GameHost.reset();
        server = GameHost.server();
        activity = GameHost.launch();
        GameHost.login("g-1");
        user = server.getUsers().get(0);
    }

    /**
     * Returns the "code" field of the JSON answer, not the HTTP status;
     * HttpURLConnection.getInputStream throws for statuses of 400 and above, so a rejection must
     * still arrive with a non-error status for this helper to read code 401.
     */
    private int post(String path, JsonObject body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.getUrl() + path).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject().get("code").getAsInt();
        }
    }

    @Test
    public void bridgeSignsAsTheServerChecksAndGivesTheUser() throws Exception {
        BaseJsImpl js = new BaseJsImpl(activity, new WebViewBase(activity));
        JsonObject jsUser = JsonParser.parseString(js.getUser()).getAsJsonObject();
        assertEquals(user.get("user_id"), jsUser.get("user_id"));
        assertEquals(user.get("temp_token"), jsUser.get("temp_token"));

        String request = RequestEntity.create().setDevice().toString();
        JsonObject body = JsonParser.parseString(request).getAsJsonObject();
        body.addProperty("sign", js.getSign(request));
        assertEquals(0, post("sdk/init", body));

        // A well-formed but wrong 32-character hex sign is answered with 401.
        body.addProperty("sign", "0123456789abcdef0123456789abcdef");
        assertEquals(401, post("sdk/init", body));
        // The old sign is removed before re-signing so that it is not part of the signed text; a
        // body for app_id other_game signed with that key is still answered with 401.
        body.remove("sign");
        body.getAsJsonObject("game").addProperty("app_id", "other_game");
        body.addProperty("sign", AccountHttpData.sign(body.toString(), "f3a9c27e5b1d4e80a6c2"));
        assertEquals(401, post("sdk/init", body));
    }

    @Test
    public void realNamePostReachesTheServerAndItsCallback() {
        WebViewBase webView = new WebViewBase(activity);
        RealNameAuthJsImpl js = new RealNameAuthJsImpl(activity, webView);
        // Action 3 asks the bridge to post body to uri and to report the answer through the named
        // JavaScript callback; the two %s slots are the id number and the callback.
        String message = "{\"action\":3,\"data\":{\"uri\":\"/v1/user/identity\","
                + "\"body\":{\"real_name\":\"Aki\",\"id_number\":\"%s\"},\"callback\":\"%s\"}}";
        js.postMessage(String.format(message, "A1", "onIdentity"));
        GameHost.idle();
        String url = shadowOf(webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith("javascript:onIdentity(") && url.endsWith(")"));
        // The 22 characters cut off are "javascript:onIdentity(" (11 + 10 + 1), and the last
        // character is the closing parenthesis, which leaves the JSON answer.
        JsonObject answer = JsonParser.parseString(url.substring(22, url.length() - 1)).getAsJsonObject();
        assertEquals(0, answer.get("code").getAsInt());
        String userId = user.get("user_id").getAsString();
        assertEquals("A1", server.getIdentities().get(userId).get("id_number").getAsString());
        // After the post, the server marks the user's identity with is_audit 1.
        assertEquals(1, user.getAsJsonObject("identity").get("is_audit").getAsInt());

        // With "a();b" as the callback the server still stores B2, but the web view loads no new
        // URL, so its last URL is still the onIdentity one.
        js.postMessage(String.format(message, "B2", "a();b"));
        GameHost.idle();
        assertEquals("B2", server.getIdentities().get(userId).get("id_number").getAsString());
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
    }
}
