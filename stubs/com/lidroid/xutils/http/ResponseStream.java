// Stand-in for xUtils 2, which no registry serves: written from the app's calls (see README).
package com.lidroid.xutils.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * Stand-in for xUtils' ResponseStream: the body of a response that HttpUtils.sendSync returns.
 */
public class ResponseStream {
    private final HttpURLConnection connection;
    private final String charset;

    public ResponseStream(HttpURLConnection connection, String charset) {
        this.connection = connection;
        this.charset = charset;
    }

    /**
     * Reads the whole body in the response charset and closes the connection.
     */
    public String readString() throws IOException {
        InputStream in = connection.getInputStream();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toString(charset);
        } finally {
            in.close();
            connection.disconnect();
        }
    }
}
