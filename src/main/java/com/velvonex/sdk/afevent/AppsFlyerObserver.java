package com.velvonex.sdk.afevent;

import com.appsflyer.AppsFlyerLib;
import com.velvonex.mvvm.base.AppManager;
import com.velvonex.sdk.observer.EventMessage;
import com.velvonex.sdk.observer.Observer;

import java.util.Map;

/**
 * Passes each SDK event to AppsFlyer: a custom event under its own name, the others as af_<what>.
 */
public class AppsFlyerObserver implements Observer {

    @Override
    @SuppressWarnings("unchecked")
    public void onEvent(EventMessage message) {
        Map<String, Object> values = (Map<String, Object>) message.obj;
        String name = message.what == AfActionUtils.CUSTOM_EVENT ? String.valueOf(values.get("event")) : "af_" + message.what;
        AppsFlyerLib.getInstance().logEvent(AppManager.getIns().getContext(), name, values);
    }
}
