/*
 * Share parameters for the Facebook module. A content URL is set through a chained setter after
 * create, and getWay always answers FACEBOOK.
 */
package com.velvonex.sdk.social;

import com.velvonex.sdk.iapi.social.IShareParams;

public class FacebookShareParams implements IShareParams {

    private String contentUrl;

    public static FacebookShareParams create() {
        return new FacebookShareParams();
    }

    public FacebookShareParams setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
        return this;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    @Override
    public SocialType getWay() {
        return SocialType.FACEBOOK;
    }
}
