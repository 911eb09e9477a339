/*
 * Carries one honor record. It holds the honor type name, how often it was won and the user's
 * ranking. Equality is by value over all three fields.
 */
package com.exception.android.meichexia.domain;

import com.exception.android.dmcore.util.ObjectUtil;

/** 荣誉 */
public class HonorVo {
	/** 荣誉类型, 参考 HonorType */
	private String honorType;
	/** 获得荣誉次数 */
	private long count;
	/** 在全网用户中排名 */
	private long ranking;

	public String getHonorType() {
		return honorType;
	}

	public long getCount() {
		return count;
	}

	public long getRanking() {
		return ranking;
	}

	@Override
	public int hashCode() {
		// The hash is computed by ObjectUtil from this object and the inherited hash code.
		return ObjectUtil.hashCode(this, super.hashCode());
	}

	@Override
	public boolean equals(Object obj) {
		boolean ret = false;
		if (obj != null && obj instanceof HonorVo) {
			// honorType goes through ObjectUtil.equals, while the two counts use plain ==.
			ret = ObjectUtil.equals(honorType,
					((HonorVo) obj).honorType)
					&& count == ((HonorVo) obj).count
					&& ranking == ((HonorVo) obj).ranking;
		}
		return ret;
	}

}
