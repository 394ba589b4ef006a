/*
 * Holds the app's advertising configuration as the payload type of BaseBean<Data>. The nested Data
 * carries two lists. AdConfigs entries give a channel with its app key and app id. AdParams
 * entries describe an ad by type, position id, channel and tag. The adchannel string is the only
 * field the two entry types share, and the beans do no matching of their own. Every field is a
 * String or a List, and getters return the stored reference, so a field the payload lacks comes
 * back as null.
 */
package com.elremex.poetry.bean;

import com.elremex.poetry.base.BaseBean;

import java.util.List;

public class AppConfigBean extends BaseBean<AppConfigBean.Data> {

    /**
     * Payload object placed under BaseBean; it only stores values and holds no logic.
     */
    public static class Data {

        private String appAdInfo;
        /**
         * Kept as text rather than a boolean, so any interpretation of its value happens outside
         * this class.
         */
        private String adshow;
        /**
         * The getter hands out the stored list itself, so changes a caller makes to it are visible
         * to every other reader of this Data.
         */
        private List<AdConfigs> adConfigs;
        private List<AdParams> adParams;

        public String getAppAdInfo() {
            return appAdInfo;
        }

        public void setAppAdInfo(String appAdInfo) {
            this.appAdInfo = appAdInfo;
        }

        public String getAdshow() {
            return adshow;
        }

        public void setAdshow(String adshow) {
            this.adshow = adshow;
        }

        public List<AdConfigs> getAdConfigs() {
            return adConfigs;
        }

        public void setAdConfigs(List<AdConfigs> adConfigs) {
            this.adConfigs = adConfigs;
        }

        public List<AdParams> getAdParams() {
            return adParams;
        }

        public void setAdParams(List<AdParams> adParams) {
            this.adParams = adParams;
        }

        /**
         * Settings for one ad placement; adchannel is the field it shares with AdConfigs.
         */
        public static class AdParams {
            private String adparamsInfo ;
            private String adtype;
            private String posid ;
            private String adchannel;
            private String adtag;

            public String getAdparamsInfo() {
                return adparamsInfo;
            }

            public void setAdparamsInfo(String adparamsInfo) {
                this.adparamsInfo = adparamsInfo;
            }

            public String getAdtype() {
                return adtype;
            }

            public void setAdtype(String adtype) {
                this.adtype = adtype;
            }

            public String getPosid() {
                return posid;
            }

            public void setPosid(String posid) {
                this.posid = posid;
            }

            public String getAdchannel() {
                return adchannel;
            }

            public void setAdchannel(String adchannel) {
                this.adchannel = adchannel;
            }

            public String getAdtag() {
                return adtag;
            }

            public void setAdtag(String adtag) {
                this.adtag = adtag;
            }
        }

        /**
         * Account settings for one ad channel; nothing here prevents two entries with the same
         * adchannel.
         */
        public static class AdConfigs {
            private String adconfigInfo;
            private String adchannel;
            private String appkey;
            private String appid;

            public String getAdconfigInfo() {
                return adconfigInfo;
            }

            public void setAdconfigInfo(String adconfigInfo) {
                this.adconfigInfo = adconfigInfo;
            }

            public String getAdchannel() {
                return adchannel;
            }

            public void setAdchannel(String adchannel) {
                this.adchannel = adchannel;
            }

            public String getAppkey() {
                return appkey;
            }

            public void setAppkey(String appkey) {
                this.appkey = appkey;
            }

            public String getAppid() {
                return appid;
            }

            public void setAppid(String appid) {
                this.appid = appid;
            }
        }
    }
}
