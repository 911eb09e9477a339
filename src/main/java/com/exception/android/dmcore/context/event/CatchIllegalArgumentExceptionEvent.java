/*
 * Event class with no fields and only a no-argument constructor.
 */
package com.exception.android.dmcore.context.event;

public class CatchIllegalArgumentExceptionEvent {
    public CatchIllegalArgumentExceptionEvent() {
    }
}
