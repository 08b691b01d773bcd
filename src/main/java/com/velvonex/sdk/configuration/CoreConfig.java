/*
 * Each getter reads its value from manifest meta-data through ApkInfo on every call; nothing is
 * cached. Only getServerUrl falls back through several sources in order.
 */
package com.velvonex.sdk.configuration;

import android.text.TextUtils;

import com.velvonex.sdk.core.BuildConfig;
import com.velvonex.sdk.utils.ApkInfo;

/**
 * The game's SDK settings, read from the app's manifest meta-data. The server URL can be pointed
 * elsewhere with the system property velvonex.server.url.
 */
public class CoreConfig {

    /**
     * Created on the first getInstance call. The instance holds no fields.
     */
    private static CoreConfig instance;

    public static CoreConfig getInstance() {
        if (instance == null) {
            instance = new CoreConfig();
        }
        return instance;
    }

    public String getAppId() {
        return ApkInfo.getStringMetaData("velvonex_app_id");
    }

    public String getAppKey() {
        return ApkInfo.getStringMetaData("velvonex_app_key");
    }

    public String getVelvonexChannel() {
        return ApkInfo.getStringMetaData("velvonex_channel");
    }

    public String getPackageCurrencyCode() {
        return ApkInfo.getStringMetaData("velvonex_currency_code");
    }

    public String getTwitterKey() {
        return ApkInfo.getStringMetaData("velvonex_twitter_key");
    }

    public String getTwitterSecret() {
        return ApkInfo.getStringMetaData("velvonex_twitter_secret");
    }

    public String getFeedbackEmail() {
        return ApkInfo.getStringMetaData("velvonex_feedback_email");
    }

    /**
     * The sources are tried in order: system property, then velvonex_server_url meta-data, then
     * the build default. TextUtils.isEmpty treats null and "" alike, so an empty value falls
     * through to the next source.
     */
    public String getServerUrl() {
        String url = System.getProperty("velvonex.server.url");
        if (TextUtils.isEmpty(url)) {
            url = ApkInfo.getStringMetaData("velvonex_server_url");
        }
        if (TextUtils.isEmpty(url)) {
            // BuildConfig.prelease picks the test URL over BASE_URL. Callers append paths such as
            // "pay/way" directly to the result, so the configured value needs a trailing slash.
            url = BuildConfig.prelease ? BuildConfig.BASE_TEST_URL : BuildConfig.BASE_URL;
        }
        return url;
    }
}
