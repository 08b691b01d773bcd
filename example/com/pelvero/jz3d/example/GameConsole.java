/*
 * Drives the game's activity from a console. Each line on standard input becomes one call on the
 * user system or one UI action, after which play idles the loopers and background work and prints
 * everything new. play sets up the host once and loops until input ends, and run dispatches each
 * line. report prints only what appeared since its previous call, using three counters and a queue
 * of activities that wait for results. The result command answers that queue newest first.
 */
package com.pelvero.jz3d.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.pelvero.jz3d.GYMainActivity;
import com.pelvero.jz3d.UserSystemImpl;
import com.unity3d.player.UnityPlayer;
import com.velvonex.mvvm.base.AppManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: runs GYMainActivity under Robolectric against the SDK server stand-in and plays the
 * game engine's part, one command a line from standard input (see README.md).
 */
@RunWith(RobolectricTestRunner.class)
public class GameConsole {

    /**
     * The activity launched in play. report checks it for started activities, and also checks
     * whichever activity is current.
     */
    private GYMainActivity activity;
    /**
     * Pairs of the starting activity and its intent, for starts that asked for a result. report
     * appends to the end, and result takes from the end.
     */
    private final Deque<Object[]> forResult = new ArrayDeque<>();
    /**
     * How many game messages, shown dialogs and toasts report has already printed, so that each
     * one prints once.
     */
    private int messages, dialogs, toasts;

    public static void main(String[] args) {
        // Exits with 0 only if play finished without an uncaught failure. Errors in single
        // commands are caught inside the loop, so they do not count.
        System.exit(new JUnitCore().run(GameConsole.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void play() throws Exception {
        // Starts the server and sets the SDK's URL property before the activity launches. reset
        // then clears any state left behind earlier in this JVM.
        GameHost.server();
        GameHost.reset();
        activity = GameHost.launch();
        report();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null) {
            // The split keeps at most three parts, so the third part keeps its inner spaces:
            // "extraAPI 5 a b" gives flag 5 and message "a b".
            String[] words = line.trim().split("\\s+", 3);
            try {
                run(words, line.trim());
            } catch (Exception e) {
                // A bad line, such as getChannelVar with no number, only prints the exception, and
                // the loop goes on.
                System.out.println("error: " + e);
            }
            // Idling and reporting follow every line, failed ones included, so the output of
            // partly done work still shows.
            GameHost.idle();
            report();
        }
    }

    private void run(String[] w, String line) {
        UserSystemImpl game = UserSystemImpl.getInstance();
        // Everything after the first space: "tap Log in" gives "Log in", and a one-word line gives
        // an empty string.
        String rest = line.contains(" ") ? line.substring(line.indexOf(' ') + 1) : "";
        switch (w[0]) {
            case "login": game.login(); break;
            case "logout": game.logout(); break;
            case "exitGame": game.exitGame(); break;
            case "getChannel": System.out.println("channel: " + game.getChannel()); break;
            case "getChannelVar": System.out.println("channelVar: \"" + game.getChannelVar(Integer.parseInt(w[1])) + "\""); break;
            case "getDefaultLanguage": System.out.println("language: " + activity.getDefaultLanguage()); break;
            case "purchase": game.purchase(rest); break;
            case "extraAPI": game.extraAPI(Integer.parseInt(w[1]), w.length > 2 ? w[2] : ""); break;
            case "tap": tap(rest); break;
            case "result": result(line.split("\\s+")); break;
            // A blank line trims to a single empty word and does nothing.
            case "": break;
            default: System.out.println("unknown command: " + w[0]);
        }
    }

    private void tap(String text) {
        Button button = GameHost.button(text);
        if (button == null) {
            System.out.println("nothing shows \"" + text + "\"");
        } else {
            // This only clicks. play idles afterwards, so the click's effects appear in the next
            // report.
            button.performClick();
        }
    }

    private void result(String[] w) {
        // The start that report queued last is answered first.
        Object[] started = forResult.pollLast();
        if (started == null) {
            System.out.println("no screen waits for a result");
            return;
        }
        Intent data = new Intent();
        // Words after the second one become string extras. "a=b=c" gives key a with value "b=c",
        // and a word without "=" gets an empty value.
        for (int i = 2; i < w.length; i++) {
            String[] kv = w[i].split("=", 2);
            data.putExtra(kv[0], kv.length > 1 ? kv[1] : "");
        }
        // Any second word other than OK cancels. The result goes to the activity that made the
        // start.
        shadowOf((Activity) started[0]).receiveResult((Intent) started[1], "OK".equals(w[1]) ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
    }

    private void report() {
        // Prints only the messages added since the last report, moving the counter past each one.
        for (; messages < UnityPlayer.messages.size(); messages++) {
            String[] m = UnityPlayer.messages.get(messages);
            System.out.println("game got " + m[1] + " " + m[2]);
        }
        Activity current = AppManager.getIns().getCurrActivity();
        // The launched activity and the current one may be the same. Each pending start is taken
        // off the shadow's list as it is read, so it prints only once.
        for (Activity a : new Activity[]{activity, current}) {
            ShadowActivity shadow = shadowOf(a);
            ShadowActivity.IntentForResult started;
            while ((started = shadow.getNextStartedActivityForResult()) != null) {
                System.out.println("activity started: " + describe(started.intent) + (started.requestCode >= 0 ? " for result " + started.requestCode : ""));
                // Only starts with a nonnegative request code asked for a result, so only these
                // can be answered by the result command.
                if (started.requestCode >= 0) {
                    forResult.add(new Object[]{a, started.intent});
                }
            }
        }
        // This prints again on every report for as long as the current activity stays finishing.
        if (current != null && current.isFinishing()) {
            System.out.println("activity finishing: " + current.getClass().getSimpleName());
        }
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Each newly shown dialog prints once, with all its visible texts joined by " | ".
        for (; dialogs < shown.size(); dialogs++) {
            List<String> texts = new ArrayList<>();
            collect(shown.get(dialogs).getWindow().getDecorView(), texts);
            System.out.println("dialog: " + String.join(" | ", texts));
        }
        // Only the latest toast's text prints, even when several were shown since the last report.
        if (toasts < ShadowToast.shownToastCount()) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static String describe(Intent intent) {
        // Names the target class if one is set, else the action, and then adds the data, package
        // and extras when present.
        return (intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction())
                + (intent.getData() != null ? " " + intent.getData() : "")
                + (intent.getPackage() != null ? " package " + intent.getPackage() : "")
                + (intent.getExtras() != null ? " " + intent.getExtras() : "");
    }

    private static void collect(View view, List<String> texts) {
        // Buttons are TextViews, so their labels are collected too. Only the view's own visibility
        // is checked, not that of its parents.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
