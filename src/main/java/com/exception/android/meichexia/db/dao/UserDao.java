/*
 * Static helpers that write a UserDetail through DbHelper.replace and read one back by id with
 * DbHelper.findById.
 */
package com.exception.android.meichexia.db.dao;

import com.exception.android.meichexia.domain.UserDetail;
import com.exception.android.meichexia.helper.DbHelper;

public class UserDao {
	
	/**
	 * 保存或修改用户,如果有则修改,没有则增加
	 * @param user
	 */
	public static void saveOrUpdate(UserDetail user) {
		DbHelper.replace(user);
	}
	
	/**
	 * 通过id获取用户信息
	 * @param id
	 * @return
	 */
	public static UserDetail findById(String id) {
		return DbHelper.findById(UserDetail.class, id);
	}

}
