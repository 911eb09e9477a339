package com.exception.android.meichexia.event;

/**
 * 用户注销事件
 */
public class UserLogoutEvent {
}
