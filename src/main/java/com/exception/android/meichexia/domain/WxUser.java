package com.exception.android.meichexia.domain;

import com.exception.android.dmcore.domain.Entity;

/**
 * The customer's WeChat user.
 */
public class WxUser extends Entity {
}
