/*
 * Stores and reads the signed-in driver's chat topics in the ChatTopics table, using the shared
 * handle from DBManager and the driver id taken from the application's user info. Writes stamp
 * each row with that driver id and the list reads filter by it, so topics of different drivers on
 * one device stay apart; IsChatTopic is the one lookup that ignores the driver. List reads sort by
 * the sort column ascending and enrich each topic with its unread count and latest message from
 * ChatMsgListDao before filtering. Every instance method is synchronized on the singleton, so
 * calls through it run one at a time.
 */
package com.peltemex.driver.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.peltemex.driver.HLApplication;
import com.peltemex.driver.websocket.request.ChatTopicReq;
import com.peltemex.driver.websocket.request.SyncChatMsgModel;

import java.util.ArrayList;
import java.util.List;

public class ChatTopicsDao {
	/**
	 * Created lazily by getInstance with a double-checked null test, so only the first caller
	 * builds the instance.
	 */
	private static ChatTopicsDao mInstance;
	private ChatTopicsDao(){}
	public static ChatTopicsDao getInstance(){
		if(mInstance == null){
			synchronized (SystemMsgDao.class) {
				if(mInstance == null){
					mInstance = new ChatTopicsDao();
				}
			}
		}
		return mInstance;
	}
	
	/**
	 * Adds every topic as a new row inside one transaction; a topic that fails to insert is
	 * removed from the caller's list, so on normal return the list holds only the topics actually
	 * written.
	 */
	public synchronized void insert(List<ChatTopicReq> chatTopicReqList) { //事务插入
		SQLiteDatabase db = DBManager.getInstance().getDatabase();
		String userId=HLApplication.getInstance().getUserInfoModel().getDriverId();
		try {
			if (db != null && db.isOpen()) {
				db.beginTransaction();
				// Walks from the last index down so removing the element at i leaves indices
				// 0..i-1 in place; e.g. with 3 topics, a failure at i=2 removes it and i=1 still
				// points at the next unvisited topic. Rows therefore go in in reverse list order.
				for(int i=chatTopicReqList.size()-1 ;i>=0 ;i--){
					ChatTopicReq chatTopicReq=chatTopicReqList.get(i);
					ContentValues values = new ContentValues();
					values.put(TableConfig.ChatTopicMsg.TOPIC_ID,chatTopicReq.getTopicId());
					values.put(TableConfig.ChatTopicMsg.ORDER_ID,chatTopicReq.getOrderId());
					values.put(TableConfig.ChatTopicMsg.CUSTOM_NAME,chatTopicReq.getCustomName());
					values.put(TableConfig.ChatTopicMsg.CUSTOM_LOGO,chatTopicReq.getCustomLogo());
					values.put(TableConfig.ChatTopicMsg.DRIVER_LOGO,chatTopicReq.getDriverLogo());
					values.put(TableConfig.ChatTopicMsg.START_POSITION,chatTopicReq.getStartPosition());
					values.put(TableConfig.ChatTopicMsg.END_POSITION,chatTopicReq.getEndPosition());
					values.put(TableConfig.ChatTopicMsg.PROD_TYPE_NAME,chatTopicReq.getProdTypeName());
					values.put(TableConfig.ChatTopicMsg.SERVICE_TIME,chatTopicReq.getServiceTime());
					values.put(TableConfig.ChatTopicMsg.RELATION,chatTopicReq.getRelation());
					values.put(TableConfig.ChatTopicMsg.ChatTopicMsgSTATUS,chatTopicReq.getStatus());
					values.put(TableConfig.ChatTopicMsg.READY_START,chatTopicReq.getReadyStar());
					values.put(TableConfig.ChatTopicMsg.CHATTOPICVERSION,String.valueOf(chatTopicReq.getVersion()));
					values.put(TableConfig.ChatTopicMsg.SORT,String.valueOf(chatTopicReq.getSort()));
					// Rows carry the current driver id, which is what the reads and updates below
					// filter on.
					values.put(TableConfig.ChatTopicMsg.USERID, userId);
					long r = db.insert(TableConfig.TABLE_CHAT_TOPICS, null, values);
					// SQLiteDatabase.insert returns -1 when the row could not be written.
					if(r == -1){
						chatTopicReqList.remove(chatTopicReq);
					}
				}
				// Reached only if the whole loop finished; an exception skips it, so
				// endTransaction in finally rolls back every row of the batch.
				db.setTransactionSuccessful();
			}
		} catch (Exception e){
			e.printStackTrace();
		} finally {
			if(db != null){
				db.endTransaction();
			}
		}
	}
	
	/**
	 * Only rows of the current driver are deleted.
	 */
	public synchronized void  DeleteChatTopics(String topicId){
		try{
			String userId=HLApplication.getInstance().getUserInfoModel().getDriverId();
			SQLiteDatabase db = DBManager.getInstance().getDatabase();
			if (db != null && db.isOpen()) {
				// Both values are bound as arguments rather than joined into the SQL text.
				db.execSQL("delete from ChatTopics where topicId = ? and userId = ?", new Object[]{topicId, userId});
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns one page of the driver's topics; pageIndex counts from 1. With isComplete true every
	 * topic on the page is kept, otherwise only those with unread messages, so a page can hold
	 * fewer than pageSize entries.
	 */
	public synchronized List<ChatTopicReq> queryChatTopicReqList(int pageIndex,int pageSize,boolean isComplete){
		SQLiteDatabase db = DBManager.getInstance().getDatabase();
		String userId=HLApplication.getInstance().getUserInfoModel().getDriverId();
		// Null means no open database or no driver id; an empty list means the query ran but
		// nothing matched or passed the filter.
		if(db != null && db.isOpen() && !TextUtils.isEmpty(userId)){
			db.beginTransaction();
			List<ChatTopicReq>chatTopicReqList =new ArrayList<ChatTopicReq>();
			// Offset is (pageIndex-1)*pageSize; e.g. pageIndex 2 and pageSize 20 give "limit
			// 20,20", rows 21 to 40 in sort order.
			String sql = "select * from ChatTopics where userId = ? order by sort asc "+" limit "+ (pageIndex-1)*pageSize+","+pageSize;
			Cursor cur = db.rawQuery(sql, new String[]{userId});
			while(cur.moveToNext()){
				ChatTopicReq chatTopicReq=new ChatTopicReq();
				chatTopicReq.setTopicId(cur.getString(cur.getColumnIndex("topicId")));
				chatTopicReq.setOrderId(cur.getString(cur.getColumnIndex("orderId")));
				chatTopicReq.setCustomName(cur.getString(cur.getColumnIndex(TableConfig.ChatTopicMsg.CUSTOM_NAME)));
				chatTopicReq.setCustomLogo(cur.getString(cur.getColumnIndex(TableConfig.ChatTopicMsg.CUSTOM_LOGO)));
				chatTopicReq.setDriverLogo(cur.getString(cur.getColumnIndex(TableConfig.ChatTopicMsg.DRIVER_LOGO)));
				chatTopicReq.setStartPosition(cur.getString(cur.getColumnIndex("startPosition")));
				chatTopicReq.setEndPosition(cur.getString(cur.getColumnIndex("endPosition")));
				chatTopicReq.setProdTypeName(cur.getString(cur.getColumnIndex("prodTypeName")));
				chatTopicReq.setServiceTime(cur.getString(cur.getColumnIndex("serviceTime")));
				chatTopicReq.setRelation(cur.getInt(cur.getColumnIndex("relation")));
				chatTopicReq.setStatus(cur.getInt(cur.getColumnIndex("status")));
				chatTopicReq.setReadyStar(cur.getInt(cur.getColumnIndex("readyStart")));
				chatTopicReq.setVersion(cur.getInt(cur.getColumnIndex("version")));
				chatTopicReq.setSort(cur.getLong(cur.getColumnIndex("sort")));
				// Each row triggers two more queries through ChatMsgListDao, one for the unread
				// count and one for the latest message.
				chatTopicReq.setNum(ChatMsgListDao.getInstance().queryUnreadCount(chatTopicReq.getTopicId()));//设置未读消息数量
				SyncChatMsgModel syncChatMsgModel=ChatMsgListDao.getInstance().QueryNewChatMsg(chatTopicReq.getTopicId());
				// Latest message text, source type and send time are copied only when that message
				// has non-empty content; otherwise they keep the ChatTopicReq defaults.
				if(syncChatMsgModel!=null&&!TextUtils.isEmpty(syncChatMsgModel.getContent())) {//设置最新消息的相关信息
					chatTopicReq.setNewMessage(syncChatMsgModel.getContent());
					chatTopicReq.setSourceType(syncChatMsgModel.getSourceType());
					chatTopicReq.setNewMessageTime(syncChatMsgModel.getSendTime());
				}
				if(isComplete){
					chatTopicReqList.add(chatTopicReq);
				}else{
					if(chatTopicReq.getNum() > 0){
						chatTopicReqList.add(chatTopicReq);
					}
				}
			}
			db.setTransactionSuccessful();
			if(db != null){
				db.endTransaction();
			}
			cur.close();
			return chatTopicReqList;
		}else{
			return null;
		}
	}
	
	/**
	 * Reads all of the driver's topics without paging. With isHasNewMessage true it keeps topics
	 * that have a latest message with content; with false it keeps only topics that also have
	 * unread messages. The unread count here comes from queryCustomerUnreadCount, unlike the other
	 * readers, which use queryUnreadCount.
	 */
	public synchronized List<ChatTopicReq> QuaryAllChatTopicReqList(boolean isHasNewMessage){
		SQLiteDatabase db = DBManager.getInstance().getDatabase();
		String userId=HLApplication.getInstance().getUserInfoModel().getDriverId();
		try{if(db != null && db.isOpen() && !TextUtils.isEmpty(userId)){
			db.beginTransaction();
			List<ChatTopicReq>chatTopicReqList =new ArrayList<ChatTopicReq>();
			String sql = "select * from ChatTopics where userId = ? order by sort asc ";
			Cursor cur = db.rawQuery(sql, new String[]{userId});
			while(cur.moveToNext()){
				ChatTopicReq chatTopicReq=new ChatTopicReq();
				chatTopicReq.setTopicId(cur.getString(cur.getColumnIndex(TableConfig.ChatTopicMsg.TOPIC_ID)));
				chatTopicReq.setOrderId(cur.getString(cur.getColumnIndex(TableConfig.ChatTopicMsg.ORDER_ID)));
				chatTopicReq.setCustomName(cur.getString(cur.getColumnIndex(TableConfig.ChatTopicMsg.CUSTOM_NAME)));
				chatTopicReq.setCustomLogo(cur.getString(cur.getColumnIndex(TableConfig.ChatTopicMsg.CUSTOM_LOGO)));
				chatTopicReq.setDriverLogo(cur.getString(cur.getColumnIndex(TableConfig.ChatTopicMsg.DRIVER_LOGO)));
				chatTopicReq.setStartPosition(cur.getString(cur.getColumnIndex(TableConfig.ChatTopicMsg.START_POSITION)));
				chatTopicReq.setEndPosition(cur.getString(cur.getColumnIndex(TableConfig.ChatTopicMsg.END_POSITION)));
				chatTopicReq.setProdTypeName(cur.getString(cur.getColumnIndex(TableConfig.ChatTopicMsg.PROD_TYPE_NAME)));
				chatTopicReq.setServiceTime(cur.getString(cur.getColumnIndex(TableConfig.ChatTopicMsg.SERVICE_TIME)));
				chatTopicReq.setRelation(cur.getInt(cur.getColumnIndex(TableConfig.ChatTopicMsg.RELATION)));
				chatTopicReq.setStatus(cur.getInt(cur.getColumnIndex(TableConfig.ChatTopicMsg.ChatTopicMsgSTATUS)));
				chatTopicReq.setReadyStar(cur.getInt(cur.getColumnIndex(TableConfig.ChatTopicMsg.READY_START)));
				chatTopicReq.setVersion(cur.getInt(cur.getColumnIndex(TableConfig.ChatTopicMsg.CHATTOPICVERSION)));
				chatTopicReq.setSort(cur.getLong(cur.getColumnIndex(TableConfig.ChatTopicMsg.SORT)));
				chatTopicReq.setNum(ChatMsgListDao.getInstance().queryCustomerUnreadCount(chatTopicReq.getTopicId()));//设置未读消息数量
				SyncChatMsgModel syncChatMsgModel=ChatMsgListDao.getInstance().QueryNewChatMsg(chatTopicReq.getTopicId());
				if(syncChatMsgModel!=null&&!TextUtils.isEmpty(syncChatMsgModel.getContent())) {//设置最新消息的相关信息
					chatTopicReq.setNewMessage(syncChatMsgModel.getContent());
					chatTopicReq.setSourceType(syncChatMsgModel.getSourceType());
					chatTopicReq.setNewMessageTime(syncChatMsgModel.getSendTime());
				}
				if(isHasNewMessage){
					if (!TextUtils.isEmpty(chatTopicReq.getNewMessage())) {//有最新消息
						chatTopicReqList.add(chatTopicReq);
					}
				}else{
					if(chatTopicReq.getNum() > 0 && !TextUtils.isEmpty(syncChatMsgModel.getContent())){
						chatTopicReqList.add(chatTopicReq);
					}
				}
			}
			db.setTransactionSuccessful();
			if(db != null){
				db.endTransaction();
			}
			cur.close();
			// The list can be empty; null is returned when the database or driver id is
			// unavailable or an exception was caught.
			return chatTopicReqList;
		}
		}catch(Exception e){
			e.printStackTrace();
			if(db != null){
				db.endTransaction();
			}
		}
		return null;
	}
	
	/**
	 * Overwrites every stored field except topicId and orderId on the row matching the current
	 * driver and the topicId argument; the id inside topic is not used to pick the row. If no row
	 * matches, nothing is changed and no row is added.
	 */
	public synchronized void updateTopic(String topicId,ChatTopicReq topic) {
		SQLiteDatabase db = DBManager.getInstance().getDatabase();
		String userId=HLApplication.getInstance().getUserInfoModel().getDriverId();
		try {
			db.beginTransaction();
			if (db != null && db.isOpen()) {
				ContentValues values = new ContentValues();
				values.put(TableConfig.ChatTopicMsg.CUSTOM_NAME,topic.getCustomName());
				values.put(TableConfig.ChatTopicMsg.CUSTOM_LOGO,topic.getCustomLogo());
				values.put(TableConfig.ChatTopicMsg.DRIVER_LOGO,topic.getDriverLogo());
				values.put(TableConfig.ChatTopicMsg.START_POSITION,topic.getStartPosition());
				values.put(TableConfig.ChatTopicMsg.END_POSITION,topic.getEndPosition());
				values.put(TableConfig.ChatTopicMsg.PROD_TYPE_NAME,topic.getProdTypeName());
				values.put(TableConfig.ChatTopicMsg.SERVICE_TIME,topic.getServiceTime());
				values.put(TableConfig.ChatTopicMsg.RELATION,topic.getRelation());
				values.put(TableConfig.ChatTopicMsg.ChatTopicMsgSTATUS,topic.getStatus());
				values.put(TableConfig.ChatTopicMsg.READY_START,topic.getReadyStar());
				values.put(TableConfig.ChatTopicMsg.CHATTOPICVERSION,String.valueOf(topic.getVersion()));
				values.put(TableConfig.ChatTopicMsg.SORT,String.valueOf(topic.getSort()));
				values.put(TableConfig.ChatTopicMsg.USERID, userId);
				db.update(TableConfig.TABLE_CHAT_TOPICS, values, "userId = ? and  topicId = ?",new String[]{userId,topicId});
				db.setTransactionSuccessful();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(db != null){
				db.endTransaction();
			}
		}
	}
	
	/**
	 * Returns every topic of the driver in sort order with only its unread count filled in; no
	 * latest-message lookup and no filtering, so each stored row appears once.
	 */
	public synchronized List<ChatTopicReq> QuaryAllChatTopic(){
		SQLiteDatabase db = DBManager.getInstance().getDatabase();
		String userId=HLApplication.getInstance().getUserInfoModel().getDriverId();
		try{if(db != null && db.isOpen() && !TextUtils.isEmpty(userId)){
				db.beginTransaction();
				List<ChatTopicReq>chatTopicReqList =new ArrayList<ChatTopicReq>();
				String sql = "select * from ChatTopics where userId = ? order by sort asc ";
				Cursor cur = db.rawQuery(sql, new String[]{userId});
				while(cur.moveToNext()){
					ChatTopicReq chatTopicReq=new ChatTopicReq();
					chatTopicReq.setTopicId(cur.getString(cur.getColumnIndex(TableConfig.ChatTopicMsg.TOPIC_ID)));
					chatTopicReq.setOrderId(cur.getString(cur.getColumnIndex(TableConfig.ChatTopicMsg.ORDER_ID)));
					chatTopicReq.setCustomName(cur.getString(cur.getColumnIndex(TableConfig.ChatTopicMsg.CUSTOM_NAME)));
					chatTopicReq.setCustomLogo(cur.getString(cur.getColumnIndex(TableConfig.ChatTopicMsg.CUSTOM_LOGO)));
					chatTopicReq.setDriverLogo(cur.getString(cur.getColumnIndex(TableConfig.ChatTopicMsg.DRIVER_LOGO)));
					chatTopicReq.setStartPosition(cur.getString(cur.getColumnIndex(TableConfig.ChatTopicMsg.START_POSITION)));
					chatTopicReq.setEndPosition(cur.getString(cur.getColumnIndex(TableConfig.ChatTopicMsg.END_POSITION)));
					chatTopicReq.setProdTypeName(cur.getString(cur.getColumnIndex(TableConfig.ChatTopicMsg.PROD_TYPE_NAME)));
					chatTopicReq.setServiceTime(cur.getString(cur.getColumnIndex(TableConfig.ChatTopicMsg.SERVICE_TIME)));
					chatTopicReq.setRelation(cur.getInt(cur.getColumnIndex(TableConfig.ChatTopicMsg.RELATION)));
					chatTopicReq.setStatus(cur.getInt(cur.getColumnIndex(TableConfig.ChatTopicMsg.ChatTopicMsgSTATUS)));
					chatTopicReq.setReadyStar(cur.getInt(cur.getColumnIndex(TableConfig.ChatTopicMsg.READY_START)));
					chatTopicReq.setVersion(cur.getInt(cur.getColumnIndex(TableConfig.ChatTopicMsg.CHATTOPICVERSION)));
					chatTopicReq.setSort(cur.getLong(cur.getColumnIndex(TableConfig.ChatTopicMsg.SORT)));
					chatTopicReq.setNum(ChatMsgListDao.getInstance().queryUnreadCount(chatTopicReq.getTopicId()));//设置未读消息数量
					chatTopicReqList.add(chatTopicReq);
				}
				db.setTransactionSuccessful();
				if(db != null){
					db.endTransaction();
				}
				cur.close();
				return chatTopicReqList;
			}
		}catch(Exception e){
			e.printStackTrace();
			if(db != null){
				db.endTransaction();
			}
		}
		return null;
	}
	
	/**
	 * 是否是聊天项
	 */
	public synchronized boolean IsChatTopic(String topicId){
		// Answers whether any row with this topicId exists for any driver; false is returned when
		// the database is not open or the query throws.
		SQLiteDatabase db = DBManager.getInstance().getDatabase();
		boolean isChatTopic=false;
		try {
			if(db!=null&&db.isOpen()){
				db.beginTransaction();
				Cursor cu=db.rawQuery("select count(*) from ChatTopics where topicId=?", new String[]{String.valueOf(topicId)});
				// A count(*) query yields one row, so the first column holds the match count and
				// any value above 0 means the topic exists.
				if(cu!=null&&cu.getCount()!=0)
				{
					int count=0;
					cu.moveToFirst();
					count=cu.getInt(0);
					if(count>0)
						isChatTopic=true;
					cu.close();
					db.setTransactionSuccessful();
					return isChatTopic;
				}
				if(cu!=null)
				{
					cu.close();
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(db != null){
				db.endTransaction();
			}
		}
		return isChatTopic;
	}
}
