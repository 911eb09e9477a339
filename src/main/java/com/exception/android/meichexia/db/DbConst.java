/*
 * Names for the database, its tables and columns; Field.TOKEN is the column
 * LoginUserDao.findByToken matches with an equality test.
 */
package com.exception.android.meichexia.db;

public interface DbConst {

	interface DB {
		String NAME = "dm";
	}

	interface Table {
		String USER = "tbl_user";
		String PRIVACY_USER="tbl_privacy_user";
	}

	interface Field {
		String ID="id";
		String TOKEN="token";



		String SENDER_ID = "senderId";
		String RECEIVER_ID = "receiverId";
		String STATUS = "status";
		String OWNER_ID = "ownerId";
		String LAST_UPDATE_TIME = "lastUpdateTime";
		String CONSUMER_ID = "consumerId";
		String TARGET_ID = "targetId";
		String READ_STATUS = "readStatus";
	}

}
