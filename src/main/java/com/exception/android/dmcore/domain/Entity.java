package com.exception.android.dmcore.domain;

import java.io.Serializable;

/**
 * Base of every entity: only the String id. Subclasses declare their own fields, so no other
 * field may live here (Gson rejects a field name declared twice in a class hierarchy).
 */
public class Entity implements Serializable {

    private String id;

    public String getId() {
        return id;
    }

}
