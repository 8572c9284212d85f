/*
 * Response holding a fans or following list: Data wraps a list of ContentBean, and each entry
 * carries a user name and an image name.
 */
package com.jaltanix.fansee.system.common.bean.usercenter;

import com.jaltanix.fansee.system.network.response.BaseFanseeResBean;

import java.util.List;

/**
 * 粉丝或关注列表
 */
public class PersonFansSee extends BaseFanseeResBean {

    /**
     * Null until setDatas runs; getData reads this same field, and Data's own content list has no
     * default either.
     */
    private Data datas;

    public Data getData() {
        return datas;
    }

    public void setDatas(Data datas) {
        this.datas = datas;
    }

    public static class Data {
        private List<ContentBean> content;

        public List<ContentBean> getContent() {
            return content;
        }

        public void setContent(List<ContentBean> content) {
            this.content = content;
        }

        public static class ContentBean {
            private String userName;
            /**
             * Stored as given; this class builds no full address from the name.
             */
            private String imageName;

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getImageName() {
                return imageName;
            }

            public void setImageName(String imageName) {
                this.imageName = imageName;
            }
        }
    }
}
