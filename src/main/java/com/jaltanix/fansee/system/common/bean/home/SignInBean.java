/*
 * Sign-in result that takes its status fields from BaseStatus and adds two strings. Because gold
 * is a string, callers must parse it before using it as a number.
 */
package com.jaltanix.fansee.system.common.bean.home;

import com.jaltanix.fansee.system.network.response.BaseStatus;

/**
 * 签到结果: LogStatus 为 "1" 时成功, title 为签到奖励, gold 为签到后的金币数
 */
public class SignInBean extends BaseStatus {
    private String title;
    private String gold;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }
}
