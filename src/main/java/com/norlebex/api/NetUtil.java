/*
 * Text and file parts for a multipart/form-data body go straight into the caller's
 * DataOutputStream. Each part opens with a "--" + BOUNDARY line, and the same BOUNDARY closes the
 * body, so the value in the request's Content-Type header has to match it exactly. All text,
 * including headers, passes through writeText as UTF-8 bytes. paramsEnd must be the last write, or
 * the body has no closing delimiter.
 */
package com.norlebex.api;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.Map;

/**
 * Writes a multipart/form-data body: text parts, then file parts, then the closing marker.
 * Everything goes straight to the stream, with CRLF line breaks and UTF-8 text.
 */
public class NetUtil {
    /**
     * The bare boundary, without the leading "--"; HttpEngine puts it in the Content-Type header.
     */
    public static final String BOUNDARY = "----FormBoundary7d4a1c9e52b8f3a6";
    private static final String PREFIX = "--";
    private static final String LINE_END = "\r\n";

    public static void writeStringParams(Map<String, String> params, DataOutputStream ds) throws IOException {
        // A null map writes no parts, so a request with only files or only text still works.
        if (params == null) {
            return;
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Each entry is one part: the delimiter line, a disposition header naming the key, a
            // blank line, the value and a CRLF. A null value is concatenated as the text "null".
            writeText(ds, PREFIX + BOUNDARY + LINE_END
                    + "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END
                    + LINE_END
                    + entry.getValue() + LINE_END);
        }
    }

    public static void writeFileParams(Map<String, File> files, DataOutputStream ds) throws IOException {
        if (files == null) {
            return;
        }
        for (Map.Entry<String, File> entry : files.entrySet()) {
            File file = entry.getValue();
            // The type is guessed from the file name's extension, for example "photo.png" gives
            // "image/png". An unknown extension gives null, which falls back to
            // application/octet-stream.
            String contentType = URLConnection.guessContentTypeFromName(file.getName());
            if (contentType == null) {
                contentType = "application/octet-stream";
            }
            writeText(ds, PREFIX + BOUNDARY + LINE_END
                    + "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\"" + file.getName() + "\"" + LINE_END
                    + "Content-Type: " + contentType + LINE_END
                    + LINE_END);
            // If the file can't be opened, the exception leaves the part's headers already written
            // to the stream.
            InputStream in = new FileInputStream(file);
            try {
                // Only len bytes of each read are written, so a final short chunk adds no leftover
                // bytes from the previous read.
                byte[] buffer = new byte[4096];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    ds.write(buffer, 0, len);
                }
            } finally {
                in.close();
            }
            // The CRLF ends the file content before the next delimiter or the closing marker.
            writeText(ds, LINE_END);
        }
    }

    public static void paramsEnd(DataOutputStream ds) throws IOException {
        // The closing delimiter has "--" on both sides of the boundary.
        writeText(ds, PREFIX + BOUNDARY + PREFIX + LINE_END);
    }

    private static void writeText(DataOutputStream ds, String text) throws IOException {
        // The charset is explicit, so non-ASCII names and values come out the same whatever the
        // platform default is.
        ds.write(text.getBytes("UTF-8"));
    }
}
