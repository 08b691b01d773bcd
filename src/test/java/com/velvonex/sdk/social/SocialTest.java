/*
 * Drives the game's extraAPI entry point with numeric codes and JSON arguments, then checks what
 * each code does under Robolectric: the toasts it shows, the activities it starts (some for a
 * result), the achievements it unlocks and the answers it sends back to Unity. Each test launches
 * a fresh GameHost activity. Results that come back through onActivityResult are checked as an
 * OnExtraAPI message recorded by UnityPlayer, or as a log line. Some codes finish their work
 * later, so GameHost.idle runs before the started activity is read.
 */
package com.velvonex.sdk.social;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.facebook.FacebookActivity;
import com.google.android.gms.games.AchievementsActivity;
import com.google.android.gms.games.AchievementsClient;
import com.pelvero.jz3d.GYMainActivity;
import com.pelvero.jz3d.UserSystemImpl;
import com.pelvero.jz3d.example.GameHost;
import com.unity3d.player.UnityPlayer;
import com.velvonex.server.SdkServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SocialTest {

    private GYMainActivity activity;
    private UserSystemImpl game;

    @Before
    public void setUp() {
        // The reset comes before launch so that every test works on a newly launched activity, and
        // game is the UserSystemImpl singleton that each test calls.
        GameHost.reset();
        activity = GameHost.launch();
        game = UserSystemImpl.getInstance();
    }

    private ShadowActivity.IntentForResult nextForResult() {
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    private String lastExtraApi() {
        // Reads the newest recorded Unity message, where index 1 holds the method name and index 2
        // the payload; with no messages at all the get fails with an index error.
        String[] last = UnityPlayer.messages.get(UnityPlayer.messages.size() - 1);
        assertEquals("OnExtraAPI", last[1]);
        return last[2];
    }

    @Test
    public void facebookPhotoShareOpensDialogOnlyWithTheApp() {
        // Without imgPath, code 2001 neither shows a toast nor starts an activity.
        game.extraAPI(2001, "{\"caption\":\"hi\"}");
        assertNull(ShadowToast.getLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // When Facebook is absent, the toast shows the "cannot" text if the JSON gives one and
        // falls back to "not Facebook" otherwise; in both cases no activity starts.
        game.extraAPI(2001, "{\"imgPath\":\"/none.png\",\"caption\":\"hi\",\"cannot\":\"Install Facebook\"}");
        assertEquals("Install Facebook", ShadowToast.getTextOfLatestToast());
        game.extraAPI(2001, "{\"imgPath\":\"/none.png\",\"caption\":\"hi\"}");
        assertEquals("not Facebook", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Installing the com.facebook.katana package is what makes the next call open the dialog;
        // the caption reaches the intent as the "text" extra.
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        shadowOf(activity.getPackageManager()).installPackage(facebook);
        game.extraAPI(2001, "{\"imgPath\":\"/none.png\",\"caption\":\"hi\"}");
        ShadowActivity.IntentForResult dialog = nextForResult();
        assertEquals(FacebookActivity.class.getName(), dialog.intent.getComponent().getClassName());
        assertEquals(64207, dialog.requestCode);
        assertEquals("hi", dialog.intent.getStringExtra("text"));
    }

    @Test
    public void achievementsUnlockAndShow() {
        game.extraAPI(2002, "{\"name\":\"first_win\"}");
        assertTrue(AchievementsClient.UNLOCKED.contains("first_win"));

        // Code 2003 takes an empty argument; the achievements screen only appears after idle, so
        // it is opened by posted work.
        game.extraAPI(2003, "");
        GameHost.idle();
        assertEquals(AchievementsActivity.class.getName(), nextForResult().intent.getComponent().getClassName());
    }

    @Test
    public void facebookLinkShareAnswersTheGame() {
        String share = "{\"url\":\"https://jz3d.example/share\"}";
        game.extraAPI(2004, share);
        ShadowActivity.IntentForResult dialog = nextForResult();
        assertEquals("https://jz3d.example/share", dialog.intent.getStringExtra("text"));
        // A RESULT_OK answer that carries a post_id is reported to the game as result true, and a
        // cancelled answer with a null intent is reported as false.
        activity.onActivityResult(dialog.requestCode, Activity.RESULT_OK, new Intent().putExtra("post_id", "p1"));
        assertEquals("{\"flag\":2004,\"result\":true}", lastExtraApi());

        game.extraAPI(2004, share);
        activity.onActivityResult(nextForResult().requestCode, Activity.RESULT_CANCELED, null);
        assertEquals("{\"flag\":2004,\"result\":false}", lastExtraApi());
    }

    @Test
    public void twitterShare() throws Exception {
        // Code 3002 answers the game at once with result 0.
        game.extraAPI(3002, "{\"url\":\"https://jz3d.example/share\"}");
        assertEquals("{\"result\":0}", lastExtraApi());

        // The image URL points at the test server, and idle lets the download finish before the
        // share intent is read.
        String image = GameHost.server().getUrl() + "img/logo.png";
        game.extraAPI(3005, "{\"title\":\"T\",\"text\":\"Come\",\"url\":\"https://jz3d.example\",\"image\":\"" + image + "\"}");
        GameHost.idle();
        ShadowActivity.IntentForResult tweet = nextForResult();
        assertEquals(Intent.ACTION_SEND, tweet.intent.getAction());
        assertEquals("com.twitter.android", tweet.intent.getPackage());
        assertEquals("T\nCome\nhttps://jz3d.example", tweet.intent.getStringExtra(Intent.EXTRA_TEXT));
        Uri picture = tweet.intent.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared picture is a local file whose bytes must equal the server's logo resource.
        assertArrayEquals(SdkServer.class.getResourceAsStream("img/logo.png").readAllBytes(),
                Files.readAllBytes(new File(picture.getPath()).toPath()));

        // Returning RESULT_OK to the tweet's request code is logged under VelvoNexSDK as
        // "twitterShare onFinished 0".
        activity.onActivityResult(tweet.requestCode, Activity.RESULT_OK, null);
        assertTrue(ShadowLog.getLogsForTag("VelvoNexSDK").stream().anyMatch(l -> l.msg.equals("twitterShare onFinished 0")));
    }

    @Test
    public void termsAndFeedbackEmail() {
        // Code 3000 opens the server's pages/terms.html in a viewer.
        game.extraAPI(3000, "");
        Intent terms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, terms.getAction());
        assertEquals(GameHost.server().getUrl() + "pages/terms.html", terms.getDataString());

        // The "email" value becomes the mail subject, and the body must contain the server id,
        // player id and player name.
        game.extraAPI(3003, "{\"email\":\"Bug\",\"serverId\":\"s1\",\"playerId\":\"p1\",\"playerName\":\"Ann\"}");
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@jz3d.example", mail.getDataString());
        assertEquals("Bug", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body, body.contains("s1") && body.contains("p1") && body.contains("Ann"));
    }
}
