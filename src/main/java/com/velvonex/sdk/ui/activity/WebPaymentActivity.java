package com.velvonex.sdk.ui.activity;

import android.app.Activity;

public class WebPaymentActivity extends Activity {
}
