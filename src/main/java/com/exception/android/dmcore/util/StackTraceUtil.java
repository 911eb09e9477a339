package com.exception.android.dmcore.util;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

/**
 * The Class StackTraceUtil.
 */
public class StackTraceUtil {


    /**
     * Gets the stack trace.
     *
     * @param throwable the throwable
     * @return the stack trace
     */
    public static String getStackTrace(Throwable throwable) {
        String rtValue = "";
        try {
            Writer writer = new StringWriter();
            PrintWriter pw = new PrintWriter(writer);
            throwable.printStackTrace(pw);
            rtValue = writer.toString();
        } catch (Throwable e) {
        }
        return rtValue;
    }
}
