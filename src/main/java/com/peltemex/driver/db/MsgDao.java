/*
 * Stores chat messages in the "chatMsg" table and queries them. Each operation runs on a newly
 * started thread and, except for updateMsgState, reports back through an Android Handler using one
 * of the what-codes declared at the top. Results (the latest stamptime string or a list of
 * MsgReceiverModel) travel in Message.obj and arrive on the Handler's looper thread. The
 * synchronized keyword only covers starting the thread, so work from separate calls can overlap
 * and finish in any order. When an exception is thrown, no message is sent.
 */
package com.peltemex.driver.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;

import com.peltemex.driver.models.MsgReceiverModel;

import java.util.ArrayList;
import java.util.List;

public class MsgDao {
	/**
	 * Distinct values 0 to 5, so a single Handler can tell which operation finished.
	 */
	public static final int ADD_MSGLIST_SUCCESS = 0;
	public static final int ADD_MSG_SUCCESS = 1;
	public static final int GET_LATESTSTAMPTIME_SUCCESS = 2;
	public static final int GET_MSGCENTERLIST_SUCCESS = 3;
	public static final int GET_ORDERDETAILMSGLIST_SUCCESS = 4;
	public static final int REMOVE_MSG_SUCCESS = 5;
	/**
	 * Fetched once from DBManager. If it is null or later closed, each operation skips its SQL.
	 */
	private SQLiteDatabase db = null;
	
	public MsgDao() {
		db = DBManager.getInstance().getDatabase();
	}
	
	public synchronized void addMsgList(final List<MsgReceiverModel> msgList, final Handler mHandler) {
		// The lock is released as soon as start() returns, so two addMsgList calls can write at
		// the same time on separate threads.
		Thread mThread = new Thread() {
			@Override
			public void run() {
				try {
					if (db != null && db.isOpen()) {
						// One transaction for the whole list, so all inserts of the list are
						// committed together rather than one commit per row.
						db.beginTransaction();
						for (MsgReceiverModel msgReceiverModel : msgList) {
							ContentValues values = new ContentValues();
							values.put("id", msgReceiverModel.id);
							values.put("fromId", msgReceiverModel.from);
							values.put("fromName", msgReceiverModel.fromName);
							values.put("fromType", msgReceiverModel.fromType);
							values.put("toId", msgReceiverModel.to);
							values.put("toName", msgReceiverModel.toName);
							values.put("toType", msgReceiverModel.toType);
							values.put("chatMsg", msgReceiverModel.chatMsg);
							values.put("status", msgReceiverModel.status);
							values.put("desc", msgReceiverModel.desc);
							values.put("createtime", msgReceiverModel.createtime);
							values.put("stamptime", msgReceiverModel.stamptime);
							values.put("orderId", msgReceiverModel.orderId);
							db.insert("chatMsg", null, values);
						}
						db.setTransactionSuccessful();
						db.endTransaction();
						// Sent only after the commit and only if the database was open. A closed
						// database produces no callback at all.
						if (mHandler != null) {
							mHandler.sendEmptyMessage(ADD_MSGLIST_SUCCESS);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		mThread.start();
	}
	
	public synchronized void addMsg(final MsgReceiverModel msgReceiverModel, final Handler mHandler) {
		Thread mThread = new Thread() {
			@Override
			public void run() {
				try {
					if (db != null && db.isOpen()) {
						db.beginTransaction();
						ContentValues values = new ContentValues();
						values.put("id", msgReceiverModel.id);
						values.put("fromId", msgReceiverModel.from);
						values.put("fromName", msgReceiverModel.fromName);
						values.put("fromType", msgReceiverModel.fromType);
						values.put("toId", msgReceiverModel.to);
						values.put("toName", msgReceiverModel.toName);
						values.put("toType", msgReceiverModel.toType);
						values.put("chatMsg", msgReceiverModel.chatMsg);
						values.put("status", msgReceiverModel.status);
						values.put("desc", msgReceiverModel.desc);
						values.put("createtime", msgReceiverModel.createtime);
						values.put("stamptime", msgReceiverModel.stamptime);
						values.put("orderId", msgReceiverModel.orderId);
						db.insert("chatMsg", null, values);
						db.setTransactionSuccessful();
						db.endTransaction();
						if (mHandler != null) {
							mHandler.sendEmptyMessage(ADD_MSG_SUCCESS);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		mThread.start();
	}
	
	public synchronized void getLatestStamptime(final Handler mHandler) {
		Thread mThread = new Thread() {
			@Override
			public void run() {
				try {
					// Starts as "", so the Handler receives "" when the database is closed. On an
					// empty table, max() still returns one row holding NULL, so getString gives
					// null and msg.obj is null.
					String stamptime = "";
					if (db != null && db.isOpen()) {
						Cursor c = db.rawQuery("select max(stamptime) from chatMsg", null);
						if (c.moveToNext()) {
							stamptime = c.getString(0);
						}
						c.close();
					}
					// Unlike the add methods, this message is sent even when the database was not
					// open.
					if (mHandler != null) {
						Message msg = mHandler.obtainMessage();
						msg.what = GET_LATESTSTAMPTIME_SUCCESS;
						msg.obj = stamptime;
						msg.sendToTarget();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		mThread.start();
	}
	
	public synchronized void getMsgCenterList(final Handler mHandler) {
		Thread mThread = new Thread() {
			@Override
			public void run() {
				List<MsgReceiverModel> mlist = new ArrayList<MsgReceiverModel>();
				try {
					if (db != null && db.isOpen()) {
						// Keeps only rows with fromType 1 and makes one group per orderId. Because
						// of SQLite's bare-column rule with max(), the other columns come from the
						// row with the highest stamptime, so each entry is the latest such message
						// of its order.
						Cursor c = db.rawQuery("select *,max(stamptime) from chatMsg" +
								" where fromType = 1"+
								" group by orderId", null);
						while (c.moveToNext()) {
							MsgReceiverModel mMsgReceiverModel = new MsgReceiverModel();
							// Columns are read by name, so the extra max(stamptime) result column
							// is ignored.
							mMsgReceiverModel.setId(c.getLong(c.getColumnIndex("id")));
							mMsgReceiverModel.setFrom(c.getLong(c.getColumnIndex("fromId")));
							mMsgReceiverModel.setFromName(c.getString(c.getColumnIndex("fromName")));
							mMsgReceiverModel.setFromType(c.getInt(c.getColumnIndex("fromType")));
							mMsgReceiverModel.setTo(c.getLong(c.getColumnIndex("toId")));
							mMsgReceiverModel.setToName(c.getString(c.getColumnIndex("toName")));
							mMsgReceiverModel.setToType(c.getInt(c.getColumnIndex("toType")));
							mMsgReceiverModel.setChatMsg(c.getString(c.getColumnIndex("chatMsg")));
							mMsgReceiverModel.setStatus(c.getInt(c.getColumnIndex("status")));
							mMsgReceiverModel.setDesc(c.getString(c.getColumnIndex("desc")));
							mMsgReceiverModel.setCreatetime(c.getString(c.getColumnIndex("createtime")));
							mMsgReceiverModel.setStamptime(c.getLong(c.getColumnIndex("stamptime")));
							mMsgReceiverModel.setOrderId(c.getString(c.getColumnIndex("orderId")));
							mlist.add(mMsgReceiverModel);
						}
						c.close();
					}
					if (mHandler != null) {
						Message msg = mHandler.obtainMessage();
						msg.what = GET_MSGCENTERLIST_SUCCESS;
						msg.obj = mlist;
						msg.sendToTarget();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		mThread.start();
	}
	
	public synchronized void getOrderDetailMsgList(final String orderId, final int pageId, final Handler mHandler) {
		Thread mThread = new Thread() {
			@Override
			public void run() {
				List<MsgReceiverModel> mlist = new ArrayList<MsgReceiverModel>();
				try {
					if (db != null && db.isOpen()) {
						// Pages of 10 rows, newest first, with pageId counted from 1. For pageId 3
						// the offset is (3-1)*10 = 20, which returns the 21st to 30th newest
						// messages of the order.
						Cursor c = db.rawQuery("select * from chatMsg where orderId = ? order by stamptime desc limit ?,?", 
								new String[] {orderId, ""+(pageId-1)*10, ""+10});
						while (c.moveToNext()) {
							MsgReceiverModel mMsgReceiverModel = new MsgReceiverModel();
							mMsgReceiverModel.setId(c.getLong(c.getColumnIndex("id")));
							mMsgReceiverModel.setFrom(c.getLong(c.getColumnIndex("fromId")));
							mMsgReceiverModel.setFromName(c.getString(c.getColumnIndex("fromName")));
							mMsgReceiverModel.setFromType(c.getInt(c.getColumnIndex("fromType")));
							mMsgReceiverModel.setTo(c.getLong(c.getColumnIndex("toId")));
							mMsgReceiverModel.setToName(c.getString(c.getColumnIndex("toName")));
							mMsgReceiverModel.setToType(c.getInt(c.getColumnIndex("toType")));
							mMsgReceiverModel.setChatMsg(c.getString(c.getColumnIndex("chatMsg")));
							mMsgReceiverModel.setStatus(c.getInt(c.getColumnIndex("status")));
							mMsgReceiverModel.setDesc(c.getString(c.getColumnIndex("desc")));
							mMsgReceiverModel.setCreatetime(c.getString(c.getColumnIndex("createtime")));
							mMsgReceiverModel.setStamptime(c.getLong(c.getColumnIndex("stamptime")));
							mMsgReceiverModel.setOrderId(c.getString(c.getColumnIndex("orderId")));
							mlist.add(mMsgReceiverModel);
						}
						c.close();
					}
					if (mHandler != null) {
						Message msg = mHandler.obtainMessage();
						msg.what = GET_ORDERDETAILMSGLIST_SUCCESS;
						msg.obj = mlist;
						msg.sendToTarget();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		mThread.start();
	}
	
	public synchronized void removeMsg(final long id, final Handler mHandler) {
		Thread mThread = new Thread() {
			@Override
			public void run() {
				try {
					if (db != null && db.isOpen()) {
						// id is a long, so the concatenation yields a plain numeric literal.
						db.execSQL("delete from chatMsg where id = " + id);
					}
					// Sent even when the database was closed and nothing was deleted.
					if (mHandler != null) {
						mHandler.sendEmptyMessage(REMOVE_MSG_SUCCESS);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		mThread.start();
	}
	
	public synchronized void updateMsgState(final String orderId) {
		Thread mThread = new Thread() {
			@Override
			public void run() {
				try {
					if (db != null && db.isOpen()) {
						// Sets status to 2 on every message of the order. There is no Handler, so
						// a read started right after may run before this update.
						db.execSQL("update chatMsg set status = 2 where orderId = ?", new Object[] {orderId});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		mThread.start();
	}
}
