/*
 * Holds server endpoint URLs as compile-time constants. Each endpoint is BASE_URL with a
 * controller path appended, so changing BASE_URL moves every endpoint at once. The other base
 * constants hold the same address but are defined separately, so they do not follow BASE_URL. The
 * interface declares no methods, and only its companion constants are used.
 */
package com.elremex.poetry.api

interface Api {

    companion object {
        const val BASE_URL:String = "http://203.0.113.10:8090/app/"

        const val BASE_COMMON_URL:String = "http://203.0.113.10:8090/app/"

        const val BASE_IMG_URL:String = "http://203.0.113.10:8090/app/"


        const val CONFIG:String = "http://203.0.113.10:8090/app/"

        /**
         * Because BASE_URL is const, this template plus concatenation is folded into one constant
         * string at compile time.
         */
        const val GAME_AD:String = "$BASE_URL" + "TAppActivityInfoC/ad"

        const val POETRY_CHALLENGE_HOME:String = "$BASE_URL" + "TAppActivityInfoC/list"

        const val JOIN_CHALLENGE:String = "$BASE_URL" + "TAppActivityInfoC/sign"

        const val CHALLENGE_RESULT:String = "$BASE_URL" + "TAppActivityUserDataC/add"



        const val REGISTER:String = "$BASE_URL" + "AppUserC/register"

        const val LOGIN:String = "$BASE_URL" + "AppUserC/login"


        const val HOT_WORDS:String = "$BASE_URL" + "SearchHotWordC/list"

        const val FEED_BACK:String = "$BASE_URL" + "TQuestionSuggestC/add"

        const val FEED_BACK_TYPE_LIST:String = "$BASE_URL" + "TQuestionTypeC/list"

        const val GET_USER_INFO: String = "$BASE_URL" + "AppUserC/getUserInfo"

        /**
         * Appending an empty string leaves this equal to BASE_URL itself.
         */
        const val UPDATE_USER_INFO:String = "$BASE_URL" + ""

        const val MY_COLLECTION:String = "$BASE_URL" + "ArticleCollectC/myList"

        const val DESTROY_ACCOUNT:String = "$BASE_URL" + "AppUserC/cancelUnso"

        const val GLOBAL_CONFIG:String = "$BASE_URL" + "TAppAdInfoC/list"

        const val UPDATE_APP:String = "$BASE_URL" + "TAppVersionC/list"

        const val COLLECT:String = "$BASE_URL" + "ArticleCollectC/collect"

        /**
         * COLLECT and UNCOLLECT share the ArticleCollectC controller and differ only in the final
         * path segment.
         */
        const val UNCOLLECT:String = "$BASE_URL" + "ArticleCollectC/uncollect"



        const val COMMIT_ARTICLE:String = "$BASE_URL" + "TEmployInfoC/add"

// 诗词部分

        const val POETRY_LIST:String = "$BASE_URL" + "TPoetryInfoC/list"

        const val POETRY_CATEGORY:String = "$BASE_URL" + "TPoertyTypeC/list"

        const val POETRY_SUB_CATEGORY:String = "$BASE_URL" + "TPoetryTagInfoC/list"

        const val IS_COLLECTED:String = "$BASE_URL" + "ArticleCollectC/isCollect"

        const val POETRY_DETAILS:String = "$BASE_URL" + "TPoetryInfoC/selectTPoetryInfoById"

        const val RECOMMEND_TODAY:String = "$BASE_URL" + "TPoetryInfoC/recommend"

//  搜索部分
        const val SEARCH:String = "$BASE_URL" + "TPoetryInfoC/list"


    }

}
