/*
 * Drives the game's main activity under Robolectric through create, pause, resume, save and
 * recreate. It checks that the SDK starts and answers the game with OnInit, and that its single
 * content view is added on resume and removed on pause. GameHost is reset before the build so
 * state from earlier tests does not leak in.
 */
package com.pelvero.jz3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.EditText;

import com.pelvero.jz3d.example.GameHost;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GYMainActivityTest {

    @Test
    public void lifecycleReachesUserSystemAndSdk() {
        GameHost.reset();
        ActivityController<GYMainActivity> controller = Robolectric.buildActivity(GYMainActivity.class).setup();
        // Runs pending work so that the init result is in UnityPlayer.messages before the asserts
        // read it.
        GameHost.idle();
        GYMainActivity activity = controller.get();
        assertNotNull(activity.sdkApi);
        // create: UserSystemImpl ran the SDK's init, which answered the game
        assertEquals("OnInit", UnityPlayer.messages.get(0)[1]);
        // resume and pause reach the SDK's float button
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals(1, content.getChildCount());
        controller.pause();
        assertEquals(0, content.getChildCount());
        controller.resume();
        assertEquals(1, content.getChildCount());
        // a recreated activity gets its saved view state back
        EditText name = new EditText(activity);
        // Android saves a view's state only under its id, so the restored field must use the same
        // id, 7.
        name.setId(7);
        name.setText("Aki");
        content.addView(name);
        Bundle saved = new Bundle();
        controller.pause().saveInstanceState(saved);
        ActivityController<GYMainActivity> again = Robolectric.buildActivity(GYMainActivity.class).create(saved);
        EditText restored = new EditText(again.get());
        restored.setId(7);
        ((ViewGroup) again.get().findViewById(android.R.id.content)).addView(restored);
        // The restored field is added before restoreInstanceState runs; otherwise no view would be
        // there to take the saved text.
        again.start().restoreInstanceState(saved);
        assertEquals("Aki", restored.getText().toString());
    }
}
