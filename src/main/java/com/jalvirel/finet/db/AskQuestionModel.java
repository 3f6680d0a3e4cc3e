/*
 * Stores and reads rows of an ask_question table keyed by mobile number, through a DBOpenHelper
 * built once per instance. Each method opens a writable database, runs one statement and closes it
 * again, reusing the shared db field; getAskHistory maps the rows into ChatNewEntity objects.
 */
package com.jalvirel.finet.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.jalvirel.finet.entity.ChatNewEntity;
import com.jalvirel.finet.utils.LogUtils;

import java.util.ArrayList;

public class AskQuestionModel {
	private DBOpenHelper helper;
	/**
	 * Reassigned by every method and closed before that method returns, so between calls it holds
	 * a closed handle.
	 */
	private SQLiteDatabase db;

	public AskQuestionModel(Context context) {
		helper = new DBOpenHelper(context);
	}

	public void add(String mobile, String content, String isselef) {
		db = helper.getWritableDatabase();
		LogUtils.i("login", "add");
		db.execSQL(
				"insert into ask_question(mobile,content,isself) values (?,?,?)",
				new Object[] { mobile, content, isselef });
		db.close();
	}

	/**
	 * 获取该手机号的提问记录
	 * 
	 * @return
	 */
	public ArrayList<ChatNewEntity> getAskHistory(String mobile) {
		// An unknown mobile yields an empty list: on an empty cursor isAfterLast is already true,
		// so the loop body never runs.
		Log.i("login", "getAskHistory");
		ArrayList<ChatNewEntity> list = new ArrayList<ChatNewEntity>();
		db = helper.getWritableDatabase();
		Cursor cursor = db.rawQuery(
				"select * from ask_question where mobile=?",
				new String[] { mobile });
		cursor.moveToFirst(); // 移动到第一条记录
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			ChatNewEntity askQuestionEntity =new ChatNewEntity();
			// The stored mobile goes into the nickname field, and every entry gets type "0"
			// whatever was stored.
			askQuestionEntity.setNickname(cursor.getString(cursor
					.getColumnIndex("mobile")));
			askQuestionEntity.setContent(cursor.getString(cursor
					.getColumnIndex("content")));
			askQuestionEntity.setIsSelf(cursor.getString(cursor
					.getColumnIndex("isself")));
			askQuestionEntity.setType("0");
			list.add(askQuestionEntity);
			cursor.moveToNext(); // 移动到下一条记录
		}
		cursor.close();
		db.close();
		Log.i("login", "getAskHistory"+"  list"+list.size());
		return list;
	}

	/**
	 * 删除该手机号的提问记录
	 */
	public void delete(String mobile) {
		db = helper.getWritableDatabase();
		db.execSQL("delete from ask_question where mobile=?", new String[] { mobile });
		db.close();
	}
}
