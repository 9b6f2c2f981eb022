/*
 * A local MockWebServer that answers the app with canned per-service replies and records each
 * request. dispatch takes the JSON part starting {"header" out of the multipart body, stores it,
 * and wraps its echoed header around the reply set by reply or ok. A service with no reply set
 * gets a code -1 reply. imageOcr calls are stored apart and answered with ocrReply. Tests start
 * it, set replies, drive the app, then pump the main looper with waitFor or waitForDialog, and
 * close it afterwards. The fixed port allows only one running instance at a time.
 */
package com.pelvomex.xiaoniuandroid;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import org.robolectric.shadows.ShadowAlertDialog;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Answers the app on its configured server address (R.string.server_url) with the replies a test sets. */
public class TestBackend extends Dispatcher {

    private final MockWebServer server = new MockWebServer();
    /**
     * Concurrent collections and a volatile field, because server threads read and append while
     * the test thread writes.
     */
    private final Map<Integer, String> replies = new ConcurrentHashMap<>();
    public final List<JsonObject> requests = new CopyOnWriteArrayList<>();
    public final List<String> ocrRequests = new CopyOnWriteArrayList<>();
    public volatile String ocrReply = "{}";

    public TestBackend() throws IOException {
        server.setDispatcher(this);
        server.start(InetAddress.getByName("127.0.0.1"), 8601);
    }

    public void close() throws IOException {
        server.shutdown();
    }

    /** Sets the reply body of a service: {"code":code,"msg":msg,"content":content}. */
    public void reply(int service, int code, String msg, String content) {
        // msg and content are pasted in raw. msg must hold no double quote or backslash, and
        // content must be JSON text, so "null" gives a null content.
        replies.put(service, "{\"code\":" + code + ",\"msg\":\"" + msg + "\",\"content\":" + content + "}");
    }

    public void ok(int service, String content) {
        reply(service, 0, "", content);
    }

    /** The last request of a service: {"header":{...},"body":{...}}, or null. */
    public JsonObject last(int service) {
        // Searches newest first, so a service called several times yields its latest request.
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (requests.get(i).getAsJsonObject("header").get("service").getAsInt() == service) {
                return requests.get(i);
            }
        }
        return null;
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        String body = request.getBody().readString(StandardCharsets.UTF_8);
        // OCR posts are matched by path and are never parsed or added to requests.
        if (request.getPath().endsWith("imageOcr")) {
            ocrRequests.add(body);
            return new MockResponse().setBody(ocrReply);
        }
        int start = body.indexOf("{\"header\"");
        // A body without a header JSON part gets a 404 and is not recorded.
        if (start < 0) {
            return new MockResponse().setResponseCode(404);
        }
        // The JSON part is taken to end at the next multipart boundary line.
        JsonObject json = JsonParser.parseString(body.substring(start, body.indexOf("\r\n--", start))).getAsJsonObject();
        requests.add(json);
        JsonObject header = json.getAsJsonObject("header");
        String reply = replies.getOrDefault(header.get("service").getAsInt(), "{\"code\":-1,\"msg\":\"unknown\",\"content\":null}");
        // The request header, service number included, is echoed back around the reply body.
        return new MockResponse().setBody("{\"header\":" + header + ",\"body\":" + reply + "}");
    }

    /** Runs the main looper until done holds (replies come back from OkHttp's threads). */
    public static void waitFor(BooleanSupplier done) {
        // At most 500 rounds of about 10 ms, roughly five seconds, each idling the looper so
        // posted callbacks run.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One last idle runs callbacks posted after the final check, before the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Waits for an alert whose message starts with prefix, and returns it. */
    public static AlertDialog waitForDialog(String prefix) {
        // Only the most recent alert is checked; an older alert with the prefix does not count.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith(prefix));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Writes a 2x2 black PNG: a picked photo. */
    public static File png(File dir) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[]{0, 0, 0, 2, 0, 0, 0, 2, 8, 2, 0, 0, 0});
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflater = new DeflaterOutputStream(pixels)) {
            // Zero pixel bytes, zlib-compressed as the IDAT chunk requires, make every pixel
            // black.
            deflater.write(new byte[14]);
        }
        chunk(out, "IDAT", pixels.toByteArray());
        chunk(out, "IEND", new byte[0]);
        File file = File.createTempFile("photo", ".png", dir);
        try (FileOutputStream stream = new FileOutputStream(file)) {
            stream.write(out.toByteArray());
        }
        return file;
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream stream = new DataOutputStream(out);
        stream.writeInt(data.length);
        // ISO-8859-1 maps each byte to one char and back, so the data bytes survive the string
        // round trip.
        byte[] typeAndData = (type + new String(data, StandardCharsets.ISO_8859_1)).getBytes(StandardCharsets.ISO_8859_1);
        stream.write(typeAndData);
        CRC32 crc = new CRC32();
        // The CRC covers the type and the data but not the length, as PNG defines.
        crc.update(typeAndData);
        stream.writeInt((int) crc.getValue());
    }
}
