/*
 * Image file kinds, each deriving its MIME type and dotted suffix from a type and subtype pair at
 * construction.
 */
package com.exception.android.dmcore.domain;

public enum FileType {

    JPEG("image", "jpeg"),
    JPG("image", "jpg"),
    PNG("image", "png"),
    GIF("image", "gif");

    public final static String DELIMITER = "/";
    public final static String SUFFIX_POINT = ".";

    private final String type;

    private final String subType;

    private final String extension;

    private final String mimeType;
    private final String suffix;

    /**
     * Reuses subType as the extension, so every constant here has an extension equal to its
     * subType.
     */
    private FileType(final String type, final String subType) {
        this(type, subType, subType);
    }

    /**
     * @param extension the file extension
     */
    private FileType(final String type, final String subType, final String extension) {
        this.type = type;
        this.subType = subType;
        this.extension = extension;
        // For JPEG this yields "image/jpeg" and the suffix ".jpeg"; the suffix is built from
        // subType, not from extension.
        this.mimeType = type + DELIMITER + subType;
        this.suffix = SUFFIX_POINT + subType;
    }

    public String getType() {
        return type;
    }

    public String getSubType() {
        return subType;
    }

    public String getSuffix() {
        return suffix;
    }

    public String getExtension() {
        return extension;
    }

    /**
     * Returns the value computed in the constructor; nothing is concatenated per call.
     */
    public String mimeType() {
        return mimeType;
    }

}
