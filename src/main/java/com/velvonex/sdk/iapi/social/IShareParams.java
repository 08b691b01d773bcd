/*
 * Share parameters that name, through getWay, the social module meant to take them.
 */
package com.velvonex.sdk.iapi.social;

import com.velvonex.sdk.social.SocialType;

public interface IShareParams {
    SocialType getWay();
}
