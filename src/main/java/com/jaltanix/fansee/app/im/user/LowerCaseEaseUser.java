package com.jaltanix.fansee.app.im.user;

import com.hyphenate.easeui.domain.EaseUser;

/**
 * 用户名统一转为小写
 */
public class LowerCaseEaseUser extends EaseUser {

    public LowerCaseEaseUser(String username) {
        super(username.toLowerCase());
    }

}
