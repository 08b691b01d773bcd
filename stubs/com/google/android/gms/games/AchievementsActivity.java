// Stand-in for Play Games' achievements screen: the activity getAchievementsIntent's intent starts.
package com.google.android.gms.games;

import android.app.Activity;

public class AchievementsActivity extends Activity {
}
