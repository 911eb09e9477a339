/*
 * Field-less event type whose only member is an empty constructor.
 */
package com.exception.android.dmcore.context.event;

public class XingeRegisterSuccessEvent {

    public XingeRegisterSuccessEvent() {
    }
}
