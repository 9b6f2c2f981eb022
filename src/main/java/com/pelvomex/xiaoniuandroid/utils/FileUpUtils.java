/*
 * Builds one service-910 request carrying bizType, privateField and the file at path as an
 * attachment, then sends it over the caller's connection.
 */
package com.pelvomex.xiaoniuandroid.utils;

import android.app.Activity;

import com.pelvomex.xiaoniuandroid.databridge.NiuDataParser;
import com.pelvomex.xiaoniuandroid.network.NiuAsyncHttp;

import java.io.File;

/**
 * 文件上传（服务 910）：返回报文的 header 带回 privateField，交给 activity 的 setResultJsonData
 */
public class FileUpUtils {

    public static void upLoadFile(NiuAsyncHttp http, String path, int bizType, String privateField, Activity activity, boolean isImage) {
        // A null connection is replaced by a new service-910 connection tied to activity.
        if (http == null) {
            http = new NiuAsyncHttp(910, activity);
        }
        NiuDataParser parser = new NiuDataParser(910);
        parser.setData("bizType", bizType);
        parser.setData("privateField", privateField);
        parser.getAttachmentFiles().add(new File(path));
        http.doCommunicate(parser);
    }
}
