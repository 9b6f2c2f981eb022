/*
 * Exposes only the echoed privateField of a reply header, with no setter.
 */
package com.pelvomex.xiaoniuandroid.json;

/**
 * 返回报文的 header，privateField 原样回传请求时的值
 */
public class Header {

    private String privateField;

    public String getPrivateField() {
        return privateField;
    }
}
