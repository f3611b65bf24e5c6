/*
 * Every endpoint is the API prefix plus a name. All the fields are compile-time constants, which
 * Java inlines into the classes that read them, so those classes must be recompiled when a value
 * changes.
 */
package com.dalvelix.pyrus.network;

/**
 * The server's addresses. The hosts stay as written; the JVM's http.proxyHost/http.proxyPort points
 * a run at another machine.
 */
public class ApiUrls {

    private static final String BASE_URL = "http://api.wordapp.example";
    /**
     * The prefix ends in a slash, so each endpoint name is appended without one.
     */
    private static final String API = BASE_URL + "/api/";

    public static final String SERVER_TIME_URL = API + "server_time";
    public static final String VIP_STATUS_URL = API + "vip_status";
    public static final String QQ_LOGIN = API + "qq_login";
    public static final String SET_USER_INFO = API + "set_user_info";
    public static final String MERGE_VIP_TIME = API + "merge_vip_time";
    public static final String USER_INFO_URL = API + "user_info";
    public static final String SET_NICKNAME_URL = API + "set_nickname";
    public static final String SET_GRADE_BOOK_URL = API + "set_grade_book";
    public static final String SCHOOL_LIST_URL = API + "school_list";
    public static final String SCHOOL_LIST_ALT_URL = API + "school_list_alt";
    public static final String SET_SCHOOL_URL = API + "set_school";
    public static final String AVATAR_UPLOAD_URL = API + "avatar_upload";
    public static final String PRODUCT_LIST_URL = API + "product_list";
    public static final String CREATE_ORDER_URL = API + "create_order";
    public static final String ALIPAY_SIGN_URL = API + "alipay_sign";
    public static final String ALIPAY_NOTIFY_URL = API + "alipay_notify";
    public static final String INVITE_INFO_URL = API + "invite_info";
    public static final String SUBMIT_CODE_URL = API + "submit_code";
    public static final String EXCHANGE_INFO_URL = API + "exchange_info";
    public static final String SUBMIT_EXCHANGE_CODE_URL = API + "submit_exchange_code";
    /**
     * Assigned from SUBMIT_EXCHANGE_CODE_URL, so the two names always hold the same address.
     */
    public static final String exchangeCodeUrl = SUBMIT_EXCHANGE_CODE_URL;
    public static final String PACK_LIST = API + "pack_list";
    public static final String UPDATE_URL = API + "update";
    public static final String LOGIN = API + "login";
    public static final String LOGIN_BACK_DOOR = API + "login_back_door";
    public static final String SIGN_UP = API + "sign_up";
    public static final String FORGET_PASSWORD_SEND_CODE = API + "forget_password_send_code";
    public static final String FORGET_PASSWORD_CHECK_CODE = API + "forget_password_check_code";
    public static final String FORGET_PASSWORD_RESET = API + "forget_password_reset";
    public static final String configUrl = API + "config";
    /**
     * RequestScheduler posts here first and, for UPLOAD_DOWNLOAD, posts to the download address
     * only after this upload succeeds.
     */
    public static final String SYNC_UPLOAD_URL = API + "sync_upload";
    public static final String SYNC_DOWNLOAD_URL = API + "sync_download";

    /**
     * Returns the host alone, without the API prefix.
     */
    public static String getBaseUrl() {
        return BASE_URL;
    }

    /**
     * Built from its own host rather than BASE_URL, so a change to BASE_URL leaves this page
     * unchanged.
     */
    public static String getAskPayUrl() {
        return "http://m.wordapp.example/pyrus/askpay.html";
    }
}
