/*
 * Static helpers that store, delete and look up the logged-in PrivacyUser through DbHelper,
 * finding it by its token column rather than by id.
 */
package com.exception.android.meichexia.db.dao;

import com.exception.android.meichexia.db.DbConst;
import com.exception.android.meichexia.domain.PrivacyUser;
import com.exception.android.meichexia.helper.DbHelper;
import com.lidroid.xutils.db.sqlite.Selector;

public class LoginUserDao {

	/**
	 * 保存或修改用户,如果有则修改,没有则增加
	 * @param user
	 * @return
	 */
	public static PrivacyUser saveOrUpdate(PrivacyUser user) {
		DbHelper.replace(user);
		// Returns the argument itself, so callers can chain on the stored object.
		return user;
	}

	/**
	 * 删除该用户
	 * @param id
	 */
	public static void delete(String id) {
		DbHelper.delete(PrivacyUser.class, id);
	}

	/**
	 * 通过token获取用户信息
	 * @param token
	 * @return
	 */
	public static PrivacyUser findByToken(String token) {
		return DbHelper.findFirst(Selector
				.from(PrivacyUser.class).where(DbConst.Field.TOKEN, "=", token));
	}

}
