/*
 * Keeps an app folder with temp, cache and crash subfolders under external storage, names new
 * files there, and formats byte counts with unit labels. The folders are static constants and are
 * created by the eager INSTANCE, whose constructor runs during class initialization after those
 * constants because it is declared after them. Sizes are divided by 1024 per unit until the value
 * drops below 1024 or the unit array ends.
 */
package com.exception.android.dmcore.helper;

import android.os.Environment;

import com.exception.android.dmcore.R;
import com.exception.android.dmcore.domain.FileType;
import com.exception.android.dmcore.util.CalendarUtil;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.io.IOException;

/**
 * 文件操作类。
 */

public final class FileHelper {

    /**
     * Folder name directly under the external storage root.
     */
    private static final String APP_FOLDER_NAME = "dm";

    /**
     * 临时文件夹名称。
     */
    private static final String TEMP_FOLDER_NAME = "temp";

    /**
     * 缓存文件夹名称。
     */
    private static final String CACHE_FOLDER_NAME = "cache";

    /**
     * 崩溃日志保存目录名称。
     */
    private static final String CRASH_FOLDER_NAME = "crash";

    /**
     * 文件大小递进
     */
    private static final long FILE_SIZE_STEP = 1024;

    /**
     * SD卡。
     */
    private static final File FILE_SD_CARD = Environment.getExternalStorageDirectory();

    /**
     * 应用文件夹。
     */
    private static final File APP_FOLDER = new File(FILE_SD_CARD, APP_FOLDER_NAME);

    /**
     * 临时文件夹。
     */
    private static final File TEMP_FOLDER = new File(APP_FOLDER, TEMP_FOLDER_NAME);

    /**
     * 缓存文件夹。
     */
    private static final File CACHE_FOLDER = new File(APP_FOLDER, CACHE_FOLDER_NAME);

    /**
     * 崩溃文件夹。
     */
    private static final File CRASH_FOLDER = new File(APP_FOLDER, CRASH_FOLDER_NAME);

    /**
     * 文件助手类实例。
     */
    private final static FileHelper INSTANCE = new FileHelper();

    /**
     * 构造方法。
     */
    private FileHelper() {

        // 初始化。
        init();
    }

    /**
     * 获取当前应用所属文件夹。
     *
     * @return 当前应用所属文件夹。
     */
    public static File getAppFolder() {
        return APP_FOLDER;
    }

    /**
     * 获取当前应用临时文件夹。
     *
     * @return 当前应用临时文件夹。
     */
    public static File getTempFolder() {
        return TEMP_FOLDER;
    }

    /**
     * 获取当前应用缓存文件夹。
     *
     * @return 当前应用缓存文件夹。
     */
    public static File getCacheFolder() {
        return CACHE_FOLDER;
    }

    /**
     * 获取日志文件夹。
     *
     * @return 当前应用日志文件夹。
     */
    public static File getCrashFolder() {
        return CRASH_FOLDER;
    }

    /**
     * 创建临时文件。
     *
     * @param fileType 文件类型。
     * @return 临时文件。
     */
    public static File createTempFile(FileType fileType) {
        return createTempFile(fileType, false);
    }

    /**
     * 创建临时文件。
     *
     * @param fileType  文件类型。
     * @param createNew 是否立即创建文件。
     * @return 临时文件。
     */
    public static File createTempFile(FileType fileType, boolean createNew) {

        // Named by the current millisecond plus the type suffix, so two calls with the same type
        // within one millisecond get the same path.
        File result = new File(getTempFolder(), System.currentTimeMillis() + fileType.getSuffix());

        // Without createNew only the path is returned and nothing is written to disk.
        if (createNew) {
            try {
                result.createNewFile();
            } catch (IOException e) {
                // Failure is only logged; the uncreated File is still returned.
                LogUtils.w(e);
            }
        }

        return result;
    }

    /**
     * 创建崩溃文件。
     *
     * @return 崩溃文件。
     */
    public static File createCrashFile() {

        // Named by a timestamp down to the second, plus .cr.
        File result = new File(CRASH_FOLDER, CalendarUtil.format(System.currentTimeMillis(), "yyyy_MM_dd_HH_mm_ss") + ".cr");

        try {
            result.createNewFile();
        } catch (IOException e) {
            // Callers get null when the file cannot be created; an already existing file is
            // returned as is, since createNewFile then returns false without throwing.
            result = null;
        }

        return result;
    }

    /**
     * 获取文件大小。
     *
     * @param file 文件。
     * @return 文件大小。
     */
    public static String size(File file) {

        // Null or missing files give an empty string rather than a size.
        return file != null && file.exists() ? size(file.length()) : "";
    }

    /**
     * 获取文件大小。
     *
     * @param size 文件大小。
     * @return 文件大小。
     */
    public static String size(long size) {

        // Units come from a resource array: index 0 labels the raw value and each next index one
        // more factor of 1024.
        return size((float) size, ResourcesHelper.getStringArray(R.array.ui_file_size_unit), 0);
    }

    /**
     * 转换文件大小。
     *
     * @param size          文件大小。
     * @param sizeUnitArray 文件大小单位。
     * @param dept          当前递进深度。
     * @return 文件大小。
     */
    private static String size(float size, String[] sizeUnitArray, int dept) {

        String result;

        // At the last unit the value is formatted however large it is, so the array length caps
        // the recursion.
        if (sizeUnitArray.length <= dept + 1) {
            result = getFormatSize(size, sizeUnitArray[dept]);
        } else {
            if (size < FILE_SIZE_STEP) {
                result = getFormatSize(size, sizeUnitArray[dept]);
            } else {
                // With at least two units, 1536 is not below 1024, so it recurses as 1.5 at depth
                // 1 and is formatted as 1.5 with the second label.
                result = size(size / FILE_SIZE_STEP, sizeUnitArray, dept + 1);
            }
        }

        return result;
    }

    /**
     * 获取文件大小。
     *
     * @param size     文件大小。
     * @param sizeUnit 文件大小单位。
     * @return 文件大小。
     */
    private static String getFormatSize(float size, String sizeUnit) {

        // Rounds half up to two decimals: 1.2345 becomes 123.45 + 0.5 = 123.95, truncated to 123,
        // giving 1.23.
        return new Float(size * 100 + 0.5).longValue() / 100f + sizeUnit;
    }

    /**
     * 初始化。
     */
    private void init() {

        // 创建应用根目录文件夹。
        APP_FOLDER.mkdirs();

        // 创建应用临时文件夹。
        TEMP_FOLDER.mkdirs();

        // 创建缓存文件夹。
        CACHE_FOLDER.mkdirs();

        // 创建日志保存目录。
        CRASH_FOLDER.mkdirs();
    }
}
