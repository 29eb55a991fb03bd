/*
 * Sends one form-encoded POST and returns the answer's body as UTF-8 text. The form is built from
 * the map, the body is written, and the answer is read only for a 2xx status. Every other outcome,
 * including an exception anywhere in the try, leaves the result null. The connection is released
 * in the finally block whichever way the call ends.
 */
package com.ralbetix.pdoubledr.helper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * HTTP calls to the game server.
 */
public class HttpHelper {

    /**
     * Posts the parameters form-encoded and returns the body of the answer. Returns null when
     * there is no address, no answer or an error status.
     */
    public static String post(String url, HashMap<String, String> params) {
        // A null address returns before any connection is opened; a null map or a null key or
        // value throws inside the try below and so also yields null.
        if (url == null) {
            return null;
        }
        String body = null;
        HttpURLConnection conn = null;
        try {
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // The separator goes only between pairs, so the entries a=1 and b="x y" become
                // a=1&b=x+y. The pair order follows the HashMap's iteration, not insertion. An
                // empty map sends an empty body.
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }

            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream os = conn.getOutputStream();
            os.write(form.toString().getBytes("UTF-8"));
            os.close();

            // Integer division groups statuses by hundreds: 200 and 204 give 2, 302 gives 3 and
            // 404 gives 4. Only 2xx answers are read; the others leave body null.
            if (conn.getResponseCode() / 100 == 2) {
                InputStream is = conn.getInputStream();
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // Bytes are collected whole before decoding, so a multi-byte UTF-8 character split
                // across two 1024-byte reads still decodes correctly.
                byte[] buffer = new byte[1024];
                int read;
                while ((read = is.read(buffer)) != -1) {
                    bos.write(buffer, 0, read);
                }
                is.close();
                body = bos.toString("UTF-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs after success, error status or exception alike, so no path leaves the
            // connection open.
            if (conn != null) {
                conn.disconnect();
            }
        }
        return body;
    }
}
