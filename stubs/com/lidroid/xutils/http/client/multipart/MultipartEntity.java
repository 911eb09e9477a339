// Stand-in for xUtils 2, which no registry serves: written from the app's calls (see README).
package com.lidroid.xutils.http.client.multipart;

import com.lidroid.xutils.http.client.multipart.content.FileBody;

import org.apache.http.entity.AbstractHttpEntity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for xUtils' MultipartEntity: a multipart/form-data body of file parts (and text
 * fields), written as an httpcore HttpEntity.
 */
public class MultipartEntity extends AbstractHttpEntity {
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final byte[] CRLF = "\r\n".getBytes(UTF_8);

    private final String boundary = "----" + UUID.randomUUID().toString().replace("-", "");
    private final List<String> names = new ArrayList<String>();
    /**
     * A FileBody or the UTF-8 bytes of a text field, matching names by index.
     */
    private final List<Object> bodies = new ArrayList<Object>();

    public MultipartEntity() {
        setContentType("multipart/form-data; boundary=" + boundary);
    }

    /**
     * Adds a file part under the given form name.
     */
    public void addPart(String name, FileBody body) {
        names.add(name);
        bodies.add(body);
    }

    /**
     * Adds a text field under the given form name.
     */
    public void addPart(String name, String value) {
        names.add(name);
        bodies.add(value.getBytes(UTF_8));
    }

    private byte[] partHeader(int index) {
        String header = "--" + boundary + "\r\n"
                + "Content-Disposition: form-data; name=\"" + names.get(index) + "\"";
        Object body = bodies.get(index);
        if (body instanceof FileBody) {
            header += "; filename=\"" + ((FileBody) body).getFilename() + "\"\r\n"
                    + "Content-Type: " + ((FileBody) body).getMimeType();
        }
        return (header + "\r\n\r\n").getBytes(UTF_8);
    }

    private byte[] closing() {
        return ("--" + boundary + "--\r\n").getBytes(UTF_8);
    }

    @Override
    public boolean isRepeatable() {
        return true;
    }

    @Override
    public long getContentLength() {
        long length = closing().length;
        for (int i = 0; i < bodies.size(); i++) {
            Object body = bodies.get(i);
            long bodyLength = body instanceof FileBody ? ((FileBody) body).getFile().length() : ((byte[]) body).length;
            length += partHeader(i).length + bodyLength + CRLF.length;
        }
        return length;
    }

    /**
     * This stub builds the whole multipart body in memory and returns it as a stream. xUtils'
     * MultipartEntity does not: its getContent throws UnsupportedOperationException.
     */
    @Override
    public InputStream getContent() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeTo(out);
        return new ByteArrayInputStream(out.toByteArray());
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        byte[] buffer = new byte[4096];
        for (int i = 0; i < bodies.size(); i++) {
            out.write(partHeader(i));
            Object body = bodies.get(i);
            if (body instanceof FileBody) {
                InputStream in = new FileInputStream(((FileBody) body).getFile());
                try {
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                    }
                } finally {
                    in.close();
                }
            } else {
                out.write((byte[]) body);
            }
            out.write(CRLF);
        }
        out.write(closing());
        out.flush();
    }

    @Override
    public boolean isStreaming() {
        return false;
    }
}
