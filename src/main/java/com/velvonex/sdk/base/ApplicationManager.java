/*
 * Builds one process-wide list of application hooks by creating each named class through
 * reflection. It then passes a single onCreate(Context) call on to every hook that loaded. A class
 * that is not in the build fails to load and is left out, so the list holds only the classes that
 * are present.
 */
package com.velvonex.sdk.base;

import android.content.Context;

import com.velvonex.sdk.utils.Log;

import java.util.ArrayList;
import java.util.List;

public class ApplicationManager {
    private static ApplicationManager ins;
    private final List<IApplication> mApplications = new ArrayList<>();

    public static ApplicationManager get() {
        if (ins == null) {
            ins = new ApplicationManager();
        }
        return ins;
    }

    private ApplicationManager() {
        List<String> paths = new ArrayList<>();
        paths.add("com.velvonex.sdk.pay.RustoreApplication");
        paths.add("com.velvonex.sdk.pay.AppCoinsApplication");
        paths.add("com.velvonex.sdk.pay.GooglePlayApplication");
        for (String path : paths) {
            IApplication application = null;
            try {
                // Needs a public no-arg constructor. A ClassNotFoundException or a failed cast
                // falls into the catch below, and that name is skipped.
                application = (IApplication) Class.forName(path).newInstance();
            } catch (Exception e) {
                Log.d("ApplicationManager error " + e);
            }
            if (application != null && !mApplications.contains(application)) {
                mApplications.add(application);
            }
        }
    }

    public void onCreate(Context context) {
        // One try wraps the whole loop, so a hook that throws stops every hook after it.
        try {
            Log.d("ApplicationManager onCreate");
            if (mApplications.size() > 0) {
                for (IApplication application : mApplications) {
                    if (application != null) {
                        application.onCreate(context);
                    }
                }
            }
        } catch (Exception e) {
            Log.d("ApplicationManager onCreate error " + e);
        }
    }
}
