/*
 * Response bean for treasures shown on the map. Its status comes from BaseFanseeResBean, and datas
 * holds two distance thresholds plus the list of treasure entries. Only the innermost ContentBean
 * implements Serializable, so a single entry can be put into an Intent or Bundle, while the outer
 * classes cannot.
 */
package com.jaltanix.fansee.system.common.bean.mapsearch;

import com.jaltanix.fansee.system.network.response.BaseFanseeResBean;

import java.io.Serializable;
import java.util.List;

/**
 * 地图上的宝藏
 */
public class ARTreasureList extends BaseFanseeResBean {

    private DatasBean datas;

    /**
     * Returns null until setDatas has been called.
     */
    public DatasBean getData() {
        return datas;
    }

    public void setDatas(DatasBean datas) {
        this.datas = datas;
    }

    public static class DatasBean {
        /** 能看到宝藏的距离 */
        private int finddistance;
        /** 能领取宝藏的距离 */
        private int pickupdistance;
        private List<ContentBean> content;

        public int getFinddistance() {
            return finddistance;
        }

        public void setFinddistance(int finddistance) {
            this.finddistance = finddistance;
        }

        public int getPickupdistance() {
            return pickupdistance;
        }

        public void setPickupdistance(int pickupdistance) {
            this.pickupdistance = pickupdistance;
        }

        public List<ContentBean> getContent() {
            return content;
        }

        public void setContent(List<ContentBean> content) {
            this.content = content;
        }

        /**
         * Its fields are all Strings, ints or a list of strings. An entry can travel through a
         * Bundle by itself because of Serializable.
         */
        public static class ContentBean implements Serializable {
            private String arid;
            /** "personal" 个人，"business" 商家 */
            private String type;
            /** 商家宝藏的种类 */
            private int artype;
            private String nickname;
            private String arthumbnailpic;
            /**
             * The latitude and longitude are strings, so they must be parsed into numbers before
             * building map coordinates.
             */
            private String lat;
            private String lng;
            /**
             * A list of strings that this class stores without interpreting; it stays null until
             * it is set.
             */
            private List<String> publishing;

            public String getArid() {
                return arid;
            }

            public void setArid(String arid) {
                this.arid = arid;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public int getArtype() {
                return artype;
            }

            public void setArtype(int artype) {
                this.artype = artype;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getArthumbnailpic() {
                return arthumbnailpic;
            }

            public void setArthumbnailpic(String arthumbnailpic) {
                this.arthumbnailpic = arthumbnailpic;
            }

            public String getLat() {
                return lat;
            }

            public void setLat(String lat) {
                this.lat = lat;
            }

            public String getLng() {
                return lng;
            }

            public void setLng(String lng) {
                this.lng = lng;
            }

            public List<String> getPublishing() {
                return publishing;
            }

            public void setPublishing(List<String> publishing) {
                this.publishing = publishing;
            }
        }
    }
}
