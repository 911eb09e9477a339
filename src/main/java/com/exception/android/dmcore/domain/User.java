package com.exception.android.dmcore.domain;

/**
 * A user: an entity with a name.
 */
public class User extends Entity {

    private String name;

    public String getName() {
        return name;
    }

}
