/*
 * Saves uuid strings in uuidtab and reads back the first one in query order, opening and closing
 * the database around each call.
 */
package com.jalvirel.finet.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class UUIDModel {
	private DBOpenHelper helper;
	private SQLiteDatabase db;

	public UUIDModel(Context context) {
		helper = new DBOpenHelper(context);
	}

	/**
	 * Each call appends a new row, so repeated adds keep the earlier values.
	 */
	public void add(String uuid) {
		db = helper.getWritableDatabase();
		db.execSQL("insert into uuidtab(uuid) values (?)", new Object[] { uuid });
		db.close();
	}


	/**
	 * 获取保存的uuid
	 * @return
	 */
	public String findItem() {
		// Returns null when the table is empty.
		db = helper.getWritableDatabase();
		Cursor cursor = db.rawQuery("select * from uuidtab", null);
		cursor.moveToFirst(); // 移动到第一条记录
		String uuid = null;
		if(cursor.moveToFirst()){
			uuid = cursor.getString(cursor.getColumnIndex("uuid"));
		}
		cursor.close();
		db.close();
		return uuid;
	}
}
