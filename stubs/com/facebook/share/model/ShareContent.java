// Stand-in for Facebook's ShareContent: what every kind of shared content has in common.
package com.facebook.share.model;

public abstract class ShareContent {
    /** The text the share dialog shows for this content. */
    public abstract String getText();
}
