package com.pelvero.jz3d;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.velvonex.mvvm.base.AppManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GYMainActivityTest {

    @Test
    public void lifecycleReachesUserSystemAndSdk() {
        GYMainActivity activity = Robolectric.buildActivity(GYMainActivity.class).setup().get();
        assertNotNull(activity.sdkApi);
        assertSame(activity, AppManager.getIns().getCurrActivity());
    }
}
