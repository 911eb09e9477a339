package com.exception.android.dmcore.http.request;

import com.exception.android.dmcore.util.CollectionUtil;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.FileBody;

import java.io.File;
import java.util.List;

/**
 * 文件参数实体.
 */
public class FileEntity extends MultipartEntity {

    /**
     * 获得文件参数实体实例.
     *
     * @return 文件参数实体.
     */
    public static FileEntity build() {
        return new FileEntity();
    }

    /**
     * 添加参数.
     *
     * @param name 参数名.
     * @param file 文件.
     * @return 添加参数后当前实体.
     */
    public FileEntity add(final String name, final File file) {
        // A null or missing file is skipped without error, and the entity is returned unchanged.
        if (file != null && file.exists()) {
            addPart(name, new FileBody(file));
        }
        return this;
    }

    /**
     * 添加参数.
     *
     * @param name     参数名.
     * @param fileList 文件列表.
     * @return 添加参数后当前实体.
     */
    public FileEntity add(final String name, final List<File> fileList) {
        // A null or empty list adds nothing. Each file becomes a separate part under the same
        // name.
        if (!CollectionUtil.isEmpty(fileList)) {
            for (File file : fileList) {
                add(name, file);
            }
        }
        return this;
    }
}
