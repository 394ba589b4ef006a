package com.elremex.poetry.search.bean;

import com.elremex.poetry.base.BaseBean;

import java.util.List;

/**
 * The hot search words, most searched first.
 */
public class HotWordsBean extends BaseBean<List<HotWordsBean.Data>> {

    public static class Data {
        private String hotWord;

        public String getHotWord() {
            return hotWord;
        }
    }
}
