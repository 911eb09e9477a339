/*
 * Writes strings to files and copies one file into another, reporting success as a boolean instead
 * of throwing. Each method opens its own streams and closes them in a finally block, so calls
 * share no state and need no order.
 */
package com.exception.android.dmcore.util;

import com.lidroid.xutils.util.IOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

/**
 * 文件工具类
 */
public final class FileUtil {
    public FileUtil() {

    }

    /**
     * Standalone entry point that prints one converted value to standard output; the other methods
     * do not use it.
     */
    public static void main(String[] args) {
        System.out.println(new Float(10024.065521999999D).longValue());
    }

    /**
     * 保存内容到本地文件
     *
     * @param file    the file
     * @param content the content
     * @return true, if successful
     */
    public static boolean save(File file, String content) {
        boolean flag = false;
        FileOutputStream fos = null;
        // Empty content, as StringUtil.isEmpty judges it, writes nothing and returns false,
        // leaving any existing file untouched.
        if (!StringUtil.isEmpty(content)) {
            try {
                if (!file.exists()) {
                    // Creates missing parent directories so that opening the stream below does not
                    // fail for a new path.
                    file.getParentFile().mkdirs();
                }

                // The stream opens in overwrite mode, so any existing contents are replaced rather
                // than appended to.
                fos = new FileOutputStream(file);
                // getBytes() encodes with the platform default charset.
                fos.write(content.getBytes());
                // flag is set only after the write returns; any exception leaves it false and is
                // swallowed by the empty catch.
                flag = true;
            } catch (Exception e) {
            } finally {
                // Runs whether or not the write succeeded; fos is still null when the file could
                // not be opened.
                IOUtils.closeQuietly(fos);
            }
        }


        return flag;
    }


    /**
     * 方式1：NIO <code>transferTo()</code>方法，直接把“数据从FileChannel传输到其它的channel”
     *
     * @param source the source
     * @param target the target
     * @return true, if successful
     */
    public static boolean fileChannelCopy(File source, File target) {
        boolean flag = false;
        FileInputStream fi = null;
        FileOutputStream fo = null;
        FileChannel in = null;
        FileChannel out = null;
        try {
            fi = new FileInputStream(source);
            fo = new FileOutputStream(target);
            in = fi.getChannel();// 得到对应的文件通道
            out = fo.getChannel();// 得到对应的文件通道
            // Asks to copy from position 0 for the source channel's whole size into the target,
            // which FileOutputStream truncated when it opened it.
            in.transferTo(0, in.size(), out);// 连接两个通道，并且从in通道读取，然后写入out通道
            flag = true;
        } catch (IOException e) {
            // Failures are printed and reported as false, and a partly written target file may
            // remain.
            e.printStackTrace();
        } finally {
            try {
                // 打开失败时部分资源可能为空
                if (fi != null) {
                    fi.close();
                }
                if (in != null) {
                    in.close();
                }
                if (fo != null) {
                    fo.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return flag;
    }

}
