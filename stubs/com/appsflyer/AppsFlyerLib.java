// Stand-in for the AppsFlyer SDK: records and logs each in-app event instead of sending it.
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AppsFlyerLib {
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    /** One logged event: its name and a copy of its values. */
    public static final class Event {
        public final String name;
        public final Map<String, Object> values;

        Event(String name, Map<String, Object> values) {
            this.name = name;
            this.values = values;
        }
    }

    private final List<Event> events = new ArrayList<>();

    private AppsFlyerLib() {
    }

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    /**
     * Nothing is sent, unlike AppsFlyer: the event is only kept in memory and written to the debug
     * log.
     */
    public void logEvent(Context context, String eventName, Map<String, Object> values) {
        Map<String, Object> copy = values == null
                ? Collections.emptyMap()
                : Collections.unmodifiableMap(new LinkedHashMap<>(values));
        synchronized (events) {
            events.add(new Event(eventName, copy));
        }
        Log.d("AppsFlyer", "logEvent " + eventName + " " + copy);
    }

    /**
     * Not part of the AppsFlyer SDK; it returns a snapshot of the recorded events.
     */
    public List<Event> getLoggedEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    public void clearLoggedEvents() {
        synchronized (events) {
            events.clear();
        }
    }
}
