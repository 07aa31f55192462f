/*
 * Sends every given file path to the given URL as one multipart/form-data POST and wraps what
 * comes back in a Responce. Each file is copied into the request body through an 8 KB buffer as
 * its own part, and the body ends with the closing boundary. Only after the output stream is
 * closed is the response code read. A code of 400 or above reads the error stream instead of the
 * input stream. Any exception on the way ends the call with the exception's text in place of a
 * body.
 */
package com.quavovel.admin.oneriya.ImageUpload;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Sends local files to the server in one multipart/form-data POST. Call it off the main thread.
 */
public class FileUploader {

    /**
     * Built once, when the class is loaded, from the clock at that moment, so every request from
     * this process shares the same boundary string.
     */
    private static final String BOUNDARY = "----ManagersMeetBoundary" + System.currentTimeMillis();
    private static final String LINE_END = "\r\n";

    /**
     * The context argument is accepted but not stored.
     */
    public FileUploader(Context context) {
    }

    /**
     * One part per file, each named "file" with the file's name as filename. Returns the response
     * body; on failure the error text, so the caller's JSON parse fails instead of a null.
     */
    public Responce multipartFromRequest(ArrayList<String> filePaths, String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);

            // Nothing reaches the server until the response code is asked for below; the parts are
            // only buffered or streamed here.
            DataOutputStream out = new DataOutputStream(connection.getOutputStream());
            for (String filePath : filePaths) {
                File file = new File(filePath);
                // Each part opens with "--" plus the boundary. Its headers end with an empty line,
                // which is why LINE_END is written twice after Content-Type.
                out.writeBytes("--" + BOUNDARY + LINE_END);
                out.writeBytes("Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"" + LINE_END);
                out.writeBytes("Content-Type: application/octet-stream" + LINE_END + LINE_END);
                FileInputStream in = new FileInputStream(file);
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                in.close();
                // The CRLF after the file bytes ends the part, so the next boundary starts on its
                // own line.
                out.writeBytes(LINE_END);
            }
            // The trailing "--" after the boundary marks the end of the multipart body; an empty
            // filePaths list sends only this line.
            out.writeBytes("--" + BOUNDARY + "--" + LINE_END);
            out.flush();
            out.close();

            int code = connection.getResponseCode();
            // getErrorStream may return null when there is no error body, hence the null check in
            // the loop below, which then yields an empty string.
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while (in != null && (read = in.read(buffer)) != -1) {
                body.write(buffer, 0, read);
            }
            Log.e("dev", "FileUploader " + code + " " + url);
            return new Responce(body.toString("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            return new Responce(String.valueOf(e));
        } finally {
            if (connection != null) {
                // Runs on success and on failure, after the return value has already been built.
                connection.disconnect();
            }
        }
    }
}
