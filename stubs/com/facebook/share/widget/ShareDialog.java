// Stand-in for Facebook's ShareDialog: opens the Facebook share screen for a result and reports
// the outcome through the CallbackManager it was registered with.
package com.facebook.share.widget;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.CallbackManagerImpl;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

public class ShareDialog {
    private static final int REQUEST_CODE = 64207;
    private static final String FACEBOOK_APP_PACKAGE = "com.facebook.katana";

    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    /** True only when the content is shareable and the Facebook app is installed. */
    public static boolean canShow(Class<?> contentType) {
        if (contentType == null || !ShareContent.class.isAssignableFrom(contentType)) {
            return false;
        }
        try {
            Application app = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication")
                    .invoke(null);
            if (app == null) {
                return false;
            }
            // Facebook's canShow can also pass through a web dialog fallback; here a missing app
            // always gives false.
            app.getPackageManager().getPackageInfo(FACEBOOK_APP_PACKAGE, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
        if (!(callbackManager instanceof CallbackManagerImpl)) {
            throw new FacebookException("Unexpected CallbackManager, please use the provided Factory.");
        }
        ((CallbackManagerImpl) callbackManager).registerCallback(REQUEST_CODE, (resultCode, data) -> {
            if (resultCode == Activity.RESULT_CANCELED) {
                callback.onCancel();
            } else if (resultCode != Activity.RESULT_OK) {
                callback.onError(new FacebookException("Unexpected result code " + resultCode));
            } else if (data != null && data.hasExtra("error")) {
                callback.onError(new FacebookException(data.getStringExtra("error")));
            } else {
                callback.onSuccess(new Sharer.Result(data == null ? null : data.getStringExtra("post_id")));
            }
            return true;
        });
    }

    public void show(ShareContent content) {
        if (content == null) {
            throw new FacebookException("Content must not be null.");
        }
        // Unlike Facebook's dialog, which hands the full content to the Facebook app or a web
        // dialog, only the content's text is passed on; photos, link and ref tag are dropped.
        Intent intent = new Intent(activity, FacebookActivity.class);
        intent.putExtra("text", content.getText());
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
