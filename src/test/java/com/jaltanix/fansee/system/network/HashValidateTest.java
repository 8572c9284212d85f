/*
 * Checks that HashValidate.getHash orders the parameter values by key name, not by insertion
 * order, before it appends the key.
 */
package com.jaltanix.fansee.system.network;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class HashValidateTest {

    @Test
    public void hashesTheValuesInKeyOrderFollowedByTheKey() throws Exception {
        // A HashMap keeps no insertion order, so the expected hash holds only if getHash sorts the
        // keys itself.
        Map<String, String> params = new HashMap<>();
        params.put("time", "2");
        params.put("name", "甲");
        params.put("phone", "1");

        // MD5 of "甲" + "1" + "2" + "k3y": name, phone, time
        assertEquals("f8a0e1c8ecb5ba8e74f3983062a78c91", HashValidate.getHash(params, "k3y"));
    }
}
