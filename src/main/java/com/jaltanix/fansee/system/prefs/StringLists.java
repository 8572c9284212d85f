package com.jaltanix.fansee.system.prefs;

import android.text.TextUtils;

import java.util.List;

/**
 * 字符串列表与请求参数之间的转换
 */
public class StringLists {

    /**
     * 以逗号连接列表中的各项, 如 ["a", "b"] 得到 "a,b"; 空列表得到 ""
     */
    public static String listToString(List<String> list) {
        return list == null ? "" : TextUtils.join(",", list);
    }
}
