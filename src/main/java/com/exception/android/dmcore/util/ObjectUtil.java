package com.exception.android.dmcore.util;

/**
 * The Class ObjectUtil.
 */
public abstract class ObjectUtil {


    /**
     * Hash code.
     *
     * @param o      the o
     * @param defult the defult
     * @return the int
     */
    public static int hashCode(Object o, int defult) {
        if (o != null)
            return o.hashCode();
        return defult;
    }

    /**
     * Equals.
     *
     * @param <E> the element type
     * @param e1  the e1
     * @param e2  the e2
     * @return true, if successful
     */
    public static <E> boolean equals(E e1, E e2) {
        if (e1 == e2) {
            return true;
        }
        return e1 != null && e2 != null && e1.equals(e2);
    }

    /**
     * To string.
     *
     * @param object the object
     * @return the string
     */
    public static String toString(Object object) {
        return object == null ? "" : object.toString();
    }


}
