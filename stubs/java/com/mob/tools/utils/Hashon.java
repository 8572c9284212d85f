/*
 * Stand-in for MobTools' JSON helper (com.mob.tools.utils.Hashon): turns maps into JSON text and
 * back, handing on to fastjson.
 */
package com.mob.tools.utils;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;

public class Hashon {

	public String fromHashMap(HashMap<String, Object> map) {
		return JSON.toJSONString(map);
	}

	public HashMap<String, Object> fromJson(String json) {
		return new HashMap<String, Object>(JSON.parseObject(json));
	}
}
