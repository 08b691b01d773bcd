package com.velvonex.sdk.base;

import android.text.TextUtils;

import com.velvonex.sdk.database.entity.UserEntity;
import com.velvonex.sdk.entity.RoleEntity;

/**
 * Holds the logged-in user and the role the game last uploaded, for the whole process.
 */
public class UserManager {

    private static UserManager instance;
    private UserEntity user;
    private RoleEntity roleInfo;

    public static UserManager newInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    public UserEntity getUser() {
        return user;
    }

    public void setUser(UserEntity user) {
        this.user = user;
    }

    public boolean isLogin() {
        return user != null;
    }

    public boolean checkUserAvailable() {
        return user != null && !TextUtils.isEmpty(user.getUserId());
    }

    public RoleEntity getRoleInfo() {
        // An empty role until the game uploads one, so readers never get null.
        if (roleInfo == null) {
            roleInfo = new RoleEntity();
        }
        return roleInfo;
    }

    public void setRoleInfo(RoleEntity roleInfo) {
        this.roleInfo = roleInfo;
    }
}
