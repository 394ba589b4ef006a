/*
 * Path strings that RouterUtils uses as map keys. They are only compared for equality, never
 * parsed, so their slashes carry no meaning. Each value must stay distinct, because an equal value
 * would make the later map entry replace the earlier one. PRIVACY_POLICY, USER_SERVICE and WEB_URL
 * all lead to the same web screen.
 */
package com.elremex.poetry.utils;

/**
 * Route paths of the screens; RouterUtils maps each path to its screen.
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
}
