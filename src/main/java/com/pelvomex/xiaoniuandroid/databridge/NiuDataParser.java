/*
 * Collects the key-value body fields and the attachment files for one request;
 * NiuAsyncHttp.doCommunicate reads them back through getData and getAttachmentFiles.
 */
package com.pelvomex.xiaoniuandroid.databridge;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 请求数据：body 的字段与随请求上传的文件。服务号由 NiuAsyncHttp 携带。
 */
public class NiuDataParser {

    private HashMap<String, Object> _hmData = new HashMap<String, Object>();
    private ArrayList<File> _attachmentFiles = new ArrayList<File>();

    /**
     * The argument is ignored, so nothing in the parser depends on the service number.
     */
    public NiuDataParser(int service) {
    }

    public void setData(String key, Object value) {
        _hmData.put(key, value);
    }

    /**
     * Returns the live map, not a copy; it becomes the JSON body, and any privateField entry is
     * also copied into the header.
     */
    public HashMap<String, Object> getData() {
        return _hmData;
    }

    public Object getDataByKey(String key) {
        return _hmData.get(key);
    }

    /**
     * Callers add files to this live list, and NiuAsyncHttp sends each one as a file part.
     */
    public ArrayList<File> getAttachmentFiles() {
        return _attachmentFiles;
    }
}
