/*
 * Login result holding either a user or an error message: each constructor sets one field and
 * leaves the other null.
 */
package com.velvonex.sdk.iapi.callback;

import com.velvonex.sdk.database.entity.UserEntity;

public class UserEntityResult {

    private String message;
    private UserEntity userEntity;

    public UserEntityResult(String message) {
        this.message = message;
    }

    public UserEntityResult(UserEntity userEntity) {
        this.userEntity = userEntity;
    }

    public String getMessage() {
        return message;
    }

    public UserEntity getUserEntity() {
        return userEntity;
    }

    @Override
    public String toString() {
        // Prints the user when one was set, else the message.
        return userEntity != null ? userEntity.toString() : message;
    }
}
