/*
 * Builds one multipart POST per call. doCommunicate turns a body map and optional files into a
 * json part plus file parts and enqueues the request on a shared OkHttp client. The reply is
 * posted to the main thread, or null on a network or parse failure. It is handed by reflection to
 * a public setResultJsonData method on the receiver Context. Each instance is fixed to one service
 * number and one receiver.
 */
package com.pelvomex.xiaoniuandroid.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.databridge.NiuDataParser;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 向服务器（R.string.server_url）发送一个服务请求，在后台线程完成。返回的 JSON 在主线程交给
 * receiver 的 setResultJsonData(JsonObject, int)；挂车提交（401）交给 setResultJsonData(JsonObject)。
 * 请求失败时交回 null。
 */
public class NiuAsyncHttp {

    /**
     * One client for every instance, so connections and threads are shared.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private int _nService;
    /**
     * Used both to read server_url and as the reflection target, so its class must have a public
     * setResultJsonData.
     */
    private Context _receiver;

    public NiuAsyncHttp(int service, Context receiver) {
        _nService = service;
        _receiver = receiver;
    }

    public void doCommunicate(NiuDataParser parser) {
        send(parser.getData(), parser.getAttachmentFiles());
    }

    public void doCommunicate(HashMap<String, Object> data) {
        // A plain map is sent with an empty file list, which gives a multipart body with only the
        // json part.
        send(data, new ArrayList<File>());
    }

    // 报文：multipart 的 json 部分为 {"header":{"service","privateField"},"body":{...}}，file 部分为附件
    private void send(HashMap<String, Object> data, List<File> files) {
        JsonObject header = new JsonObject();
        header.addProperty("service", _nService);
        // privateField is copied into the header as text, e.g. 42 becomes "42", and also stays in
        // the body; a null or absent key leaves it out of the header.
        if (data.get("privateField") != null) {
            header.addProperty("privateField", data.get("privateField").toString());
        }
        JsonObject request = new JsonObject();
        request.add("header", header);
        // Gson serialises the whole map, so every value must be a type Gson can convert.
        request.add("body", new Gson().toJsonTree(data));

        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("json", request.toString());
        for (File file : files) {
            // Every attachment uses the same part name, file, with its own filename, and is sent
            // as application/octet-stream in list order.
            builder.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
        }
        Request httpRequest = new Request.Builder().url(_receiver.getString(R.string.server_url)).post(builder.build()).build();
        // enqueue returns at once, and both callbacks run on an OkHttp worker thread, which is why
        // deliver switches to the main thread.
        CLIENT.newCall(httpRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("NiuAsyncHttp", "service " + _nService + " failed", e);
                // A network failure delivers null, so receivers must handle a null result.
                deliver(null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                JsonObject result = null;
                try {
                    // An empty body, non-JSON text or a JSON array throws here; the error is
                    // logged, and result stays null.
                    result = JsonParser.parseString(response.body().string()).getAsJsonObject();
                } catch (Exception e) {
                    Log.e("NiuAsyncHttp", "service " + _nService + " bad reply", e);
                }
                deliver(result);
            }
        });
    }

    private void deliver(final JsonObject result) {
        // Posting to the main looper lets the receiver update its views inside the callback.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    // For service 401 the one-argument callback is tried first. A receiver that
                    // has only the two-argument method falls through to the call below, which
                    // passes 401.
                    if (_nService == 401) {
                        try {
                            _receiver.getClass().getMethod("setResultJsonData", JsonObject.class).invoke(_receiver, result);
                            return;
                        } catch (NoSuchMethodException e) {
                            // 接收方只有带服务号的回调
                        }
                    }
                    // getMethod finds only public methods, so a private or package-private
                    // callback is not found and fails with NoSuchMethodException.
                    _receiver.getClass().getMethod("setResultJsonData", JsonObject.class, int.class).invoke(_receiver, result, _nService);
                } catch (InvocationTargetException e) {
                    // An exception thrown inside the callback is rethrown with its own cause,
                    // uncaught on the main thread.
                    throw new RuntimeException(e.getCause());
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }
}
