/*
 * Static helpers for the player: they tell live stream urls by their scheme, look for CJK
 * ideographs in text, read a url's body into memory, and copy a local file into a cache directory.
 * Both I/O helpers share one copy loop.
 */
package com.britezo.baidu.ui;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Pattern;

public class UtilsBriteZo {

    /**
     * The range U+4E00 to U+9FA5; find() means one such character anywhere is enough, so "abc中"
     * matches.
     */
    private static final Pattern CHINESE = Pattern.compile("[\u4e00-\u9fa5]");

    /** Streams over rtmp or rtsp are live; an empty url is not. */
    public static boolean checkIsLive(String url) {
        return url != null && (url.startsWith("rtmp://") || url.startsWith("rtsp://"));
    }

    public static boolean isContainChinese(String str) {
        return str != null && CHINESE.matcher(str).find();
    }

    /** The body of a GET on url. */
    public static byte[] getImage(String url) throws IOException {
        // The response code isn't checked; getInputStream throws for error statuses.
        HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
        // Six seconds each to connect and to wait for data.
        http.setConnectTimeout(6 * 1000);
        http.setReadTimeout(6 * 1000);
        try (InputStream in = http.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            return out.toByteArray();
        } finally {
            http.disconnect();
        }
    }

    /** A copy of the local file path in cacheDir; null where the file can't be read. */
    public static File getRealPath(String cacheDir, String path) {
        File source = new File(path);
        // Missing paths and directories both fail isFile and give null.
        if (!source.isFile())
            return null;
        // Named after the source, so a file of that name already in cacheDir is overwritten.
        File copy = new File(cacheDir, source.getName());
        // A file already in cacheDir is returned as is; opening the output first would truncate
        // the very file to be read.
        if (copy.getAbsolutePath().equals(source.getAbsolutePath()))
            return source;
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(copy)) {
            copy(in, out);
            return copy;
        } catch (IOException e) {
            return null;
        }
    }

    static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        // Stops at the end of the stream, where read returns -1.
        while ((n = in.read(buffer)) > 0)
            out.write(buffer, 0, n);
    }
}
