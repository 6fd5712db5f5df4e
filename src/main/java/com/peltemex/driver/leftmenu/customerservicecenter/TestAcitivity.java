/*
 * Downloads a PDF from a fixed address into external storage as Document.pdf and shows it inside
 * the layout's FrameLayout with a TbsReaderView. onCreate starts the download. On success the
 * FileCallBack creates the reader and asks preOpen whether the type from getFileType can be
 * opened, and only then calls openFile. The download is tagged with the activity, so onDestroy can
 * cancel it and stop the reader if one was made.
 */
package com.peltemex.driver.leftmenu.customerservicecenter;

import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.base.BaseFragmentActivity;
import com.peltemex.driver.utils.LogUtil;
import com.tencent.smtt.sdk.TbsReaderView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import okhttp3.Call;

public class TestAcitivity extends BaseFragmentActivity {
    /**
     * Only created once the download succeeds, so it is still null if the activity is destroyed
     * before then; onDestroy checks for that.
     */
    private TbsReaderView readerView;
    private FrameLayout frameLayout;
    private String url = "https://files.example/sample.pdf";
    private static final String Tag="TestAcitivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_avtivity);
        frameLayout = (FrameLayout) findViewById(R.id.test_framelayount);
        OkHttpUtils
                .get()
                .url(url)
                .tag(this)
                .build()
                .execute(new FileCallBack(Environment.getExternalStorageDirectory().getAbsolutePath(),
                        "Document.pdf") {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtil.e(Tag,"onError :" + e.getMessage());
                    }
                    @Override
                    public void inProgress(float progress, long total, int id) {
                        // progress is a fraction, so it is scaled by 100 and cast to a whole
                        // percent; for example 0.456 logs 45.
                        LogUtil.e(Tag,"inProgress"+(int)(100 * progress));
                    }
                    @Override
                    public void onResponse(File file, int id) {
                        LogUtil.e(Tag,"onResponse :" + file.getAbsolutePath());
                        readerView = new TbsReaderView(TestAcitivity.this, new TbsReaderView.ReaderCallback() {
                            @Override
                            public void onCallBackAction(Integer integer, Object o, Object o1) {

                            }

                        });
                        Bundle bundle = new Bundle();
                        bundle.putString("filePath", file.getAbsolutePath());
                        // Along with the file path, the reader gets a temp directory named temp
                        // under the external storage root.
                        bundle.putString("tempPath", Environment.getExternalStorageDirectory() + File.separator + "temp");
                        // preOpen judges the file by its extension, so ".../Document.pdf" passes
                        // "pdf". When it returns false, openFile is skipped, but the empty reader
                        // view is still added below.
                        if (readerView.preOpen(getFileType(file.toString()), false)) {
                            LogUtil.e(Tag,"打开");
                            readerView.openFile(bundle);
                        }else{
                            LogUtil.e(Tag,"关闭");
                        }
                        frameLayout.addView(readerView);
                    }
                });


    }


    /**
     * Returns the text after the last dot, or "" when the input is empty or has no dot; for
     * example "/sdcard/Document.pdf" gives "pdf".
     */
    private String getFileType(String paramString) {
        String str = "";
        //判斷如果為空則 return
        if (TextUtils.isEmpty(paramString)) {
            return str;
        }
        //查找最後一個.的位置
        int i = paramString.lastIndexOf('.');
        //如果是-1的話表示沒找到
        if (i <= -1) {
            return str;
        }
        //呼叫subString用於擷取文字的子字串,最後返回的就是文件類型
        str = paramString.substring(i + 1);
        return str;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the tag(this) set on the download, so a request still running is dropped with
        // the screen.
        OkHttpUtils.getInstance().cancelTag(this);
        if (readerView != null) {
            readerView.onStop();
        }
    }
}
