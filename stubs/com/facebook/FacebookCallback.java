// Stand-in for Facebook's FacebookCallback: hears success, cancel or error of a Facebook dialog.
package com.facebook;

public interface FacebookCallback<T> {
    void onSuccess(T result);

    void onCancel();

    void onError(FacebookException error);
}
