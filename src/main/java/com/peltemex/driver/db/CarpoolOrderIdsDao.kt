/*
 * Keeps a local table of carpool order ids, each stored as unread (status 0) on insert and turned
 * read (status 1) by updateReadStatus. Callers can thus count orders not yet seen. Every public
 * method runs through handleDBWithTransaction, which executes its block only when DBManager
 * supplies an open database and wraps it in a transaction. Exceptions inside a block are swallowed
 * and the transaction rolls back, so callers get no error: writes simply don't happen and
 * queryUnreadStatusCount returns 0.
 */
package com.peltemex.driver.db

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.text.TextUtils

/**
 * @description: 拼车新增订单缓存
 */
object CarpoolOrderIdsDao {

    /**
     * The lazy delegate delays DBManager.getInstance() until the first database call rather than
     * running it when the object is initialised.
     */
    private val mDBManager: DBManager by lazy {
        DBManager.getInstance()
    }

    private const val mTableName = "car_pool_order_ids"

    /**
     * If the database is null or closed, the block is skipped silently.
     */
    private fun handleDB(block: (db: SQLiteDatabase) -> Unit) {
        mDBManager.database?.apply {
            if (isOpen) {
                block.invoke(this)
            }
        }
    }

    private fun handleDBWithTransaction(block: (db: SQLiteDatabase) -> Unit) {
        handleDB {
            try {
                it.beginTransaction()
                block.invoke(it)
                // This line is reached only if the block didn't throw. endTransaction in the
                // finally block then commits, and otherwise it rolls back.
                it.setTransactionSuccessful()
            } catch (e: Exception) {
            } finally {
                it.endTransaction()
            }
        }
    }

    fun insert(orderIds: List<String>) {
        handleDBWithTransaction { db ->
            orderIds.forEach {
                // Empty ids are skipped, so ["a", "", "b"] inserts two rows. db.insert signals a
                // conflict by returning -1, and that result is ignored here.
                if (!TextUtils.isEmpty(it)) {
                    val cv = ContentValues()
                    cv.put("order_id", it)
                    // 0: 未读
                    cv.put("status", 0)
                    db.insert(mTableName, null, cv)
                }
            }
        }
    }

    fun queryUnreadStatusCount(): Int {
        var count = 0
        // count stays 0 when the database is unavailable or the query throws.
        handleDBWithTransaction { db ->
            run {
                var cursor: Cursor? = null
                try {
                    cursor = db.query(
                            mTableName,
                            null,
                            "status = ?",
                            arrayOf("0"),
                            null,
                            null,
                            null
                    )
                    // This counts every row still at status 0.
                    count = cursor.count
                } finally {
                    // The cursor is closed in finally even if reading its count fails.
                    cursor?.close()
                }
            }

        }
        return count
    }

    fun updateReadStatus() {
        handleDBWithTransaction {
            val cv = ContentValues()
            // 1: 已读
            cv.put("status", 1)
            // One statement flips every unread row to read, leaving rows already at status 1
            // unchanged.
            it.update(mTableName, cv, "status = ?", arrayOf("0"))
        }
    }

    fun deleteAll() {
        handleDBWithTransaction {
            // All rows are removed, but the table itself remains.
            it.delete(mTableName, null, null)
        }
    }
}
