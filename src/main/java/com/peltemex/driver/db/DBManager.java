/*
 * Holds one writable SQLite handle, opened through SQLiteHelper when the singleton is first built,
 * that the DAOs fetch with getDatabase; after closeDatabase the same closed handle is still
 * returned, so callers check isOpen.
 */
package com.peltemex.driver.db;

import android.database.sqlite.SQLiteDatabase;

import com.peltemex.driver.HLApplication;

public class DBManager {
	private static DBManager mInstance;
	
	private SQLiteDatabase db;
	private DBManager(){
		SQLiteHelper helper = SQLiteHelper.getInstance(HLApplication.getInstance());
		if(db == null){
			db = helper.getWritableDatabase();
		}
	}
	
	public static DBManager getInstance(){
		if(mInstance == null){
			mInstance = new DBManager();
		}
		return mInstance;
	}
	
	public SQLiteDatabase getDatabase(){
		return db;
	}
	
	public void closeDatabase(){
		db.close();
	}
}
