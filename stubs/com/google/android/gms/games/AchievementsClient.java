// Stand-in for Play Games' AchievementsClient: keeps unlocked ids and incremented steps
// in memory for this process.
package com.google.android.gms.games;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class AchievementsClient {
    public static final Set<String> UNLOCKED = new LinkedHashSet<>();
    public static final Map<String, Integer> STEPS = new HashMap<>();

    private final Activity activity;

    AchievementsClient(Activity activity) {
        this.activity = activity;
    }

    public void unlock(String id) {
        synchronized (AchievementsClient.class) {
            UNLOCKED.add(id);
        }
    }

    public void increment(String id, int steps) {
        synchronized (AchievementsClient.class) {
            Integer old = STEPS.get(id);
            // Steps add up with no cap and never unlock the id, unlike Play Games, where reaching
            // the total unlocks the achievement.
            STEPS.put(id, (old == null ? 0 : old) + steps);
        }
    }

    public Task<Intent> getAchievementsIntent() {
        return Task.forResult(new Intent(activity, AchievementsActivity.class));
    }
}
