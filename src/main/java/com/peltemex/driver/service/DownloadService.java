/*
 * Downloads the file at the extra_url address into TempFile storage under a random .apk name,
 * shows progress in a notification, and opens the package installer when done. onStartCommand
 * checks external storage, then starts one DownloadThread per request with its own notification id
 * and start id. The thread's run copies bytes and updates volatile counters, while a Runnable on a
 * WeakHandler reads them every second to redraw the notification. At 100% that Runnable opens the
 * file with ACTION_VIEW, cancels the notification and stops the service for that start id; a
 * failed download sets a flag that ends the polling.
 */
package com.peltemex.driver.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.peltemex.driver.R;
import com.peltemex.driver.filepath.TempFile;
import com.peltemex.driver.utils.LogUtil;
import com.peltemex.driver.utils.ToastUtil;
import com.peltemex.driver.utils.Util;
import com.peltemex.driver.utils.WeakHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class DownloadService extends Service {

    public DownloadService() {
    }

    @Override
    public void onCreate() {
        // Fetched once and shared by every download thread.
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        super.onStartCommand(intent, flags, startId);
        // Without external storage a toast is shown and the service stops with START_NOT_STICKY,
        // so it is not recreated.
        if (Util.checkExternalStorage()) {
            if(intent!=null){

                String url=intent.getStringExtra("extra_url");
                LogUtil.v(TAG,"url:"+url);
                // The current time modulo 100000 gives an id from 0 to 99999, e.g. a clock value
                // ending in 23456 gives 23456; the values repeat every 100 seconds.
                int notificationId=(int) (System.currentTimeMillis()%100000);
                LogUtil.v(TAG,"notificationId:"+notificationId);
                // The start id lets stopSelf(startId) stop the service only when no later start
                // request has arrived.
                DownloadThread downloadThread=new DownloadThread(url,notificationId,startId);
                downloadThread.start();
            }
        } else {
            ToastUtil.showShort(R.string.sdcarderror);
            stopSelf();
            return START_NOT_STICKY;
        }
        return START_STICKY;
    }

    private final String TAG="DownloadApk";
    /**
     * Static copy overwritten by each new DownloadThread, so it holds the id of the most recently
     * created one.
     */
    public static int notificationId;

    private NotificationManager notificationManager;
    /**
     * Bytes read per call, 8 KB.
     */
    private final int DOWNLOAD_BUFFER_SIZE = 8192;

    private class DownloadThread extends Thread{


        /**
         * Builds the custom progress notification and posts updateUiProgress before start() is
         * called, so the first update sees zero sizes and shows 0%.
         */
        public DownloadThread(String url, int notificationId, int startId) {
            this.url=url;
            this.startId=startId;
            DownloadService.notificationId=notificationId;
            this.notificationId=notificationId;
            this.remoteViews = new RemoteViews(getPackageName(), R.layout.notification_view);
            this.remoteViews.setImageViewResource(R.id.image,R.drawable.xiazai);
            this.notification = new Notification();
            this.notification.icon = R.drawable.xiazai;
            this.notification.tickerText = "下载中。。。";
            this.notification.contentView = remoteViews;
            this.notification.contentIntent = PendingIntent.getActivity(DownloadService.this, 0, new Intent(), PendingIntent.FLAG_ONE_SHOT);
            this.handler = new WeakHandler();
            this.handler.post(updateUiProgress);
        }



        String url;



        RemoteViews remoteViews;
        Notification notification;

        WeakHandler handler;

        @Override
        public void run() {
            FileOutputStream out=null;
            InputStream inputStream=null;
            try {
                // Storage is checked again on the worker thread because it may have changed since
                // onStartCommand.
                if (!Util.checkExternalStorage()) {
                    ToastUtil.showShort(R.string.sdcarderror);
                    return;
                }
                LogUtil.v(TAG, "run a new download thread:"+ notificationId);
                HttpClient httpclient = new DefaultHttpClient();
                // 下载链接
                HttpGet httpGet = new HttpGet(url);
                String appName = "";
                HttpResponse response = httpclient.execute(httpGet);
                int statusCode = response.getStatusLine().getStatusCode();
                // A non-2xx status throws, which runs the catch block: error flag set,
                // notification cancelled, service stopped for this start id.
                if (statusCode < 200 || statusCode >= 300) {
                    throw new IOException("HTTP " + statusCode);
                }
                if (TextUtils.isEmpty(appName)) {
                    // appName starts empty, so the file always gets a random UUID name with the
                    // .apk suffix.
                    appName = UUID.randomUUID() + ".apk";
                }
                HttpEntity entity = response.getEntity();
                // getContentLength returns -1 when the length is unknown; progress then stays 0
                // until the loop ends and totalSize takes the byte count, which makes progress
                // 100.
                totalSize = entity.getContentLength();
                LogUtil.v(TAG, "totalSize:" + totalSize);
                inputStream = entity.getContent();
                if (inputStream != null) {
                    fileSavePath = TempFile.INSTANCE.getFilePath(appName);
                    LogUtil.v(TAG, "fileSavePath:" + fileSavePath);
                    File file = new File(fileSavePath);
                    out = new FileOutputStream(file);
                    byte[] buffer = new byte[DOWNLOAD_BUFFER_SIZE];
                    int readCount = 0;
                    while ((readCount = inputStream.read(buffer)) != -1) {
                        out.write(buffer, 0, readCount);
                        // Written only by this thread; volatile because updateUiProgress reads it
                        // from the handler's thread.
                        currentDownloadedSize += readCount;
                    }
                    if (totalSize <= 0) {
                        totalSize = currentDownloadedSize;
                    }
                }
                out.flush();
                if(out!=null){
                    out.close();
                }

            } catch (Exception e) {
                // The flag makes updateUiProgress return on its next run, so it neither reposts
                // itself nor opens the installer.
                downloadErrorFlag=true;
                e.printStackTrace();
                notificationManager.cancel(notificationId);
                stopSelf(startId);
            } finally {
                try {
                    if (out != null) {
                        out.close();
                    }
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }




        private volatile long currentDownloadedSize;
        private volatile long totalSize;
        private volatile boolean downloadErrorFlag;
        private int notificationId;
        private int startId;
        private String fileSavePath;
        /**
         * Progress is currentDownloadedSize/totalSize*100 truncated to int and capped at 100, e.g.
         * 4,000,000 of 10,000,000 bytes gives 40. Below 100 it reposts itself after 1000 ms; at
         * 100 it shows the done text, opens the file through a file Uri with the package-archive
         * MIME type, cancels the notification and stops the service for this start id.
         */
        Runnable updateUiProgress=new Runnable() {

            @Override
            public void run() {
                if(downloadErrorFlag)
                    return;
                LogUtil.v(TAG,"currentDownloadedSize:"+currentDownloadedSize);
                int progress=0;
                if(totalSize>0){
                    progress=(int) (((float)currentDownloadedSize/totalSize)*100);
                }

                if(progress>100){
                    progress=100;
                }
                remoteViews.setTextViewText(R.id.tv, progress + "%");
                remoteViews.setProgressBar(R.id.pb, 100, progress, false);
                notificationManager.notify(notificationId, notification);
                LogUtil.v(TAG,"progress:"+progress);
                if(progress<100){
                    handler.postDelayed(updateUiProgress,1000);
                }else{
                    remoteViews.setTextViewText(R.id.tv,"下载完成");
                    notification.defaults = Notification.DEFAULT_SOUND;
                    Uri uri = Uri.fromFile(new File(fileSavePath));
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setDataAndType(uri, "application/vnd.android.package-archive");
                    startActivity(intent);
                    notificationManager.cancel(notificationId);
                    stopSelf(startId);
                }
            }
        };
    }
}
