/*
 * One item in the favorites list: its id, image, title, subtitle, date and nickname, an exchange
 * status string, and an int contentFrom.
 */
package com.jaltanix.fansee.system.common.bean.usercenter;

/**
 * 收藏列表项, is_exchange: "1" 未发货, "2" 已发货; contentFrom: 0 或 1
 */
public class FavorBean {
    private String id;
    private String image;
    private String title;
    private String subtitle;
    private String date;
    private String nickname;
    /**
     * A status string, "1" or "2" according to the class comment; compare it with equals, since
     * null means the status was never set.
     */
    private String is_exchange;
    /**
     * Primitive int, so an unset value reads as 0, which is one of the two listed values and
     * cannot be told apart from a real 0.
     */
    private int contentFrom;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * The accessor names keep the underscore so that they match the field name.
     */
    public String getIs_exchange() {
        return is_exchange;
    }

    public void setIs_exchange(String is_exchange) {
        this.is_exchange = is_exchange;
    }

    public int getContentFrom() {
        return contentFrom;
    }

    public void setContentFrom(int contentFrom) {
        this.contentFrom = contentFrom;
    }
}
