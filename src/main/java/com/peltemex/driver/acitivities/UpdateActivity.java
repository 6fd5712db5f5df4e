/*
 * Shows an app-update prompt built from an UpdateAppModel passed in the intent, then downloads the
 * APK on a background thread and offers to install it. Tapping the OK button first asks for
 * storage write permission. Once it is granted, a DownloadThread streams the URL into a temp file
 * while a runnable on a WeakHandler polls its counters once a second to drive the round progress
 * bar. The worker and the poller share state only through volatile fields: the save path, the
 * error flag, the keep-going flag and the thread's size counters. When progress reaches 100 the
 * download controls are hidden and an install button appears, which hands the saved file to the
 * system package installer.
 */
package com.peltemex.driver.acitivities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltemex.driver.HLApplication;
import com.peltemex.driver.R;
import com.peltemex.driver.filepath.TempFile;
import com.peltemex.driver.models.UpdateAppModel;
import com.peltemex.driver.permission.PermissionDialog;
import com.peltemex.driver.permission.PermissionManager;
import com.peltemex.driver.utils.FileProvider7;
import com.peltemex.driver.utils.LogUtil;
import com.peltemex.driver.utils.ToastUtil;
import com.peltemex.driver.utils.Util;
import com.peltemex.driver.utils.WeakHandler;
import com.peltemex.driver.views.widget.RoundProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class UpdateActivity extends Activity implements View.OnClickListener {
    private TextView mTvTitle, mTvMessage;
    private Button installProgram;
    private FrameLayout llContentPanel;
    private RelativeLayout progressbar_ll;
    private ImageView      updateImage;
    private View llContainer;
    private TextView mBtOk, mBtCancel;
    private CharSequence mMessage, mTitle, mOKTitle, mCancelTitle;
    private int mMsgGravity;
    private RoundProgressBar pb;
    private String    url;
    private final String TAG             = "DownloadApk";
    /**
     * Read buffer for the download loop, so each read takes at most 8 KiB.
     */
    private final int    DOWNLOAD_BUFFER_SIZE = 8 * 1024;
    /**
     * Delay between progress polls in milliseconds, so the bar updates about once per second.
     */
    private final long UPDATE_PROGRESS_INTERVAL = 1000;
    /**
     * Set by the worker when the request or the file write throws. Each poll checks it first, and
     * if it is set the poll re-enables the OK button and stops rescheduling.
     */
    private volatile boolean downloadErrorFlag;
    private WeakHandler handler;
    /**
     * Cleared only in onDestroy. Once false, the worker stops writing further bytes and the poller
     * stops rescheduling itself.
     */
    private volatile boolean keepDownloading = true;
    /**
     * Written by the worker once the temp path is known and read on the UI thread by the install
     * button; volatile so that read sees the worker's write. It stays empty until a download gets
     * that far, so tapping install does nothing before then.
     */
    private volatile String fileSavePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.car_dialog1);
        Intent intent = getIntent();
        // May be null if the extra is absent. The title and message then keep their layout
        // defaults and url stays unset, which makes the OK button do nothing.
        UpdateAppModel updateAppModel = (UpdateAppModel) intent.getSerializableExtra("UpdateAppModel");
        mTvTitle = (TextView) findViewById(R.id.tvTitle);
        mTvMessage = (TextView) findViewById(R.id.tvMessage);
        llContentPanel = (FrameLayout) findViewById(R.id.customPanel);
        progressbar_ll = (RelativeLayout) findViewById(R.id.progressbar_ll);
        pb = (RoundProgressBar) findViewById(R.id.pb);
        updateImage = (ImageView) findViewById(R.id.pb_image);
         mBtOk = (TextView) findViewById(R.id.btOk);
         mBtCancel = (TextView) findViewById(R.id.btCancel);
        llContainer = findViewById(R.id.llContainer);
        installProgram = (Button) findViewById(R.id.install_new_program);
        if (null != updateAppModel) {
            mTvTitle.setText(updateAppModel.getTitle());
            // The content may carry literal backslash-n sequences, which are turned into real line
            // breaks before display.
            mTvMessage.setText(updateAppModel.getContent().replace("\\n", "\n"));
            url = updateAppModel.getUrl();
        }
        mBtOk.setText(getString(R.string.update_now));
        mBtCancel.setText(getString(R.string.exit));
        mBtOk.setOnClickListener(this);
        mBtCancel.setOnClickListener(this);
        installProgram.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btOk:
                // Without a URL from the model there is nothing to download, so the tap is
                // ignored.
                if (!TextUtils.isEmpty(url)) {
                    // Storage permission is asked every time. If it is denied, the user is sent to
                    // the settings page with an explanation, and only the granted branch starts a
                    // download.
                    PermissionManager.newRequest()
                            .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .constantly()
                            .askEveryTime()
                            .descDenied(PermissionDialog.Companion.permissionDescReject(Manifest.permission.WRITE_EXTERNAL_STORAGE))
                            .onDenied(() -> PermissionManager.goSetting(this,Manifest.permission.WRITE_EXTERNAL_STORAGE,PermissionDialog.Companion.permissionDescReject(Manifest.permission.WRITE_EXTERNAL_STORAGE)))
                            .onGranted(()-> {
                                // The clock modulo 100000 keeps the value in 0..99999, so the cast
                                // to int cannot overflow.
                                int notificationId = (int) (System.currentTimeMillis() % 100000);
                                mTvMessage.setVisibility(View.GONE);
                                progressbar_ll.setVisibility(View.VISIBLE);
                                // Reset before starting, so that an error flag left over from an
                                // earlier failed attempt does not stop the new attempt's polling.
                                downloadErrorFlag = false;
                                // Constructing the thread also creates the handler and posts the
                                // first progress poll, so polling begins before the worker starts
                                // reading.
                                DownloadThread download = new DownloadThread(url, notificationId);
                                download.start();
                                // Disabled to prevent a second concurrent download; the poller
                                // re-enables it only on error.
                                mBtOk.setEnabled(false);
                                mBtOk.setText("正在下载");
                                mBtOk.setTextColor(Color.GREEN);
                            }).request(this);
                }
                break;
            case R.id.btCancel:
                finish();
                break;
            case R.id.install_new_program:
                // fileSavePath is empty until the worker has chosen the temp file, so taps before
                // that are ignored.
                if (!TextUtils.isEmpty(fileSavePath)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        File apkFile = new File(fileSavePath);
                        Intent intent2 = new Intent(Intent.ACTION_INSTALL_PACKAGE);
                        intent2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        FileProvider7.setIntentDataAndType(HLApplication.getInstance(), intent2, "application/vnd.android.package-archive", apkFile, true);
                        startActivity(intent2);
                    } else {
                        Uri uri = Uri.fromFile(new File(fileSavePath));
                        Intent intent3 = new Intent(Intent.ACTION_VIEW);
                        intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent3.setDataAndType(uri, "application/vnd.android.package-archive");
                        startActivity(intent3);
                    }
                }
                break;
        }
    }
    /**
     * Worker that streams the APK to a temp file and exposes its byte counts to the UI poller
     * through volatile fields.
     */
    private class DownloadThread extends Thread {
        /**
         * Content length reported by the response. It is negative when the server sends no length,
         * and in that case progress jumps straight to 100 on completion.
         */
        private volatile long totalSize;
        private volatile long currentDownloadedSize;
        private volatile boolean downloadFinished;
        private String Downloadurl;

        public DownloadThread(String downloadurl, int notificationId) {
            super();
            Downloadurl = downloadurl;
            // Field initializers run before this body, so updateUiProgress already exists when it
            // is posted here. The handler goes into the outer field, which the runnable also uses
            // to reschedule itself.
            handler = new WeakHandler();
            handler.post(updateUiProgress);
        }

        @Override
        public void run() {
            String fileName = "";
            FileOutputStream fos = null;
            InputStream is = null;
            try {
                // If external storage is not usable, the download is skipped and only a toast is
                // shown; downloadFinished and downloadErrorFlag both stay false.
                if (Util.checkExternalStorage()) {
                    HttpClient client = new DefaultHttpClient();
                    HttpGet get = new HttpGet(Downloadurl);
                    HttpResponse response = client.execute(get);
                    int statusCode = response.getStatusLine().getStatusCode();
                    // Any non-200 status is turned into an IOException, so it takes the same error
                    // path as a network failure and sets downloadErrorFlag.
                    if (statusCode != HttpStatus.SC_OK) {
                        throw new IOException("HTTP status " + statusCode);
                    }
                    if (TextUtils.isEmpty(fileName)) {
                        // A random UUID name gives each attempt its own file, so a new download
                        // never writes into an earlier partial one.
                        fileName = UUID.randomUUID() + ".apk";
                    }
                    HttpEntity entity = response.getEntity();
                    totalSize = entity.getContentLength();
                    LogUtil.v(TAG, "totalSize:" + totalSize);
                    is = entity.getContent();
                    if (is != null) {
                        fileSavePath = TempFile.INSTANCE.getFilePath(fileName);
                        LogUtil.v(TAG, "fileSavePath:" + fileSavePath);
                        File savePath = new File(fileSavePath);
                        fos = new FileOutputStream(savePath);
                        byte[] buffer = new byte[DOWNLOAD_BUFFER_SIZE];
                        int length = 0;
                        // Reads until end of stream, at most 8 KiB per chunk. After
                        // keepDownloading is cleared, the remaining bytes are still read but no
                        // longer written or counted.
                        while ((length = is.read(buffer)) != -1) {
                            if (keepDownloading) {
                                fos.write(buffer, 0, length);
                                // Updated only by this thread; the poller reads it to compute the
                                // percentage.
                                currentDownloadedSize += length;
                            }
                        }
                    }
                    fos.flush();
                    if (fos != null) {
                        fos.close();
                    }
                    // Lets the poller report 100% even when the content length was unknown.
                    downloadFinished = true;
                } else {
                    ToastUtil.showShort(R.string.sdcarderror);
                }
            } catch (Exception e) {
                downloadErrorFlag = true;
                e.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        /**
         * Runs on the handler once a second and reads the worker's volatile counters. It
         * reschedules itself until progress reaches 100, an error is flagged or keepDownloading is
         * cleared.
         */
        Runnable updateUiProgress = new Runnable() {
            @Override
            public void run() {
                if (downloadErrorFlag) {
                    mBtOk.setEnabled(true);
                    mBtOk.setText(getString(R.string.update_now));
                    return;
                }
                if (null == handler || keepDownloading) {
                    LogUtil.v(TAG, "currentDownloadedSize:" + currentDownloadedSize);
                    int pro = 0;
                    if (totalSize > 0) {
                        // Example: 4,194,304 of 8,388,608 bytes gives 0.5 × 100 = 50. The float
                        // division keeps the ratio from truncating to 0 before the multiply.
                        pro = (int) (((float) currentDownloadedSize / totalSize) * 100);
                    } else if (downloadFinished) {
                        pro = 100;
                    }
                    // Clamps to 100 in case the bytes read exceed the declared length.
                    if (pro > 100) {
                        pro = 100;
                    }
                    pb.setProgress(pro);
                    LogUtil.v(TAG, "progress:" + pro);

                    // Below 100 the poll is rescheduled. At 100 the bar is swapped for the
                    // finished image, and the install button replaces the OK and cancel buttons.
                    if (pro < 100) {
                        handler.postDelayed(updateUiProgress, UPDATE_PROGRESS_INTERVAL);
                    } else {
                        pb.setVisibility(View.GONE);
                        updateImage.setVisibility(View.VISIBLE);
                        mBtOk.setVisibility(View.GONE);
                        mBtCancel.setVisibility(View.GONE);
                        installProgram.setVisibility(View.VISIBLE);
                    }
                } else {
                    // 移除该任务,不在继续执行
                    handler.removeCallbacks(updateUiProgress);
                }
            }
        };

    }

    private void startInstallPermissionSettingActivity() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Signals both the worker and the poller to stop; the worker thread itself is not
        // interrupted.
        keepDownloading = false;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so PermissionManager can resolve the pending request and run its onGranted or
        // onDenied callback.
        PermissionManager.onPermissionCallback(this,  requestCode,  permissions);
    }
}
