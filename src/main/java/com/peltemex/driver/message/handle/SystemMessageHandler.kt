/*
 * Processes system messages. It acknowledges receipt of every id in the batch and stores the batch
 * in the database. For each message it then posts a notification, may send its audio text for
 * speech and may show a popup dialog. Confirming the popup reports the message as read through the
 * ack callback. At most one popup is held at a time, and a dismiss listener clears it so a later
 * message can open one.
 */
package com.peltemex.driver.message.handle

import android.app.Activity
import android.text.TextUtils

import com.google.gson.Gson
import com.peltemex.driver.HLApplication
import com.peltemex.driver.db.SystemMsgDao
import com.peltemex.driver.message.network.AckMessageCallbackImpl
import com.peltemex.driver.models.TextNotifyModel
import com.peltemex.driver.msgcenter.NotifyMsgActivity
import com.peltemex.driver.utils.ActivityManager
import com.peltemex.driver.utils.HLCarLinkManager
import com.peltemex.driver.utils.IntentUtil
import com.peltemex.driver.utils.NotifyUtil
import com.peltemex.driver.views.dialog.ZAlertDialog
import com.peltemex.driver.websocket.response.SystemMsgResp
import com.orhanobut.logger.Logger

import java.util.Locale

class SystemMessageHandler : IMessageHandler<List<SystemMsgResp.Data>> {
    //监听回传消息接收ack
    private var mAckMessageCallback: AckMessageCallback =  AckMessageCallbackImpl()
    /**
     * Holds the open popup; while it is non-null, new popup requests are dropped rather than
     * queued.
     */
    private var popDialog: ZAlertDialog? = null

    /**
     * Replaces the default callback, and later receive and read acks go to the new one.
     */
    fun setAckMessageCallback(callback: AckMessageCallback) {
        mAckMessageCallback = callback
    }

    override fun handleMessage(messages: List<SystemMsgResp.Data>?) {

        messages?.let {
            val msgIds = mutableListOf<Long>()
            messages.mapTo(msgIds) { it.msgId }
            // Receipt is acknowledged before storage and display, and an empty list sends no ack.
            if (msgIds.isNotEmpty()){
                mAckMessageCallback.onAckMessageReceive(msgIds)
            }
        }
        messages?.let {
            // The whole batch is inserted before any message is shown, including messages whose
            // content later fails to parse.
            SystemMsgDao.getInstance().insert(it)
            // Content is parsed as TextNotifyModel JSON, and a null result skips that message's
            // notification, audio and popup.
            messages.forEach {  message ->
                val dataModel = Gson().fromJson(message.content, TextNotifyModel::class.java)
                        ?: return@forEach
                // The title gets a fixed bracketed prefix, so "Maintenance" becomes
                // "【通知消息】Maintenance".
                val title = String.format(Locale.SIMPLIFIED_CHINESE, "【通知消息】%s", message.title)
                NotifyUtil.getInstance().MsgCenterNotify(2, title, title,
                        dataModel.text, NotifyMsgActivity::class.java)
                if (!TextUtils.isEmpty(message.audioMsg)) {
                    Logger.t("messageWork").d("通知消息播放语音:" + message.audioMsg)
                    // The audio text goes to the core service under action_put_tts for speech
                    // playback.
                    IntentUtil.startCoreSerivce("action_put_tts", message.audioMsg)
                }
                // Popups are suppressed while a car security page is in front, but the
                // notification above has already been posted.
                if (message.isPopup && !isInCarSecureActivity) {
                    Logger.t("messageWork").d("通知消息弹窗:")
                    // Read acks are per message, so the dialog carries only this message's id.
                    showDialog(mutableListOf(message.msgId), message.title, dataModel)
                }
            }
        }
    }

    private fun showDialog(msgId: List<Long>, title: String, content: TextNotifyModel) {
        var activity: Activity? = ActivityManager.getCurrentActivity()
        // With no foreground activity or with a dialog already open, nothing is shown and the
        // message is acknowledged only as received.
        if (activity != null && popDialog == null) {
            val builder = ZAlertDialog.Builder(activity)
                    .setTitle(title)
                    .setMsg(content.text)
            // Without links the dialog has a single confirm button, and with links each link
            // description becomes a choice.
            if (null == content.link || content.link.isEmpty()) {
                builder.setConfirmMsg("确定") { dialog ->
                    mAckMessageCallback.onAckMessageRead(msgId)
                    dialog.dismiss()
                }
            } else {
                val listItem: MutableList<String> = mutableListOf()
                content.link.forEach {
                    listItem.add(it.desc)
                }
                builder.setMultiMsg(listItem) { dialog, position ->
                    dialog.dismiss()
                    // position indexes content.link in the same order as listItem, so choice i
                    // opens link i's url. An empty url skips navigation but still sends the read
                    // ack.
                    val urlData = content.link[position].url
                    if (!TextUtils.isEmpty(urlData)) {
                        HLCarLinkManager.navigateByUrl(HLApplication.getInstance(), urlData)
                    }
                    mAckMessageCallback.onAckMessageRead(msgId)
                }
            }
            popDialog = builder.create()
            if (popDialog != null) {
                // Clearing the field on dismiss frees the slot for the next popup.
                popDialog!!.setOnDismissListener({ dialog -> popDialog = null })
                popDialog!!.show()
            }
        }
    }
    /**
     * 是否在安全信息页面，安全信息页面不弹窗推送信息
     */
    private val isInCarSecureActivity: Boolean
        get() {
            // Simple class names are compared, so an activity with either name matches whatever
            // its package, and any exception leaves the result false.
            var inSecurityPage = false
            try {
                val activity = ActivityManager.getCurrentActivity()
                if (activity != null) {
                    val activityName = activity.javaClass.simpleName
                    if ("CarSecureInfoActivity" == activityName || "CarSecureModifyActivity" == activityName) {
                        inSecurityPage = true
                    }
                }
            } catch (e: Exception) {
            }

            return inSecurityPage
        }
}
