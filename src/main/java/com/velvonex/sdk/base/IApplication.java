/*
 * A single-method hook that is handed a Context through onCreate.
 */
package com.velvonex.sdk.base;

import android.content.Context;

public interface IApplication {
    void onCreate(Context context);
}
