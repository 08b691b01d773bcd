/*
 * Callback the SDK's account code runs when the account is logged out.
 */
package com.velvonex.sdk.iapi.account;

public interface IAccountActionCallback {
    void onAccountLogout();
}
