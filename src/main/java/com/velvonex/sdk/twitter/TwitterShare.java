/*
 * Shares a title, a message, an optional link and one image to the Twitter app through an
 * ACTION_SEND intent limited to that app's package. The image comes from, in order of preference,
 * raw bitmap bytes, an image URL that is downloaded first, or a given Uri. The caller's
 * ApiCallBack is stored in the singleton once the params pass validation. It is completed either
 * at once, on a launch error, or later in onActivityResult, which maps RESULT_OK to code 0 and any
 * other result to 1. Since only one callback field exists, a new share replaces the callback of an
 * earlier one still pending.
 */
package com.velvonex.sdk.twitter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.velvonex.mvvm.base.AppManager;
import com.velvonex.sdk.core.R;
import com.velvonex.sdk.iapi.callback.ApiCallBack;
import com.velvonex.sdk.iapi.callback.DownloadResult;
import com.velvonex.sdk.iapi.social.IShareParams;
import com.velvonex.sdk.iapi.social.ISocial;
import com.velvonex.sdk.social.TwitterShareParams;
import com.velvonex.sdk.ui.dialog.base.DialogHelper;
import com.velvonex.sdk.utils.FileUtils;
import com.velvonex.sdk.utils.ImageUtils;
import com.velvonex.sdk.utils.Log;

public class TwitterShare implements ISocial {

    /**
     * Ties the started share activity to onActivityResult; results carrying any other request code
     * are ignored there.
     */
    private static final int TWITTER_SOCIAL_REQUEST_CODE = 19002000;
    private static TwitterShare mInstance;
    /**
     * Set only after validation, so early validation failures report to their own callback without
     * touching this field.
     */
    private ApiCallBack<String> apiCallBack;

    public static TwitterShare getInstance() {
        if (mInstance == null) {
            mInstance = new TwitterShare();
        }
        return mInstance;
    }

    @Override
    public void share(final IShareParams params, final ApiCallBack<String> back) {
        choiceShareWay(AppManager.getIns().getCurrActivity(), params, back);
    }

    @Override
    public void share(Activity activity, final IShareParams params, final ApiCallBack<String> back) {
        Log.d("share id");
        choiceShareWay(activity, params, back);
    }

    /**
     * Params of any type other than TwitterShareParams fail at once with code 1 and an empty
     * message.
     */
    private void choiceShareWay(final Activity activity, final IShareParams params, final ApiCallBack<String> apiCallBack) {
        if (params instanceof TwitterShareParams) {
            shareTwitter(activity, (TwitterShareParams) params, apiCallBack);
        } else {
            Log.d("IShareParams is not TwitterShareParams");
            apiCallBack.onFinished(1, "");
        }
    }

    /**
     * Twitter 分享
     *
     * @param params TwitterShareParams
     */
    public void shareTwitter(final Activity activity, TwitterShareParams params, final ApiCallBack<String> apiCallBack) {
        Log.d("shareTwitter");

        final String title = params.getTitle();
        final String msg = params.getMsg();
        final String url = params.getUrl();
        // Title and message are required and the URL is optional; a missing title or message
        // yields code 1 with "can not null".
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(msg)) {
            apiCallBack.onFinished(1, "can not null");
            return;
        }
        this.apiCallBack = apiCallBack;
        try {
            if (params.getBitmapByte() != null && params.getBitmapByte().length > 0) {
                goToTwitter(activity, title, msg, url, ImageUtils.bitmapToUri(params.getBitmapByte()));
            } else if (!TextUtils.isEmpty(params.getImageUrl())) {
                // The dialog is hidden in the download callback before the result is checked, so
                // it closes on both success and failure. Codes other than 0 and 1 close it but
                // report nothing to the caller.
                DialogHelper.showProgressDialog(activity, R.string.jh_google_connect_process);
                ImageUtils.downloadImg(activity, params.getImageUrl(), new ApiCallBack<DownloadResult>() {
                    @Override
                    public void onFinished(int code, DownloadResult result) {
                        DialogHelper.hideProgressDialog();
                        switch (code) {
                            case 0:
                                goToTwitter(activity, title, msg, url, FileUtils.uriFromFile(result.getFile()));
                                break;
                            case 1:
                                apiCallBack.onFinished(1, result.getMessage());
                                break;
                            default:
                                break;
                        }
                    }
                });
            } else if (params.getImageUri() != null) {
                goToTwitter(activity, title, msg, url, params.getImageUri());
            } else {
                apiCallBack.onFinished(1, "type is error");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("shareTwitter " + e.getMessage());
            apiCallBack.onFinished(1, e.getMessage());
        }
    }

    private void goToTwitter(Activity activity, String title, String msg, String url, Uri imageUri) {
        try {
            Intent tweetIntent = new Intent(Intent.ACTION_SEND);
            tweetIntent.setType("*/*");
            // The text is the title, a newline and the message, plus the URL on a third line only
            // when present; for example "Hi", "Join" and "" give "Hi\nJoin".
            tweetIntent.putExtra(Intent.EXTRA_TEXT, title + "\n" + msg + (TextUtils.isEmpty(url) ? "" : "\n" + url));

            tweetIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
            // Because the intent is limited to this package, startActivityForResult throws when
            // the app is not installed, and the catch reports that as code 1 with the exception
            // message.
            tweetIntent.setPackage("com.twitter.android");
            activity.startActivityForResult(tweetIntent, TWITTER_SOCIAL_REQUEST_CODE);
        } catch (Exception e) {
            e.printStackTrace();
            // Uses the stored field rather than a parameter, so the error goes to the callback
            // registered by the most recent shareTwitter call.
            apiCallBack.onFinished(1, e.getMessage());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == TWITTER_SOCIAL_REQUEST_CODE) {
            Log.d("twitter onActivityResult " + resultCode);
            if (apiCallBack != null) {
                if (resultCode == Activity.RESULT_OK) {
                    apiCallBack.onFinished(0, "");
                } else {
                    apiCallBack.onFinished(1, "");
                }
            } else {
                Log.d("apiCallBack is null ");
            }
        }
    }
}
