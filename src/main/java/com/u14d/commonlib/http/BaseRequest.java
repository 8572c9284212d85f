package com.u14d.commonlib.http;

/**
 * 请求参数的基类：子类的属性即请求参数，所以这里不放任何属性
 */
public class BaseRequest {
}
