/*
 * Tests MessageTipsManager against GameHost's server, after setUp launches the game and logs in as
 * g-1001. The server's message list must become a chain of dialogs shown one at a time in priority
 * order. A refunder's game login must lead through the tips to a notice and the identity page. The
 * bind tip keeps only the ways the user lacks. The real-name flag follows the switch, the url and
 * the dialog, and the score dialog starts the review flow.
 */
package com.velvonex.sdk.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.play.core.review.ReviewManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelvero.jz3d.GYMainActivity;
import com.pelvero.jz3d.UserSystemImpl;
import com.pelvero.jz3d.example.GameHost;
import com.velvonex.sdk.common.SdkInfo;
import com.velvonex.sdk.ui.webview.BaseJsImpl;
import com.velvonex.sdk.ui.webview.RealNameAuthJsImpl;
import com.velvonex.sdk.ui.webview.WebViewBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessageTipsManagerTest {

    private GYMainActivity activity;

    @Before
    public void setUp() {
        GameHost.reset();
        activity = GameHost.launch();
        GameHost.login("g-1001");
    }

    @Test
    public void messageListShowsHighestPriorityFirstOneAtATime() {
        JsonArray list = messages();
        // id 7 has status 3 and is expected not to appear: its title, Hidden, is absent from the
        // list checked below.
        list.add(JsonParser.parseString("{\"id\":7,\"type\":2,\"status\":3,\"content\":{\"title\":\"Hidden\",\"text\":\"-\"}}"));
        for (int type = 1; type <= 3; type++) {
            // Three content-less entries with status 1 and types 1 to 3, all under id 8, are
            // appended to the server's list.
            list.add(JsonParser.parseString("{\"id\":8,\"type\":" + type + ",\"status\":1}"));
        }
        MessageTipsManager.getInstance().showMessageList(1);
        GameHost.idle();

        List<String> titles = new ArrayList<>();
        Dialog dialog;
        // Each pass records the one showing dialog and taps Close, which lets the next dialog
        // appear; the loop ends when none is showing.
        while ((dialog = showing()) != null) {
            titles.add(shadowOf(dialog).getTitle() + ": " + text(dialog));
            // An image dialog must also have a drawable in the first ImageView it holds.
            if (dialog.getClass().getSimpleName().equals("ImageMsgTipsDialog")) {
                assertNotNull(((ImageView) GameHost.find(dialog.getWindow().getDecorView(), v -> v instanceof ImageView)).getDrawable());
            }
            GameHost.tap("Close");
        }
        // The expected order puts the bind tip first and Welcome last, and the Hidden entry is not
        // among them.
        assertEquals(List.of("Secure your account: Bind your account with: google, twitter, email",
                "Enjoying the game?: Please rate us on Google Play.", "Maintenance: Servers rest on Tuesday 02:00-04:00.",
                "Event: The spring event has begun.", "Welcome: Thanks for playing!"), titles);

        int shown = ShadowDialog.getShownDialogs().size();
        // Once the activity is finishing, asking for the list again must show no new dialog, so
        // the shown count stays the same.
        activity.finish();
        MessageTipsManager.getInstance().showMessageList(1);
        GameHost.idle();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void gameLoginOfRefunderWithoutIdentityShowsTipsThenNoticeThenIdentityPage() {
        // Adding g-9 to the server's refunder list and turning the real-name switch on set up both
        // the notice and the identity page.
        GameHost.server().getData().getAsJsonArray("malicious_refunders").add("g-9");
        SdkInfo.get().setRealNameAuthSwitch(true);
        UserSystemImpl.getInstance().login();
        GameHost.idle();
        GameHost.tap("Google");
        // Answers the sign-in screen that the Google tap started, as if it returned the account
        // g-9.
        activity.onActivityResult(shadowOf(activity).getNextStartedActivityForResult().requestCode, Activity.RESULT_OK,
                new Intent().putExtra("id", "g-9").putExtra("name", "Nine"));
        GameHost.idle();

        List<CharSequence> titles = new ArrayList<>();
        Dialog dialog;
        while ((dialog = showing()) != null) {
            titles.add(shadowOf(dialog).getTitle());
            GameHost.tap("Close");
        }
        // After Login successful come the same five tips, then the Notice, and last the Identity
        // verification page.
        assertEquals(List.of("Login successful", "Secure your account", "Enjoying the game?", "Maintenance", "Event",
                "Welcome", "Notice", "Identity verification"), titles);
    }

    @Test
    public void bindDialogKeepsOnlyUnboundWays() {
        JsonObject user = GameHost.server().getUsers().get(0);
        // With an email, a phone and a password on the user, the first entry (email, telephone,
        // platform) yields no dialog and the second is cut down to google.
        user.addProperty("extra", "player@example.com");
        user.addProperty("phone", "0312345678");
        user.addProperty("set_password", 1);
        // Logs in again so the SDK reads the edited user.
        GameHost.login("g-1001");
        JsonArray list = messages();
        // Empties the server's list so that only the two entries below count.
        while (list.size() > 0) {
            list.remove(0);
        }
        list.add(JsonParser.parseString("{\"id\":1,\"type\":5,\"status\":1,\"content\":{\"bind_list\":[\"email\",\"telephone\",\"platform\"]}}"));
        list.add(JsonParser.parseString("{\"id\":2,\"type\":5,\"status\":1,\"content\":{\"bind_list\":[\"email\",\"google\"]}}"));
        MessageTipsManager.getInstance().showMessageList(1);
        GameHost.idle();

        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals("Bind your account with: google", text(showing()));
    }

    @Test
    public void realNameFlagFollowsSwitchUrlAndDialog() {
        MessageTipsManager tips = MessageTipsManager.getInstance();
        SdkInfo info = SdkInfo.get();
        String url = info.getIdentityUrl();
        info.setRealNameAuthSwitch(true);
        assertFalse(tips.getIsShow());

        // getIsShow holds only while the switch is on, the identity url is non-empty and the
        // dialog has been shown; clearing either of the first two turns it off, and restoring them
        // turns it back on.
        tips.showRealNameAuthDialog();
        assertTrue(tips.getIsShow());
        info.setIdentityUrl("");
        assertFalse(tips.getIsShow());
        info.setIdentityUrl(url);
        info.setRealNameAuthSwitch(false);
        assertFalse(tips.getIsShow());
        info.setRealNameAuthSwitch(true);
        assertTrue(tips.getIsShow());

        Dialog dialog = showing();
        WebViewBase web = (WebViewBase) GameHost.find(dialog.getWindow().getDecorView(), v -> v instanceof WebViewBase);
        // The dialog's web view must have loaded the identity url captured before it was cleared
        // and restored.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        ((RealNameAuthJsImpl) shadowOf(web).getJavascriptInterface(BaseJsImpl.BASE_INTERFACE)).callExit();
        GameHost.idle();
        // The page's exit call must close the dialog and clear the flag.
        assertFalse(dialog.isShowing());
        assertFalse(tips.getIsShow());
    }

    @Test
    public void scoreDialogRateButtonRunsReviewFlow() {
        MessageTipsManager.getInstance().showUserScoreDialog(4, 1, activity.getPackageName());
        Dialog dialog = showing();
        GameHost.tap("Rate now");
        // Tapping Rate now must start exactly one review flow and close the dialog.
        assertEquals(1, ReviewManager.flowsShown);
        assertFalse(dialog.isShowing());
    }

    private static JsonArray messages() {
        // The server keeps this list under the key 1, the same number passed to
        // showMessageList(1).
        return GameHost.server().getData().getAsJsonObject("messages").getAsJsonArray("1");
    }

    /** The one showing dialog, or null. */
    private static Dialog showing() {
        Dialog found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                // Fails the test if two dialogs are showing at once.
                assertEquals(null, found);
                found = dialog;
            }
        }
        return found;
    }

    private static String text(Dialog dialog) {
        // Returns the text of the first TextView found under the dialog's content view.
        return ((TextView) GameHost.find(dialog.findViewById(android.R.id.content), v -> v instanceof TextView)).getText().toString();
    }
}
