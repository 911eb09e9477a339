/*
 * Builds xUtils request parameters in a chain. Each add overload turns its value into a query
 * string parameter, or adds a file or multipart entity to the body, and returns the same form.
 */
package com.exception.android.dmcore.http.request;

import com.lidroid.xutils.http.RequestParams;

import java.io.File;

/**
 * 请求参数表单，可链式添加参数，为null的参数会被忽略.
 */
public class Form extends RequestParams {

    /**
     * Example: Form.build().add("page", 2).add("type", (String) null) yields only page=2. A bare
     * null literal won't compile, because several reference overloads match it.
     */
    public static Form build() {
        return new Form();
    }

    /**
     * Uses the constant's name(), so a constant RED is sent as "RED", not as its ordinal.
     */
    public Form add(String name, Enum<?> value) {
        if (value != null) {
            this.addQueryStringParameter(name, value.name());
        }
        return this;
    }

    public Form add(String name, String value) {
        if (value != null) {
            this.addQueryStringParameter(name, value);
        }
        return this;
    }

    /**
     * Boxed overloads skip null, while the primitive overloads always add a value. A literal such
     * as 5 selects the int version.
     */
    public Form add(String name, Integer value) {
        if (value != null) {
            this.addQueryStringParameter(name, String.valueOf(value));
        }
        return this;
    }

    public Form add(String name, int value) {
        this.addQueryStringParameter(name, String.valueOf(value));
        return this;
    }

    public Form add(String name, Float value) {
        if (value != null) {
            this.addQueryStringParameter(name, String.valueOf(value));
        }
        return this;
    }

    /**
     * String.valueOf gives Java's float text, so 1.5f is sent as "1.5" and 1e10f as "1.0E10".
     */
    public Form add(String name, float value) {
        this.addQueryStringParameter(name, String.valueOf(value));
        return this;
    }


    public Form add(String name, Double value) {
        if (value != null) {
            this.addQueryStringParameter(name, String.valueOf(value));
        }
        return this;
    }

    public Form add(String name, double value) {
        this.addQueryStringParameter(name, String.valueOf(value));
        return this;
    }


    public Form add(String name, Long value) {
        if (value != null) {
            this.addQueryStringParameter(name, String.valueOf(value));
        }
        return this;
    }

    public Form add(String name, long value) {
        this.addQueryStringParameter(name, String.valueOf(value));
        return this;
    }

    /**
     * A null or nonexistent file is skipped without notice instead of being sent as an empty part.
     */
    public Form add(String name, File file) {
        if (file != null && file.exists()) {
            this.addBodyParameter(name, file);
        }
        return this;
    }

    /**
     * Sets the request body to the multipart entity built with FileEntity.
     */
    public Form add(FileEntity fileEntity) {
        if (fileEntity != null) {
            this.setBodyEntity(fileEntity);
        }
        return this;
    }

}
