// Stand-in for Google's sign-in screen: the activity that GoogleSignInClient's intent starts.
// Whoever answers it returns extras "id", "email" and "name".
package com.google.android.gms.auth.api.signin;

import android.app.Activity;

public class SignInActivity extends Activity {
}
