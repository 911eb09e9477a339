/*
 * Models one local image album as a cover path, a name and a list of image paths; an album whose
 * id is empty stands for all images.
 */
package com.exception.android.dmcore.domain;

import com.exception.android.dmcore.R;
import com.exception.android.dmcore.helper.ResourcesHelper;
import com.exception.android.dmcore.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class NativeAlbum extends Entity {

    private String coverPath;//封面
    private String name;
    private List<String> imageList = new ArrayList<>();
    private boolean isSelected;

    public boolean isAll() {
        return StringUtil.isEmpty(getId());
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public String getName() {
        // For the all-images album the stored name is ignored and the localized ui_all_image
        // string is returned.
        return isAll() ? ResourcesHelper.getString(R.string.ui_all_image) : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return imageList.size();
    }

    public void add(String path) {
        // Duplicate paths are kept, and getCount counts every added path.
        imageList.add(path);
    }

    public void addAll(List<String> paths) {
        imageList.addAll(paths);
    }

    /**
     * 获取图片列表
     */
    public List<String> getImageList() {
        // Returns the internal list itself, so edits made by the caller change getCount and the
        // album's contents.
        return imageList;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
