/*
 * Read-only id and name pair of one dictionary entry.
 */
package com.pelvomex.xiaoniuandroid.model;

/**
 * 网络字典项（服务 7091）
 */
public class DictionaryInfo {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
