package com.pelvero.jz3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.ViewGroup;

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
    }
}
