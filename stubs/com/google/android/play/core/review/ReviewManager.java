// Stand-in for Play in-app review's ReviewManager: hands out a ReviewInfo and
// counts the review flows launched in this process.
package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.tasks.Task;

public class ReviewManager {
    public static int flowsShown;

    ReviewManager(Context context) {
    }

    public Task<ReviewInfo> requestReviewFlow() {
        return Task.forResult(new ReviewInfo());
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        if (activity == null || reviewInfo == null) {
            return Task.forException(new IllegalArgumentException("activity and reviewInfo are required"));
        }
        flowsShown++;
        return Task.forResult(null);
    }
}
