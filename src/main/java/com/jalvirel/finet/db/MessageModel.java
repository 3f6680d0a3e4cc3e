/*
 * Persists MessageEntity objects in the message table created by DBOpenHelper and reads them back.
 * Rows are written by add and update, read by find, getMessageNum and findItem, and removed by
 * type alone or by type and id. The read loops map columns back to entity setters by column name.
 */
package com.jalvirel.finet.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jalvirel.finet.entity.MessageEntity;

import java.util.ArrayList;

/**
 * Keeps messages in the message table. Every method opens the database per call and closes it
 * afterwards.
 */
public class MessageModel {
	private DBOpenHelper helper;
	/**
	 * Reassigned by each method and closed once that method finishes.
	 */
	private SQLiteDatabase db;

	public MessageModel(Context context) {
		helper = new DBOpenHelper(context);
	}

	/**
	 * Maps getNewsid to the id column and getPhoto to img, and stores getIsbrower as its decimal
	 * string in flag, which find and getMessageNum parse back with Integer.parseInt.
	 */
	public void add(MessageEntity message) {
		db = helper.getWritableDatabase();
		db.execSQL(
				"insert into message(id,type,title,time,flag,content,img,signature) values (?,?,?,?,?,?,?,?)",
				new Object[] { message.getNewsid(), message.getType(),
						message.getTitle(), message.getTime(),
						String.valueOf(message.getIsbrower()),
						message.getContent(), message.getPhoto(), message
						.getSignature() });
		db.close();
	}

	/**
	 * 更新消息的浏览状态
	 *
	 * @param message
	 */
	public void update(MessageEntity message) {
		// Rewrites only flag; id is not a key in this table, so every row sharing that id gets the
		// new value, and an unknown id changes nothing.
		db = helper.getWritableDatabase();
		db.execSQL("update message set flag=?  where id=?", new Object[] {
				String.valueOf(message.getIsbrower()), message.getNewsid() });
		db.close();
	}

	/**
	 * 获取所有保存的消息
	 *
	 * @return
	 */
	public ArrayList<MessageEntity> find() {
		ArrayList<MessageEntity> list = new ArrayList<MessageEntity>();
		db = helper.getWritableDatabase();
		// Ordering by _id descending returns the most recently inserted rows first.
		Cursor cursor = db.rawQuery("select * from message  order by _id desc",
				null);
		cursor.moveToFirst(); // 移动到第一条记录
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			MessageEntity messageEntity = new MessageEntity();
			messageEntity.setNews_id(cursor.getString(cursor
					.getColumnIndex("id")));
			messageEntity.setType(cursor.getString(cursor
					.getColumnIndex("type")));
			messageEntity.setTitle(cursor.getString(cursor
					.getColumnIndex("title")));
			// flag holds the decimal text written by add or update, for example 1 stored as "1",
			// which parses back to 1.
			messageEntity.setIsbrower(Integer.parseInt(cursor.getString(cursor
					.getColumnIndex("flag"))));
			messageEntity.setCreate_time(cursor.getString(cursor
					.getColumnIndex("time")));
			messageEntity.setContent(cursor.getString(cursor
					.getColumnIndex("content")));
			messageEntity.setImage(cursor.getString(cursor
					.getColumnIndex("img")));
			messageEntity.setSignature(cursor.getString(cursor
					.getColumnIndex("signature")));
			list.add(messageEntity);
			cursor.moveToNext(); // 移动到下一条记录
		}
		cursor.close();
		db.close();
		return list;
	}

	/**
	 * 获取指定浏览状态的消息数量
	 *
	 * @return
	 */
	public int getMessageNum(String flag) {
		// Builds each matching entity only to count them; the result is the number of rows whose
		// flag text equals the argument, so "0" counts rows saved with getIsbrower() equal to 0.
		ArrayList<MessageEntity> list = new ArrayList<MessageEntity>();
		db = helper.getWritableDatabase();
		Cursor cursor = db.rawQuery("select * from message where flag=?",
				new String[] { flag });
		cursor.moveToFirst(); // 移动到第一条记录
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			MessageEntity messageEntity = new MessageEntity();
			messageEntity.setNews_id(cursor.getString(cursor
					.getColumnIndex("id")));
			messageEntity.setType(cursor.getString(cursor
					.getColumnIndex("type")));
			messageEntity.setTitle(cursor.getString(cursor
					.getColumnIndex("title")));
			messageEntity.setIsbrower(Integer.parseInt(cursor.getString(cursor
					.getColumnIndex("flag"))));
			messageEntity.setCreate_time(cursor.getString(cursor
					.getColumnIndex("time")));
			messageEntity.setContent(cursor.getString(cursor
					.getColumnIndex("content")));
			messageEntity.setImage(cursor.getString(cursor
					.getColumnIndex("img")));
			messageEntity.setSignature(cursor.getString(cursor
					.getColumnIndex("signature")));
			list.add(messageEntity);
			cursor.moveToNext(); // 移动到下一条记录
		}
		cursor.close();
		db.close();
		return list.size();
	}

	/**
	 * 按id查找消息
	 *
	 * @return
	 */
	public MessageEntity findItem(String id) {
		// Never returns null: the entity is created before the query, so with no match its id
		// stays unset, and with several matches the last row's id wins.
		db = helper.getWritableDatabase();
		MessageEntity messageEntity = new MessageEntity();
		Cursor cursor = db.rawQuery("select * from message where id=?",
				new String[] { id });
		cursor.moveToFirst(); // 移动到第一条记录
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			messageEntity.setNews_id(cursor.getString(cursor
					.getColumnIndex("id")));
			cursor.moveToNext(); // 移动到下一条记录
		}
		cursor.close();
		db.close();
		return messageEntity;
	}

	/**
	 * 删除指定类型的消息
	 */
	public void delete(String type) {
		db = helper.getWritableDatabase();
		// Removes every row of that type, whatever its id.
		db.execSQL("delete from message where type=?", new String[] { type });
		db.close();
	}

	/**
	 * Narrows the delete to rows matching both type and id.
	 */
	public void deleteItem(String id, String type) {
		db = helper.getWritableDatabase();
		db.execSQL("delete from message where type=? and id=?", new String[] {
				type, id });
		db.close();
	}
}
