/*
 * Holds the file id and URL from an upload reply, read through getters only.
 */
package com.pelvomex.xiaoniuandroid.json;

/**
 * 文件上传（服务 910）返回的 content
 */
public class Content {

    private String fileID;
    private String fileUrl;

    public String getFileID() {
        return fileID;
    }

    public String getFileUrl() {
        return fileUrl;
    }
}
