/*
 * Extends UserEntity with the extra fields of a user-info response: linked third-party accounts
 * from "user_opens", a refund flag, a level name taken from the plain key "name", and a nested
 * Identity object. The identity field has no annotation, so under Gson's default naming it binds
 * to the key "identity".
 */
package com.velvonex.sdk.entity;

import com.google.gson.annotations.SerializedName;
import com.velvonex.sdk.database.entity.UserEntity;

import java.util.List;

public class UserInfoResult extends UserEntity {

    private Identity identity;
    @SerializedName("user_opens")
    private List<ThirdLoginEntity> thirdLoginEntities;

    /**
     * Primitive boolean, so an absent key reads as false.
     */
    @SerializedName("is_malicious_refunds_user")
    private boolean maliciousRefundsUser;

    @SerializedName("name")
    private String vipLevelName;

    public Identity getIdentity() {
        return identity;
    }

    public void setIdentity(Identity identity) {
        this.identity = identity;
    }

    public List<ThirdLoginEntity> getThirdLoginEntities() {
        return thirdLoginEntities;
    }

    public void setThirdLoginEntities(List<ThirdLoginEntity> thirdLoginEntities) {
        this.thirdLoginEntities = thirdLoginEntities;
    }

    public boolean isMaliciousRefundsUser() {
        return maliciousRefundsUser;
    }

    public void setMaliciousRefundsUser(boolean maliciousRefundsUser) {
        this.maliciousRefundsUser = maliciousRefundsUser;
    }

    public String getVipLevelName() {
        return vipLevelName;
    }

    public void setVipLevelName(String vipLevelName) {
        this.vipLevelName = vipLevelName;
    }

    public static class Identity {

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public int getIsAudit() {
            return isAudit;
        }

        public void setIsAudit(int isAudit) {
            this.isAudit = isAudit;
        }

        @SerializedName("real_name")
        private String realName;

        /**
         * Primitive int, so a missing "is_audit" yields 0.
         */
        @SerializedName("is_audit")
        private int isAudit;
    }
}
