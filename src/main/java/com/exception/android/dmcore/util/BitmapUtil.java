package com.exception.android.dmcore.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lidroid.xutils.util.IOUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shrinks photos before they are uploaded.
 */
public final class BitmapUtil {

    /**
     * Longest edge, in pixels, that getImage decodes to at most.
     */
    private static final int MAX_EDGE = 1280;

    /**
     * Size, in KB, that compressImage brings a JPEG down to where the quality floor allows.
     */
    private static final int MAX_KB = 100;

    private BitmapUtil() {
    }

    /**
     * Decodes the image file, halving its size until the longest edge is at most MAX_EDGE. Null
     * when the file cannot be decoded.
     */
    public static Bitmap getImage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        int sampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_EDGE) {
            sampleSize *= 2;
        }

        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * JPEG-compresses the bitmap, lowering the quality in steps of 10 (down to 10) until it fits
     * in MAX_KB, and returns the compressed image.
     */
    public static Bitmap compressImage(Bitmap image) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        image.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() / 1024 > MAX_KB && quality > 10) {
            quality -= 10;
            out.reset();
            image.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return BitmapFactory.decodeStream(new ByteArrayInputStream(out.toByteArray()));
    }

    /**
     * Writes the bitmap as a JPEG file at path and returns the path.
     */
    public static String save(Bitmap bitmap, String path) throws IOException {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } finally {
            IOUtils.closeQuietly(out);
        }
        return path;
    }

}
