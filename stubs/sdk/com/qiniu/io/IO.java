// Stand-in for the old Qiniu Android SDK's IO (com.qiniu.io). putFile sends the file by HTTP
// multipart POST (fields "token", "key", "file") to "/" of the upload host, which is the Java
// system property pingo.upload.url when set, and hands the JSON reply ({"key":..,"hash":..}) to
// the callback. The work runs on its own thread; the callback is called on the main looper.
package com.qiniu.io;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.qiniu.auth.JSONObjectRet;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class IO {

    public static final String UPLOAD_URL_PROPERTY = "pingo.upload.url";
    private static final String DEFAULT_UPLOAD_URL = "http://upload.service.example";
    private static final int CHUNK = 8192;

    /**
     * The extra argument is ignored in this stub, while the Qiniu SDK applies the settings in
     * PutExtra, such as custom parameters and the MIME type, to the upload.
     */
    public static void putFile(final Context context, final String uptoken, final String key,
            final Uri uri, final PutExtra extra, final JSONObjectRet ret) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread("qiniu-upload") {
            @Override
            public void run() {
                try {
                    final JSONObject reply = post(context, uptoken, key, uri, ret, main);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            ret.onSuccess(reply);
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            ret.onFailure(e);
                        }
                    });
                }
            }
        }.start();
    }

    private static JSONObject post(Context context, String uptoken, String key, Uri uri,
            final JSONObjectRet ret, Handler main) throws Exception {
        byte[] data = read(context, uri);
        String boundary = "----qiniu" + Long.toHexString(System.nanoTime());
        String fileName = key != null ? key : uri.getLastPathSegment();
        StringBuilder head = new StringBuilder();
        field(head, boundary, "token", uptoken);
        if (key != null) {
            field(head, boundary, "key", key);
        }
        head.append("--").append(boundary).append("\r\n")
                .append("Content-Disposition: form-data; name=\"file\"; filename=\"").append(fileName).append("\"\r\n")
                .append("Content-Type: application/octet-stream\r\n\r\n");
        byte[] headBytes = head.toString().getBytes("UTF-8");
        byte[] tailBytes = ("\r\n--" + boundary + "--\r\n").getBytes("UTF-8");

        String url = System.getProperty(UPLOAD_URL_PROPERTY, DEFAULT_UPLOAD_URL);
        if (!url.endsWith("/")) {
            url = url + "/";
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            conn.setFixedLengthStreamingMode(headBytes.length + data.length + tailBytes.length);
            OutputStream out = conn.getOutputStream();
            out.write(headBytes);
            final long total = data.length;
            for (int off = 0; off < data.length; off += CHUNK) {
                int n = Math.min(CHUNK, data.length - off);
                out.write(data, off, n);
                final long sent = off + n;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        ret.onProcess(sent, total);
                    }
                });
            }
            out.write(tailBytes);
            out.close();

            int code = conn.getResponseCode();
            InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            String body = in == null ? "" : new String(readAll(in), "UTF-8");
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("upload failed: HTTP " + code + " " + body);
            }
            return new JSONObject(body);
        } finally {
            conn.disconnect();
        }
    }

    private static void field(StringBuilder sb, String boundary, String name, String value) {
        sb.append("--").append(boundary).append("\r\n")
                .append("Content-Disposition: form-data; name=\"").append(name).append("\"\r\n\r\n")
                .append(value).append("\r\n");
    }

    private static byte[] read(Context context, Uri uri) throws IOException {
        InputStream in = "file".equals(uri.getScheme()) || uri.getScheme() == null
                ? new FileInputStream(uri.getPath())
                : context.getContentResolver().openInputStream(uri);
        return readAll(in);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[CHUNK];
            int n;
            while ((n = in.read(buf)) != -1) {
                bytes.write(buf, 0, n);
            }
            return bytes.toByteArray();
        } finally {
            in.close();
        }
    }
}
