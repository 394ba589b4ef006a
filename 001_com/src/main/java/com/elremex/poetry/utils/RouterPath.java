package com.elremex.poetry.utils;

/**
 * Route paths of the screens; RouterUtils maps each path to its screen. Kotlin callers read the
 * fields, Java callers the getters.
 */
public class RouterPath {
    public static final String MAIN = "/poetry/main";
    public static final String LOGIN = "/user/login";
    public static final String REGISTER = "/user/register";
    public static final String PRIVACY_POLICY = "/web/privacy_policy";
    public static final String USER_SERVICE = "/web/user_service";
    public static final String WEB_URL = "/web/url";
    public static final String POETRY_DETAIL = "/poetry/detail";
    public static final String POETRY_LIST = "/poetry/list";
    public static final String GAME_START = "/game/start";
    public static final String GAME_RESULT = "/game/result";
    public static final String SEARCH_RESULT = "/search/result";
    public static final String SETTINGS = "/settings/main";
    public static final String ABOUT_US = "/settings/about_us";
    public static final String COMMIT_ARTICLE = "/settings/commit_article";
    public static final String AD_SETTINGS = "/settings/ad";
    public static final String FEEDBACK = "/settings/feedback";

    public static String getMAIN() { return MAIN; }
    public static String getLOGIN() { return LOGIN; }
    public static String getREGISTER() { return REGISTER; }
    public static String getPRIVACY_POLICY() { return PRIVACY_POLICY; }
    public static String getUSER_SERVICE() { return USER_SERVICE; }
    public static String getWEB_URL() { return WEB_URL; }
    public static String getPOETRY_DETAIL() { return POETRY_DETAIL; }
    public static String getPOETRY_LIST() { return POETRY_LIST; }
    public static String getGAME_START() { return GAME_START; }
    public static String getGAME_RESULT() { return GAME_RESULT; }
    public static String getSEARCH_RESULT() { return SEARCH_RESULT; }
    public static String getSETTINGS() { return SETTINGS; }
    public static String getABOUT_US() { return ABOUT_US; }
    public static String getCOMMIT_ARTICLE() { return COMMIT_ARTICLE; }
    public static String getAD_SETTINGS() { return AD_SETTINGS; }
    public static String getFEEDBACK() { return FEEDBACK; }
}
