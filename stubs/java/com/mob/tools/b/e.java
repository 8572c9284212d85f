/*
 * Stand-in for MobTools' JSON helper (com.mob.tools.b.e, "Hashon"): turns maps into JSON text and
 * back, handing on to fastjson.
 */
package com.mob.tools.b;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;

public class e {

	public String fromHashMap(HashMap<String, Object> map) {
		return JSON.toJSONString(map);
	}

	public HashMap<String, Object> fromJson(String json) {
		return new HashMap<String, Object>(JSON.parseObject(json));
	}
}
