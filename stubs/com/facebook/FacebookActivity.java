// Stand-in for Facebook's dialog screen: the activity ShareDialog.show starts (request code 64207).
// It gets extra "text"; whoever answers it may return "post_id", or "error" to report a failure.
package com.facebook;

import android.app.Activity;

public class FacebookActivity extends Activity {
}
