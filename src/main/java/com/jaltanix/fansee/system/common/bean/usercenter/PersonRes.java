/*
 * Profile data for one person: id, nickname, avatar address, score, and fans and follower counts
 * as strings, plus a boolean friend flag and an int follow state.
 */
package com.jaltanix.fansee.system.common.bean.usercenter;

/**
 * 个人主页信息, isFollow 为 0 表示未关注
 */
public class PersonRes {
    private String personId;
    private String nickname;
    private String avatarAddress;
    /**
     * Score and both counts are strings; parse them before comparing or adding, for example when a
     * follow changes the fans count.
     */
    private String score;
    private String fans;
    private String follower;
    /**
     * Uses an isFriend() getter and a setIsFriend() setter; it reads false unless it is set.
     */
    private boolean isFriend;
    /**
     * An int rather than a boolean; 0 means not following per the class comment, and an unset
     * field also reads as 0.
     */
    private int isFollow;

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatarAddress() {
        return avatarAddress;
    }

    public void setAvatarAddress(String avatarAddress) {
        this.avatarAddress = avatarAddress;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getFans() {
        return fans;
    }

    public void setFans(String fans) {
        this.fans = fans;
    }

    public String getFollower() {
        return follower;
    }

    public void setFollower(String follower) {
        this.follower = follower;
    }

    public boolean isFriend() {
        return isFriend;
    }

    public void setIsFriend(boolean isFriend) {
        this.isFriend = isFriend;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }
}
