package com.exception.android.meichexia.db.dao;

import java.util.List;

/**
 * 数据库访问接口
 */
public interface Dao<T> {
	
	/** all */
	List<T> getAll();

	/** get by id*/
	T findById(String id);
	
	/** save or update*/
	void saveOrUpdate(T entity);
	
	/**save or update batch*/
	void saveOrUpdate(List<T> entities); 


}
