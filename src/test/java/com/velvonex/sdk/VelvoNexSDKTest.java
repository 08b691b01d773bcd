/*
 * Tests SDK start-up and game calls made through UserSystemImpl against the server GameHost runs.
 * Init reads the server config and sends OnInit. An unreachable server blocks both init and login.
 * A role upload posts the role's fields. A track event is logged once even after two launches. The
 * channel comes from the manifest. Each test starts from GameHost.reset in setUp.
 */
package com.velvonex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.appsflyer.AppsFlyerLib;
import com.google.gson.JsonObject;
import com.pelvero.jz3d.UserSystemImpl;
import com.pelvero.jz3d.example.GameHost;
import com.unity3d.player.UnityPlayer;
import com.velvonex.sdk.common.SdkInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VelvoNexSDKTest {

    @Before
    public void setUp() {
        GameHost.reset();
    }

    @Test
    public void initTakesTheServerConfigThenSendsOnInit() {
        GameHost.launch();
        // Exactly one message is expected, because init answers the game once.
        assertEquals(1, UnityPlayer.messages.size());
        assertEquals("OnInit", UnityPlayer.messages.get(0)[1]);
        SdkInfo info = SdkInfo.get();
        // The config links are expected to be the server's base url plus a path, so they follow
        // whatever url GameHost's server reports.
        String base = GameHost.server().getUrl();
        assertEquals(Arrays.asList("google", "twitter"), info.getLoginConfig().getLoginMethods());
        assertEquals(base + "pages/terms.html", info.getTermAgreementConfig().getServiceTermsLink());
        assertEquals(base + "pages/realname.html", info.getIdentityUrl());
        assertFalse(info.isRealNameAuthSwitch());
        assertEquals(base + "img/logo.png", info.getLogoUrl());
        assertEquals("#f5a623", info.getMainColor());
    }

    @Test
    public void unreachableServerGivesNoOnInitAndLoginIsIgnored() throws Exception {
        int port;
        // Binding port 0 lets the OS pick a free port; closing the socket at once leaves nothing
        // listening there, so connections to it are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // The system property points the SDK at that dead port before launch.
        System.setProperty("velvonex.server.url", "http://127.0.0.1:" + port + "/v1/");
        GameHost.launch();
        UserSystemImpl.getInstance().login();
        GameHost.idle();
        // Neither OnInit nor a login dialog appears, because login does nothing while init has not
        // succeeded.
        assertTrue(UnityPlayer.messages.isEmpty());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void roleUploadReachesTheServerWithItsType() {
        GameHost.launch();
        // Flag 100 carries the role as JSON with camelCase keys; the server is expected to receive
        // them in snake_case, e.g. roleId r7 as role_id, plus a type field of 9.
        UserSystemImpl.getInstance().extraAPI(100, "{\"uServerId\":\"s1\",\"serverName\":\"One\",\"roleId\":\"r7\","
                + "\"roleName\":\"Aki\",\"roleLevel\":\"12\",\"vipLevel\":\"1\",\"roleCreateTime\":\"1700000000\","
                + "\"serverTime\":\"1700000100\",\"remainGold\":\"5\",\"remainGoldBind\":\"0\"}");
        GameHost.idle();
        List<JsonObject> roles = GameHost.server().getRoles();
        assertEquals(1, roles.size());
        JsonObject role = roles.get(0);
        assertEquals("r7", role.get("role_id").getAsString());
        assertEquals("Aki", role.get("role_name").getAsString());
        assertEquals("s1", role.get("server_id").getAsString());
        assertEquals("12", role.get("role_level").getAsString());
        assertEquals(9, role.get("type").getAsInt());
    }

    @Test
    public void trackEventReachesAppsFlyerOnceAfterASecondInit() {
        GameHost.launch();
        // Launching twice runs init twice, yet the event must still be logged only once.
        GameHost.launch();
        UserSystemImpl.getInstance().extraAPI(2000, "{\"event\":\"x\"}");
        GameHost.idle();
        List<AppsFlyerLib.Event> events = AppsFlyerLib.getInstance().getLoggedEvents();
        assertEquals(1, events.size());
        assertEquals("x", events.get(0).name);
    }

    @Test
    public void channelIsTheManifestChannel() {
        GameHost.launch();
        assertEquals("japan_google", UserSystemImpl.getInstance().getChannel());
    }
}
