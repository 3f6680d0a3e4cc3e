/*
 * Creates and versions the finet.db SQLite database through SQLiteOpenHelper, which calls onCreate
 * when the database is missing and onUpgrade when the stored version is below VERSION.
 */
package com.jalvirel.finet.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jalvirel.finet.utils.LogUtils;

public class DBOpenHelper extends SQLiteOpenHelper {
	private static final String DBNAME = "finet.db";
	/**
	 * Raising this number makes existing databases go through onUpgrade, so any bump needs a case
	 * there that brings older databases up to the shape onCreate builds.
	 */
	private static final int VERSION = 3;

	public DBOpenHelper(Context context) {
		super(context, DBNAME, null, VERSION);
	}

	/* 当我们创建DBOpenHelper对象时，如果finet.db数据库不存在，则创建该数据库 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		LogUtils.i("DBOpenHelper", "onCreate");

		db.execSQL("create table message(_id integer primary key autoincrement,"
				+ "id varchar(20)," + "type varchar(20)," + "title varchar(20),"
				+ "time varchar(20)," + "flag varchar(10),"
				+ "content varchar(20)" +
						",img varchar(50)"+ "," +
						"signature varchar(20)"
				+ ")");
		db.execSQL("create table uuidtab(_id integer primary key autoincrement,"
				+ "uuid varchar(20)" + ")");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		LogUtils.i("DBOpenHelper", "onUpgrade");

		// Versions 1 and 2 share one path through the fall-through: it adds uuidtab plus the img
		// and signature columns, which gives the tables onCreate builds at version 3.
		switch (oldVersion) {
			case 1:
			case 2:
				db.execSQL("create table uuidtab(_id integer primary key autoincrement,"
						+ "uuid varchar(20)" + ")");
				db.execSQL("ALTER TABLE message ADD COLUMN img varchar");
				db.execSQL("ALTER TABLE message ADD COLUMN signature varchar");
				break;
			default:
				break;
		}
	}

}
