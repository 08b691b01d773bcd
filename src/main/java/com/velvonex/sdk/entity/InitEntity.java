/*
 * Holds the initialization configuration as plain fields with getters and setters, one nested
 * static class per JSON section: terms agreement, identity, login, navigation, the issuer's
 * resources, and the "iron_source" and "admob" objects. Each @SerializedName annotation ties a
 * JSON key to a field when Gson reads or writes the object, so a Java field can be renamed freely
 * but changing an annotation value breaks the mapping. A section missing from the JSON leaves its
 * field null, and getters hand that null back, except LoginConfig.getLoginMethods, which
 * substitutes an empty list.
 */
package com.velvonex.sdk.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Top-level object; any section absent from the input stays null, so callers must null-check a
 * getter's result before reading into it.
 */
public class InitEntity {

    /** terms_agreement_configuration */
    @SerializedName("terms_agreement_configuration")
    private TermAgreementConfig termAgreementConfig;
    @SerializedName("identity_configuration")
    private IdentityConfiguration identityConfiguration;

    @SerializedName(value = "login_configuration")
    private LoginConfig loginConfig;

    /**
     * Only "app_key" is read from the "iron_source" object; Gson ignores any other keys it finds
     * there.
     */
    @SerializedName(value = "iron_source")
    private JhIronSource jhIronSource;

    public IdentityConfiguration getIdentityConfiguration() {
        return identityConfiguration;
    }

    public void setIdentityConfiguration(IdentityConfiguration identityConfiguration) {
        this.identityConfiguration = identityConfiguration;
    }

    public JhIronSource getJhIronSource() {
        return jhIronSource;
    }

    public void setJhIronSource(JhIronSource jhIronSource) {
        this.jhIronSource = jhIronSource;
    }

    public JhAdmob getJhAdmob() {
        return jhAdmob;
    }

    public void setJhAdmob(JhAdmob jhAdmob) {
        this.jhAdmob = jhAdmob;
    }

    /**
     * Declared below its accessors; field position has no effect on matching, which goes by the
     * annotation value alone.
     */
    @SerializedName(value = "admob")
    private JhAdmob jhAdmob;

    public NavigationConfig getNavigationConfig() {
        return navigationConfig;
    }

    public void setNavigationConfig(NavigationConfig navigationConfig) {
        this.navigationConfig = navigationConfig;
    }

    @SerializedName(value = "nav")
    private NavigationConfig navigationConfig;

    /** issuer 发行方 */
    @SerializedName(value = "issuer")
    private ResourceConfig resourceConfig;

    public ResourceConfig getResourceConfig() {
        return resourceConfig;
    }

    public void setResourceConfig(ResourceConfig resourceConfig) {
        this.resourceConfig = resourceConfig;
    }

    public TermAgreementConfig getTermAgreementConfig() {
        return termAgreementConfig;
    }

    public void setTermAgreementConfig(TermAgreementConfig termAgreementConfig) {
        this.termAgreementConfig = termAgreementConfig;
    }

    /**
     * 登录配置
     */
    public LoginConfig getLoginConfig() {
        return loginConfig;
    }

    public void setLoginConfig(LoginConfig loginConfig) {
        this.loginConfig = loginConfig;
    }

    /**
     * The JSON key "switch" is a Java keyword, so the annotation maps it onto the field named
     * open.
     */
    public static class IdentityConfiguration {

        public int getOpen() {
            return open;
        }

        public void setOpen(int open) {
            this.open = open;
        }

        public String getUserIdentityUrl() {
            return userIdentityUrl;
        }

        public void setUserIdentityUrl(String userIdentityUrl) {
            this.userIdentityUrl = userIdentityUrl;
        }

        /**
         * A primitive int, so a missing or null "switch" leaves 0 here, indistinguishable from an
         * explicit 0.
         */
        @SerializedName("switch")
        private int open;
        @SerializedName("url")
        private String userIdentityUrl;

    }

    public static class JhIronSource {

        public String getAppKey() {
            return appKey;
        }

        public void setAppKey(String appKey) {
            this.appKey = appKey;
        }

        @SerializedName(value = "app_key")
        private String appKey;
    }

    /**
     * Either string stays null when its key is absent from the "admob" object.
     */
    public static class JhAdmob {

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getRewardedVideoAdUnitId() {
            return rewardedVideoAdUnitId;
        }

        public void setRewardedVideoAdUnitId(String rewardedVideoAdUnitId) {
            this.rewardedVideoAdUnitId = rewardedVideoAdUnitId;
        }

        @SerializedName("app_id")
        private String appId;
        @SerializedName("rewarded_video_ad_unit_id")
        private String rewardedVideoAdUnitId;
    }

    /**
     * 导航图标配置
     */
    public static class NavigationConfig{
        /**
         * suspended_window_button : 1
         */
        @SerializedName("suspended_window_button")
        private int windowButton;

        /**
         * Returns 0 when "suspended_window_button" was absent, since the field is a primitive int.
         */
        public int getWindowButton() {
            return windowButton;
        }

        public void setWindowButton(int windowButton) {
            this.windowButton = windowButton;
        }
    }

    /**
     * Reached through ResourceConfig's "iconv_detail" key; both values are kept exactly as the
     * strings sent, with no URL checking.
     */
    public static class IconvDetail {

        @SerializedName(value = "logo")
        private String logoUrl;
        @SerializedName(value = "float_logo")
        private String floatLogoUrl;

        public String getLogoUrl() {
            return logoUrl;
        }

        public void setLogoUrl(String logoUrl) {
            this.logoUrl = logoUrl;
        }

        public String getFloatLogoUrl() {
            return floatLogoUrl;
        }

        public void setFloatLogoUrl(String floatLogoUrl) {
            this.floatLogoUrl = floatLogoUrl;
        }
    }
    /**
     * 发行方资源配置
     */
    public static class ResourceConfig {

        /**
         * Null when "iconv_detail" is absent, so a chained getIconvDetail().getLogoUrl() needs a
         * guard.
         */
        @SerializedName(value = "iconv_detail")
        private IconvDetail iconvDetail;
        @SerializedName(value = "issuer_name")
        private String subjectName;
        /**
         * Tone values stay raw strings; nothing here parses them, so their format is whatever the
         * JSON sends.
         */
        @SerializedName(value = "main_tone_value")
        private String mainColor;
        @SerializedName(value = "secondary_tone_value")
        private String secondaryColor;

        public IconvDetail getIconvDetail() {
            return iconvDetail;
        }

        public void setIconvDetail(IconvDetail iconvDetail) {
            this.iconvDetail = iconvDetail;
        }

        public String getSubjectName() {
            return subjectName;
        }

        public void setSubjectName(String subjectName) {
            this.subjectName = subjectName;
        }

        public String getMainColor() {
            return mainColor;
        }

        public void setMainColor(String mainColor) {
            this.mainColor = mainColor;
        }

        public String getSecondaryColor() {
            return secondaryColor;
        }

        public void setSecondaryColor(String secondaryColor) {
            this.secondaryColor = secondaryColor;
        }
    }

    public static class LoginConfig{

        @SerializedName(value = "non_login_switch")
        private int quickLogin;

        @SerializedName(value = "login_method_list")
        private List<String> loginMethods;

        public int getQuickLogin() {
            return quickLogin;
        }

        public void setQuickLogin(int quickLogin) {
            this.quickLogin = quickLogin;
        }

        public List<String> getLoginMethods() {
            // Replaces a null list (key absent, JSON null, or setLoginMethods(null)) with a new
            // empty ArrayList and stores it, so callers can iterate without a null check; because
            // that same list is kept, items added to the returned list stay in this object.
            if (loginMethods==null){
                loginMethods = new ArrayList<>();
            }
            return loginMethods;
        }

        public void setLoginMethods(List<String> loginMethods) {
            this.loginMethods = loginMethods;
        }
    }

    public static class TermAgreementConfig {

        @SerializedName(value = "service_terms_link")
        private String serviceTermsLink;
        @SerializedName(value = "delete_agreement_url")
        private String deleteAgreementUrl;
        /**
         * 删除账号页
         */
        @SerializedName(value = "account_cancel_url")
        private String accountDeleteUrl;
        /**
         * A boxed Integer, unlike the int switches elsewhere: a missing "agreement_pop_up_switch"
         * gives null rather than 0, so unboxing the getter's result unchecked throws
         * NullPointerException.
         */
        @SerializedName(value = "agreement_pop_up_switch")
        private Integer skipPolicy;
        @SerializedName(value = "protocol_configuration")
        private List<PolicyEntity> policyEntityList;

        public String getServiceTermsLink() {
            return serviceTermsLink;
        }

        public void setServiceTermsLink(String serviceTermsLink) {
            this.serviceTermsLink = serviceTermsLink;
        }

        public String getDeleteAgreementUrl() {
            return deleteAgreementUrl;
        }

        public void setDeleteAgreementUrl(String deleteAgreementUrl) {
            this.deleteAgreementUrl = deleteAgreementUrl;
        }

        public String getAccountDeleteUrl() {
            return accountDeleteUrl;
        }

        public void setAccountDeleteUrl(String accountDeleteUrl) {
            this.accountDeleteUrl = accountDeleteUrl;
        }

        public Integer getSkipPolicy() {
            return skipPolicy;
        }

        public void setSkipPolicy(Integer skipPolicy) {
            this.skipPolicy = skipPolicy;
        }

        /**
         * Returns null, not an empty list, when "protocol_configuration" is absent.
         */
        public List<PolicyEntity> getPolicyEntityList() {
            return policyEntityList;
        }

        public void setPolicyEntityList(List<PolicyEntity> policyEntityList) {
            this.policyEntityList = policyEntityList;
        }
    }
}
