// Stand-in for OkGo's cache mode (com.lzy.okgo.cache.CacheMode): the app asks for no cache.
package com.lzy.okgo.cache;

public enum CacheMode {
    NO_CACHE
}
