/*
 * Tests sign-in, logout, account switching, the float button and exit through UserSystemImpl under
 * Robolectric. Sign-in screens are answered by hand: a Google or Twitter tap starts an activity
 * for result, then answer checks its request code, feeds onActivityResult with extras and runs
 * pending work. lastLoginToken checks the newest OnLogin payload against the server's users. Each
 * test resets GameHost, and activity must be set by a launch before answer is used.
 */
package com.velvonex.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelvero.jz3d.GYMainActivity;
import com.pelvero.jz3d.UserSystemImpl;
import com.pelvero.jz3d.example.GameHost;
import com.twitter.sdk.android.core.SessionManager;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterSession;
import com.velvonex.sdk.base.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private UserSystemImpl game;
    private GYMainActivity activity;

    @Before
    public void setUp() {
        GameHost.reset();
        game = UserSystemImpl.getInstance();
    }

    /** Answers the sign-in screen the tap started, as Android would. */
    private void answer(int requestCode, int resultCode, String... extras) {
        // Fails if the next started activity was not opened with the expected request code.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        Intent data = new Intent();
        // The extras are read as key, value pairs, e.g. id, g-1.
        for (int i = 0; i < extras.length; i += 2) {
            data.putExtra(extras[i], extras[i + 1]);
        }
        activity.onActivityResult(requestCode, resultCode, data);
        GameHost.idle();
    }

    private void googleLogin(Runnable start, String id) {
        start.run();
        GameHost.idle();
        GameHost.tap("Google");
        answer(10018, Activity.RESULT_OK, "id", id, "email", id + "@mail.test", "name", "Player " + id);
    }

    /** Checks the last OnLogin against the server's user of that open id and returns its token. */
    private String lastLoginToken(String openId) {
        List<String> logins = GameHost.sent("OnLogin");
        // Reads the newest OnLogin; its JSON holds url_type and a phpReqParams object with app_id
        // and session_id.
        JsonObject params = JsonParser.parseString(logins.get(logins.size() - 1)).getAsJsonObject();
        assertEquals("gyLogin", params.get("url_type").getAsString());
        params = params.getAsJsonObject("phpReqParams");
        assertEquals("jz3d_jp", params.get("app_id").getAsString());
        // session_id must equal the temp_token the server stored for that open id; if no user has
        // that id, nothing is compared.
        for (JsonObject user : GameHost.server().getUsers()) {
            if (user.get("open_id").getAsString().equals(openId)) {
                assertEquals(user.get("temp_token").getAsString(), params.get("session_id").getAsString());
            }
        }
        return params.get("session_id").getAsString();
    }

    @Test
    public void googleLoginSendsTheServersTokenAndEachLoginAFreshOne() {
        activity = GameHost.launch();
        googleLogin(game::login, "g-1");
        assertEquals(1, GameHost.sent("OnLogin").size());
        String first = lastLoginToken("g-1");
        // The user name is expected to be the Google email, not the display name.
        assertEquals("g-1@mail.test", UserManager.newInstance().getUser().getUserName());

        // Flag 3006 serves here as a second way to start the same Google sign-in.
        googleLogin(() -> game.extraAPI(3006, ""), "g-1");
        assertEquals(2, GameHost.sent("OnLogin").size());
        // A second login of the same account must bring a new token while the server still has
        // only one user.
        assertNotEquals(first, lastLoginToken("g-1"));
        assertEquals(1, GameHost.server().getUsers().size());
    }

    @Test
    public void twitterLoginSendsTheServersToken() {
        activity = GameHost.launch();
        game.login();
        GameHost.idle();
        GameHost.tap("Twitter");
        // The server user is found by the Twitter token, so lastLoginToken looks up tw-token as
        // the open id.
        answer(140, Activity.RESULT_OK, "token", "tw-token", "secret", "tw-secret", "user_name", "bird", "user_id", "42");
        assertEquals(1, GameHost.sent("OnLogin").size());
        lastLoginToken("tw-token");
    }

    @Test
    public void noOnLoginBeforeInitOrWhenSignInOrServerFails() {
        // A wrong app_key makes init fail, so login shows no sign-in buttons and no OnInit is
        // sent.
        GameHost.server().getData().addProperty("app_key", "wrong");
        activity = GameHost.launch();
        game.login();
        GameHost.idle();
        assertTrue(GameHost.sent("OnInit").isEmpty());
        assertNull(GameHost.button("Google"));

        // The second half restarts from a clean GameHost with the right key.
        GameHost.reset();
        game = UserSystemImpl.getInstance();
        activity = GameHost.launch();
        game.login();
        GameHost.idle();
        GameHost.tap("Google");
        // A cancelled sign-in, then one that returns an empty id, must both leave no OnLogin, no
        // server user and no logged-in state.
        answer(10018, Activity.RESULT_CANCELED);
        googleLogin(game::login, "");
        assertTrue(GameHost.sent("OnLogin").isEmpty());
        assertTrue(GameHost.server().getUsers().isEmpty());
        assertFalse(UserManager.newInstance().isLogin());
    }

    @Test
    public void gameLoginHandInSetsTheUser() {
        activity = GameHost.launch();
        // Flag 103 hands in a login the game made itself: uid and token become the user's id and
        // access token, and the user name is read from jsonInfo.content.data.
        game.extraAPI(103, "{\"loginInfo\":{\"uid\":\"u7\",\"token\":\"t7\"},"
                + "\"jsonInfo\":{\"content\":{\"data\":{\"user_name\":\"neo\"}}}}");
        GameHost.idle();
        assertEquals("u7", UserManager.newInstance().getUser().getUserId());
        assertEquals("t7", UserManager.newInstance().getUser().getAccessToken());
        assertEquals("neo", UserManager.newInstance().getUser().getUserName());
    }

    @Test
    public void logoutAndSwitchAccountEachSendOnLogoutOnce() {
        activity = GameHost.launch();
        // a Twitter session kept from an earlier run
        SessionManager twitter = TwitterCore.getInstance().getSessionManager();
        // Logout is expected to clear this Twitter session even though this login used Google.
        twitter.setActiveSession(new TwitterSession(new TwitterAuthToken("tw-token", "tw-secret"), 42, "bird"));
        googleLogin(game::login, "g-2");
        game.logout();
        GameHost.idle();
        assertEquals(1, GameHost.sent("OnLogout").size());
        assertFalse(UserManager.newInstance().isLogin());
        assertNull(twitter.getActiveSession());

        googleLogin(game::login, "g-2");
        // Switch account in the float menu must also send OnLogout and log the user out.
        GameHost.tap("Menu");
        GameHost.tap("Switch account");
        assertEquals(2, GameHost.sent("OnLogout").size());
        assertFalse(UserManager.newInstance().isLogin());
    }

    @Test
    public void floatViewShowsWhileWantedAndNotPaused() {
        activity = GameHost.launch();
        assertTrue(GameHost.button("Menu") != null);
        // Flag 3001 with 0 hides the float button, and with 1 shows it again.
        game.extraAPI(3001, "0");
        assertNull(GameHost.button("Menu"));
        game.extraAPI(3001, "1");
        assertTrue(GameHost.button("Menu") != null);

        // Instrumentation runs the activity's own pause and resume callbacks, which must hide and
        // then show the button.
        Instrumentation instrumentation = new Instrumentation();
        instrumentation.callActivityOnPause(activity);
        assertNull(GameHost.button("Menu"));
        instrumentation.callActivityOnResume(activity);
        assertTrue(GameHost.button("Menu") != null);
    }

    @Test
    public void exitFinishesOnlyOnYes() {
        activity = GameHost.launch();
        // The first exit dialog is answered No, so the activity stays; only the second, answered
        // Yes, finishes it.
        game.exitGame();
        GameHost.tap("No");
        assertFalse(activity.isFinishing());
        game.exitGame();
        GameHost.tap("Yes");
        assertTrue(activity.isFinishing());
    }
}
