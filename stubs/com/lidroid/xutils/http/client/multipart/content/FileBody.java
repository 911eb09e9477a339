// Stand-in for xUtils 2, which no registry serves: written from the app's calls (see README).
package com.lidroid.xutils.http.client.multipart.content;

import java.io.File;

/**
 * Stand-in for xUtils' FileBody: a file part of a multipart body, sent as
 * application/octet-stream under the file's name.
 */
public class FileBody {
    private final File file;

    public FileBody(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }

    public String getFilename() {
        return file.getName();
    }

    public String getMimeType() {
        return "application/octet-stream";
    }
}
