/*
 * Plain holder for one brand moment: a type string, the text, a date string, an image list and a
 * video entry. The type says which content applies, but nothing here checks that the matching
 * images or video field is actually set.
 */
package com.jaltanix.fansee.system.common.bean.moments;

import java.util.List;

/**
 * 品牌动态: type "0" 文字, "1" 图片, "2" 视频
 */
public class MomentsBean {
    /**
     * The type is compared as text, so the values are the strings "0", "1" and "2", not numbers.
     */
    private String type;
    private String text;
    /**
     * The date is kept as an unparsed string.
     */
    private String date;
    private List<MomentsImageBean> images;
    private VideoBean video;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<MomentsImageBean> getImages() {
        return images;
    }

    public void setImages(List<MomentsImageBean> images) {
        this.images = images;
    }

    public VideoBean getVideo() {
        return video;
    }

    public void setVideo(VideoBean video) {
        this.video = video;
    }

    /**
     * Nested video entry holding the video address and a cover image address. It can be reached
     * only through getVideo, which returns null until setVideo is called.
     */
    public static class VideoBean {
        private String videoAddress;
        private String coverAddress;

        public String getVideoAddress() {
            return videoAddress;
        }

        public void setVideoAddress(String videoAddress) {
            this.videoAddress = videoAddress;
        }

        public String getCoverAddress() {
            return coverAddress;
        }

        public void setCoverAddress(String coverAddress) {
            this.coverAddress = coverAddress;
        }
    }
}
