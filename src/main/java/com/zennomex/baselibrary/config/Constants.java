/*
 * Holds library-wide constants: feature switches, timeout values, a login route and login page
 * settings, string tags for kinds of applications and list items, and intent or bundle keys.
 * Nested classes group API service path names, storage bucket names, the lock-screen and login
 * page modes, language codes and contact-selection argument keys. Apart from a few int mode fields
 * and HTTP_ENABLE, everything is a compile-time constant, so a changed value only takes effect
 * after the dependent code is rebuilt.
 */
package com.zennomex.baselibrary.config;


public class Constants {

    public static final String BASE_URL = "https://app.example:9443/";

    public static final boolean ALL_IN_ONE = false;             //接入统一门户设置为true
    public static final boolean IM_ENABLE = false;              //是否启用HIP IM模块
    public static final boolean MULTI_TENANT = true;           //是否使用多租户版本（注册 公司信息维护 切换租户等）
    public static final String HAND_IM = "HIM";
    public static final String IM_PLATFORM = "Jpush";
    //登入模块
    //与CatlLoginActivity对应的路由
    public static final String LOGIN_ROUTE = "/catllogin/catlloginctivity";

    /**
     * 登录页类型
     */
    public static final String LOGIN_PAGE_TYPE = "native";
    /**
     * These four hold the literal text "null", not a null reference, so any check on them must
     * compare strings rather than test for null.
     */
    public static final String LOGIN_ONLINE_URL = "null";
    public static final String LOGIN_OFFLINE_PATH = "null";
    public static final String LOGIN_RN_COMPONENT = "null";
    public static final String LOGIN_RN_PATH = "null";

    /**
     * The values are distinct strings meant for equals comparisons; APPLICATION_NATIVE has the
     * same text as LOGIN_PAGE_TYPE.
     */
    public static final String APPLICATION_OFFLINE = "local";
    public static final String APPLICATION_ONLINE = "online";
    public static final String APPLICATION_FUNCTION_OFFLINE = "offline";
    public static final String APPLICATION_CLOUD_ADAPTER = "cloud";
    public static final String APPLICATION_REACT_NATIVE = "react";
    public static final String APPLICATION_RN = "rn";
    public static final String APPLICATION_NATIVE = "native";
    public static final String APPLICATION_TITLE = "application_title";
    public static final String APPLICATION_DIVIDER = "application_divider";
    public static final String APPLICATION_BLANK = "application_blank";
    public static final String APPLICATION_CATEGORY_TITLE = "application_category_title";
    public static final String APPLICATION_TYPE_MORE = "application_type_more";
    public static final String APPLICATION_TYPE_MORE_2 = "application_type_more_2";
    public static final String APPLICATION_STATUS_ADD = "application_status_add";
    public static final String APPLICATION_STATUS_SUB = "application_status_sub";
    public static final String APPLICATION_STATUS_NONE = "application_status_none";
    public static final String MSG_IM_CODE = "msg_im_code";
    public static final String MSG_OTHER_TENANTS_CODE = "msg_other_tenants_code";
    //轻应用登入类型
    public static final String LAUNCH_TYPE = "launch_type";
    public static final String LAUNCH_TYPE_LOGIN = "launch_type_login";

    /**
     * SHORT_TIME_OUT and TIME_OUT are plain numbers, and whatever reads them fixes their unit.
     */
    public static final int SHORT_TIME_OUT = 10;

    public static final int TIME_OUT = 40;

    /**
     * This is the only top-level field that is neither final nor primitive, so it can be changed
     * at runtime and may even be set to null.
     */
    public static Boolean HTTP_ENABLE = true;


    public static final class ApiRoute {
        public static final String IAM = "iam";
        public static final String HZERO_PFM = "hpfm";
        public static final String HIMS = "hims";
        /**
         * PFM and HIPSPFM hold the same string, so either name produces the same path segment.
         */
        public static final String PFM = "hipspfm";
        public static final String SAM = "hipsam";
        public static final String HIPSPFM = "hipspfm";
        public static final String DV = "hipsdv";
        public static final String MSG = "hipsmsg";
        public static final String SSM = "hipssm";
        public static final String SST = "hipsst";
    }


    public static class BucketName {
        public static final String PUBLIC = "public";
        /**
         * IAM shares the value "public" with PUBLIC, so both names point to the same bucket
         * string.
         */
        public static final String IAM = "public";
        public static final String SAM = "hipsam";
        public static final String MSG = "hipsmsg";
        public static final String IMFILE = "hipsimfile";

        public static final String SUBMENU = "hippius-submenu";
    }

    public static class FingerFrgPage {
        public static final String TYPE = "type";
        /**
         * These mode ints are not final and can be reassigned; FingerFrgPage and PatternFrgPage
         * use the same values 0 to 3 under the same key "type".
         */
        public static int TYPE_SET_LOCK = 0;
        public static int TYPE_UN_LOCK = 1;
        public static int TYPE_CLEAR_LOCK = 2;
        public static int TYPE_SET_LOCK_FROM_SETTING = 3;
    }

    public static class PatternFrgPage {
        public static final String TYPE = "type";
        public static int TYPE_SET_LOCK = 0;
        public static int TYPE_UN_LOCK = 1;
        public static int TYPE_CLEAR_LOCK = 2;
        public static int TYPE_SET_LOCK_FROM_SETTING = 3;
    }


    public static class LoginPage {
        /**
         * The key here is uppercase "TYPE", which differs from the lowercase "type" used by the
         * lock page classes, so extras written under one key cannot be read with the other.
         */
        public static final String TYPE = "TYPE";
        public static final int TYPE_DEFAULT = 0;
        public static final int TYPE_UNLOCK_FINGERPRINT = 1;
        public static final int TYPE_UNLOCK_PATTERN = 2;
        public static final int TYPE_PATTERN_SET = 3;
        public static final int TYPE_FINGERPRINT_SET = 4;
    }

    public static class Language {
        public static final String ZH = "zh";
        /**
         * ZH and ZH_CN are separate values, so code that matches on language must handle both.
         */
        public static final String ZH_CN = "zh_CN";
        public static final String EN = "en";
        public static final String JA = "ja";
    }

    public static class ContactSelect {
        public static final String ARG_DEFAULT_SELECT_LIST = "default_select_list";
        public static final String ARG_SELECT_LIST = "select_list";
        public static final String ARG_UN_SELECTABLE_LIST = "unselectablelist";
    }
}
