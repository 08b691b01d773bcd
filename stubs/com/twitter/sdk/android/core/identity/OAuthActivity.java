// Stand-in for Twitter Kit's sign-in screen: the activity TwitterAuthClient.authorize starts.
// Whoever answers it returns extras "token", "secret", "user_name" and "user_id".
package com.twitter.sdk.android.core.identity;

import android.app.Activity;

public class OAuthActivity extends Activity {
}
