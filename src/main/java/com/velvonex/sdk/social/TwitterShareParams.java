/*
 * Share parameters for the Twitter module, built by create and chained setters that each return
 * this. getWay always answers TWITTER. Every field starts null and stays null unless set.
 */
package com.velvonex.sdk.social;

import android.net.Uri;

import com.velvonex.sdk.iapi.social.IShareParams;

public class TwitterShareParams implements IShareParams {

    private String title;
    private String msg;
    private String url;
    private String imageUrl;
    /**
     * An image can be given in three forms: a URL string, a Uri or raw bytes. Each is stored on
     * its own, so setting one leaves the others as they were.
     */
    private Uri imageUri;
    private byte[] bitmapByte;

    public static TwitterShareParams create() {
        return new TwitterShareParams();
    }

    public String getTitle() {
        return title;
    }

    public TwitterShareParams setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getMsg() {
        return msg;
    }

    public TwitterShareParams setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public TwitterShareParams setUrl(String url) {
        this.url = url;
        return this;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public TwitterShareParams setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public Uri getImageUri() {
        return imageUri;
    }

    public TwitterShareParams setImageUri(Uri imageUri) {
        this.imageUri = imageUri;
        return this;
    }

    public byte[] getBitmapByte() {
        return bitmapByte;
    }

    public TwitterShareParams setBitmapByte(byte[] bitmapByte) {
        // The caller's array is stored itself, not a copy, so later changes to it show in the
        // share.
        this.bitmapByte = bitmapByte;
        return this;
    }

    @Override
    public SocialType getWay() {
        return SocialType.TWITTER;
    }
}
