package com.pelvero.jz3d.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.play.core.review.ReviewManager;
import com.pelvero.jz3d.GYMainActivity;
import com.unity3d.player.UnityPlayer;
import com.velvonex.mvvm.base.AppManager;
import com.velvonex.sdk.base.UserManager;
import com.velvonex.sdk.database.entity.UserEntity;
import com.velvonex.sdk.http.AccountHttpData;
import com.velvonex.sdk.utils.ThreadPoolUtils;
import com.velvonex.sdk.utils.TimeUtil;
import com.velvonex.server.SdkServer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/** Harness of the tests and the start: SDK server stand-in, singleton reset, launch and idling. */
public class GameHost {

    /** The singleton classes; a leading "." stands for com.velvonex.sdk. */
    private static final String[] SINGLETONS = {".VelvoNexSDK", "com.pelvero.jz3d.UserSystemImpl",
            "com.velvonex.mvvm.base.AppManager", ".base.UserManager", ".common.SdkInfo", ".configuration.CoreConfig",
            ".pay.PayManager", ".social.SocialManager", ".login.ThirdLoginManager", ".base.MessageTipsManager",
            ".observer.ObserverManager", ".base.ApplicationManager", ".afevent.AfActionUtils", ".http.AccountHttpData",
            ".http.SdkHttpData", ".http.PayHttpData", ".http.WebViewHttpData", ".pay.utils.GooglePreRegister",
            ".pay.utils.ReGooglePay", ".twitter.TwitterShare", ".google.GoogleSocial", ".facebook.FacebookShare",
            "com.twitter.sdk.android.core.TwitterCore"};

    private static SdkServer server;

    /** Starts the server once per JVM and points the SDK's server URL at it. */
    public static synchronized SdkServer server() {
        if (server == null) {
            try {
                server = SdkServer.start(0);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty("velvonex.server.url", server.getUrl());
        return server;
    }

    /** Forgets the singletons and what the stand-ins recorded; the server starts over from its data. */
    public static void reset() {
        try {
            for (String name : SINGLETONS) {
                Class<?> type;
                try {
                    type = Class.forName(name.startsWith(".") ? "com.velvonex.sdk" + name : name);
                } catch (ClassNotFoundException e) {
                    continue;
                }
                for (Field field : type.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers) && field.getType() == type) {
                        field.setAccessible(true);
                        field.set(null, null);
                    }
                }
            }
            Field last = TimeUtil.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0);
            Class<?> billing = Class.forName("com.android.billingclient.api.BillingClient");
            Method clear = billing.getDeclaredMethod("clearOwnedPurchases");
            clear.setAccessible(true);
            clear.invoke(null);
            Field player = billing.getDeclaredField("player");
            player.setAccessible(true);
            Constructor<?> cancelling = Class.forName(billing.getName() + "$CancellingPlayer").getDeclaredConstructor();
            cancelling.setAccessible(true);
            player.set(null, cancelling.newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        UnityPlayer.clearMessages();
        AppsFlyerLib.getInstance().clearLoggedEvents();
        ReviewManager.flowsShown = 0;
        synchronized (AchievementsClient.class) {
            AchievementsClient.UNLOCKED.clear();
            AchievementsClient.STEPS.clear();
        }
        server().reset();
    }

    public static GYMainActivity launch() {
        GYMainActivity activity = Robolectric.buildActivity(GYMainActivity.class).setup().get();
        idle();
        return activity;
    }

    /** Runs the main looper (delayed tasks too) and waits for background work until both stay quiet twice. */
    public static void idle() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 10000;
        int quiet = 0;
        while (quiet < 2 && System.currentTimeMillis() < end) {
            looper.runToEndOfTasks();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
            quiet = ThreadPoolUtils.isIdle() && looper.getNextScheduledTaskTime().isZero() ? quiet + 1 : 0;
        }
    }

    /** Signs a Google player in on the server, as the login dialog does once Google answers. */
    public static void login(String openId) {
        UserEntity third = new UserEntity();
        third.setUserFrom("google");
        third.setOpenId(openId);
        AccountHttpData.getInstance().login(third, (code, result) -> UserManager.newInstance().setUser(result.getUserEntity()));
        idle();
    }

    /** What the game got under this message name, oldest first. */
    public static List<String> sent(String name) {
        List<String> found = new ArrayList<>();
        for (String[] message : UnityPlayer.messages) {
            if (name.equals(message[1])) {
                found.add(message[2]);
            }
        }
        return found;
    }

    /** The shown button with this text, in the newest showing dialog first, then on the current activity; or null. */
    public static Button button(String text) {
        List<View> roots = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                roots.add(0, dialog.getWindow().getDecorView());
            }
        }
        roots.add(AppManager.getIns().getCurrActivity().getWindow().getDecorView());
        for (View root : roots) {
            View found = find(root, v -> v instanceof Button && v.isShown() && text.contentEquals(((Button) v).getText()));
            if (found != null) {
                return (Button) found;
            }
        }
        return null;
    }

    /** Clicks the button with this text, which must show, and idles. */
    public static void tap(String text) {
        button(text).performClick();
        idle();
    }

    /** The first view, depth first from view, that wanted accepts; or null. */
    public static View find(View view, Predicate<View> wanted) {
        if (wanted.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), wanted);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
