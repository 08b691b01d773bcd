/*
 * Google social module: ISocial sharing plus achievements, which can be unlocked, advanced by
 * steps or shown.
 */
package com.velvonex.sdk.iapi.social;

public interface IGoogleSocial extends ISocial {
    void unlockAchievement(String achievementId);

    void increment(String achievementId, int steps);

    void showAchievements();
}
