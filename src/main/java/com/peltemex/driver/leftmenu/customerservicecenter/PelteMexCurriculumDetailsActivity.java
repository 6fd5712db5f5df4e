/*
 * Shows a training course page in an X5 web view and reports the time spent on it. onCreate reads
 * the course extras and loads the URL with the common headers and parameters. Once a page
 * finishes, startTime is set and a runnable uploads the elapsed span every five seconds while the
 * app is in the foreground. Each upload moves startTime forward, so spans never overlap, and
 * onResume also resets startTime. If the status text contains "考试", a nav button fetches the exam
 * list and either shows this course's study-time tip or opens its exam page. onDestroy cancels
 * uploads and stops the timer, and finish posts an exam-status event.
 */
package com.peltemex.driver.leftmenu.customerservicecenter;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.peltemex.driver.HLApplication;
import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.DetectResultContainerActivity;
import com.peltemex.driver.acitivities.base.BaseFragmentActivity;
import com.peltemex.driver.leftmenu.comeon.X5WebView;
import com.peltemex.driver.models.HlEventMsg;
import com.peltemex.driver.models.HlExamListModel;
import com.peltemex.driver.models.Paper;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.network.NetworkParams;
import com.peltemex.driver.okhttp.CommonBean;
import com.peltemex.driver.okhttp.CommonCallback;
import com.peltemex.driver.okhttp.NetUtils;
import com.peltemex.driver.utils.LogUtil;
import com.peltemex.driver.utils.Util;
import com.peltemex.driver.utils.WeakHandler;
import com.peltemex.driver.views.widget.AppNavTopRelativeLayout;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.zhy.http.okhttp.OkHttpUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PelteMexCurriculumDetailsActivity extends BaseFragmentActivity {

    /**
     * Unique to each instance because it joins the object's hash code with the class name. It tags
     * the study-time uploads so that onDestroy cancels only this screen's requests.
     */
    public String cancalNnid = hashCode() + getClass().getSimpleName();

    private X5WebView x5webView;
    private ProgressBar pb;
    private String url;
    private int courseId; // 课程id
    private String mCourseStatusDesc;// 课程状态描述
    private int mCourseStatusCode;// 课程状态码

    // 开始时间
    private long startTime;
    // 结束时间
    private long endTime;

    // 5秒 更新一次数据
    private static long autoUpdateTime = 5000;
    /**
     * Runs the study-time loop at the autoUpdateTime interval of 5000 ms; onDestroy removes both
     * the runnable and every pending message from it.
     */
    private WeakHandler handler = new WeakHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activityi_curriculum_details_activity);
        url = getIntent().getStringExtra("url");
        // Missing extras fall back to 0 for both courseId and courseStatus. A courseId of 0 is
        // then sent in uploads and compared against exam papers.
        courseId = getIntent().getIntExtra("courseId", 0);
        mCourseStatusCode = getIntent().getIntExtra("courseStatus", 0);
        mCourseStatusDesc = getIntent().getStringExtra("statusDesc");
        x5webView = findViewById(R.id.peltemex_curriculum_details);
        pb = findViewById(R.id.curriculum_pb);
        // loadUrl also installs the web clients, so the progress bar and timer hooks are set only
        // from this call on.
        loadUrl(url);

        // 如果状态描述中包含考试
        if (mCourseStatusDesc != null && mCourseStatusDesc.contains("考试")) {
            AppNavTopRelativeLayout appnavTopRl = findViewById(R.id.include_app_nav_top_view);
            appnavTopRl.setRight("去考试", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap sends a new request for the whole exam list, with no parameters.
                    NetUtils.getInstance().post(CarAPI.TRAINING_EXAM_URL, null, PelteMexCurriculumDetailsActivity.class.getName(), new CommonCallback<HlExamListModel>(false, PelteMexCurriculumDetailsActivity.this) {
                        @Override
                        public void onSuccess(HlExamListModel entity) {

                            // A missing response, data object or paper list ends silently, with no
                            // message to the user.
                            if (entity == null || entity.getData() == null || entity.getData().getPapers() == null) {
                                return;
                            }
                            List<Paper> farainingList = entity.getData().getPapers();
                            // Only the first paper whose courseId equals this course is used; if
                            // no paper matches, the tap does nothing.
                            for (Paper paper : farainingList) {
                                if (paper.getCourseId() == courseId) {
                                    // A non-empty tip takes priority over opening the exam. It
                                    // shows in a dialog that the back key cannot dismiss, the web
                                    // view closes it after 2000 ms, and no exam page is opened.
                                    if (!TextUtils.isEmpty(paper.getLearnTimeTip())) {
                                        final Dialog dialog = new Dialog(PelteMexCurriculumDetailsActivity.this, R.style.dialog_no_dime_transparent_background);
                                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        dialog.setContentView(R.layout.toast_notice);
                                        dialog.setCancelable(false);  //设置Dialog 不可以按返回键取消
                                        TextView tv = dialog.findViewById(R.id.tv);
                                        tv.setText(paper.getLearnTimeTip());
                                        dialog.show();
                                        x5webView.postDelayed(dialog::dismiss, 2000);
                                        return;
                                    }
                                    // The paper's URL, name, respondent and short id go under
                                    // fixed keys param1 to param4, together with the EXAM_FRAGMENT
                                    // page type.
                                    Bundle bundle = new Bundle();
                                    bundle.putString("key_type_param3", paper.getWjUrl());
                                    bundle.putString("key_type_param4", paper.getName());
                                    bundle.putString("key_type_param1", paper.getWjRespondent());
                                    bundle.putString("key_type_param2", paper.getWjShortId());
                                    DetectResultContainerActivity.startA(bundle, DetectResultContainerActivity.ResultPageType.EXAM_FRAGMENT);
                                    break;
                                }
                            }
                        }

                        @Override
                        public void onError(int code, Exception exception, String date) {
                            // Shows the server's message when there is one, else a fixed fallback
                            // text.
                            Toast.makeText(PelteMexCurriculumDetailsActivity.this, TextUtils.isEmpty(date) ? "获取考试信息失败" : date, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });
        }
    }

    public void loadUrl(String url) {

        // Common headers are copied first and common params second, so a param with the same key
        // overwrites the header value. All of them go out as HTTP headers of the page request.
        Map<String, String> extraHeaders = new HashMap<>();
        extraHeaders.putAll(NetworkParams.getCommonHeaders());
        extraHeaders.putAll(NetworkParams.getCommonParams());
        LogUtil.d("url", Util.makeUrl(url));
        // Util.makeUrl is applied before loading; isSameHostAsCourse applies the same call, so
        // both hosts are compared in the same form.
        x5webView.loadUrl(Util.makeUrl(url), extraHeaders);
        InitProperty();
    }

    public void InitProperty() {
        if (x5webView != null) {
            // Turns on JavaScript for the course page, then installs one client for progress and
            // one for navigation.
            x5webView.getSettings().setJavaScriptEnabled(true);
            // Enable and setup web chrome client
            x5webView.setWebChromeClient(new WebChromeClient() {

                public void onProgressChanged(WebView view, int newProgress) {
                    /** 进度发生变化时调用 */
                    pb.setProgress(newProgress);
                    /** 调用父类方法 */
                    super.onProgressChanged(view, newProgress);
                }

            });
            // Enable and setup web view client
            x5webView.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Only navigations with no hit-test result are handled here; all others fall
                    // back to the default handling.
                    final WebView.HitTestResult hitTestResult = view.getHitTestResult();
                    if (!TextUtils.isEmpty(url) && hitTestResult == null) {
                        // Common headers and params go only to the course's own host; any other
                        // host gets a plain load without them.
                        if (isSameHostAsCourse(url)) {
                            Map<String, String> extraHeaders = new HashMap<>();
                            extraHeaders.putAll(NetworkParams.getCommonHeaders());
                            extraHeaders.putAll(NetworkParams.getCommonParams());
                            x5webView.loadUrl(url, extraHeaders);
                        } else {
                            x5webView.loadUrl(url);
                        }
                        // Returning true marks the load as handled here, so the web view does not
                        // start its own load as well.
                        return true;
                    }
                    return super.shouldOverrideUrlLoading(view, url);
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

                    // On API 21 and later, mixed content is forbidden from this point on. On every
                    // version the certificate error cancels the load instead of letting it
                    // proceed.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // 不允许混合内容
                        view.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
                    }
                    handler.cancel();
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    LogUtil.d("onPageStarted111");
                    pb.setVisibility(View.VISIBLE);
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    LogUtil.d("onPageFinished111");
                    pb.setVisibility(View.GONE);
                    // Timing starts when the page finishes rather than when it begins, so loading
                    // time is never reported; the first upload follows 5000 ms later.
                    startTime = System.currentTimeMillis();
                    handler.postDelayed(runnable, autoUpdateTime);
                    // Status code 2 posts the classroom course-status event carrying this course
                    // id; any other code posts nothing.
                    if (mCourseStatusCode == 2) {
                        EventBus.getDefault().post(new HlEventMsg<Integer>("event_classroom_course_status", courseId));
                    }
                    super.onPageFinished(view, url);
                }
            });
        }
    }

    /**
     * Returns true only when both URLs are non-empty, the course URL has a host, and the two hosts
     * match ignoring case. A target with no host compares against null and gives false.
     */
    private boolean isSameHostAsCourse(String target) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(target)) {
            return false;
        }
        String courseHost = Uri.parse(Util.makeUrl(url)).getHost();
        String targetHost = Uri.parse(target).getHost();
        return courseHost != null && courseHost.equalsIgnoreCase(targetHost);
    }

    // 自动更新上传学习时间
    Runnable runnable = new Runnable() {
        @Override
        public void run() {

            // While the app is in the background the upload is skipped and startTime is left as it
            // is; onResume resets it later, so the background time is not reported.
            if (!Util.isApplicationBroughtToBackground(HLApplication.getInstance())) {
                endTime = System.currentTimeMillis();
                loadTriningStudyTime(courseId, startTime, endTime);
            }
            // Reposts itself after every tick whether or not it uploaded, so only onDestroy stops
            // the loop.
            handler.postDelayed(this, autoUpdateTime);
        }
    };

    /**
     * Sends the span as epoch milliseconds, then moves startTime to its end right after queuing,
     * whatever the result. For example, start 1000 and end 6000 upload 1000–6000, and the next
     * span starts at 6000. Success and error are both ignored.
     */
    public void loadTriningStudyTime(int courseId, long startTimes, long endTimes) {
        Map<String, String> formBody = new HashMap<>();
        formBody.put("courseId", String.valueOf(courseId));
        formBody.put("startTime", String.valueOf(startTimes));
        formBody.put("endTime", String.valueOf(endTimes));
        NetUtils.getInstance().post(CarAPI.LOAD_STUDYTIME, formBody, cancalNnid, new CommonCallback<CommonBean>() {
            @Override
            public void onError(int errorId, Exception e, String extMsg) {

            }

            @Override
            public void onSuccess(CommonBean commonBean) {

            }
        });
        startTime = endTimes;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Resetting here keeps the time before the screen came back out of the next span. The
        // keep-screen-on flag stops the display from sleeping while this window is shown.
        startTime = System.currentTimeMillis();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels only the uploads tagged with cancalNnid, then clears the timer runnable and any
        // other queued messages so that no upload fires after destroy.
        OkHttpUtils.getInstance().cancelTag(cancalNnid);
        if (handler != null) {
            handler.removeCallbacks(runnable);
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void finish() {
        // Posted on every call to finish, before the activity closes.
        EventBus.getDefault().post(new HlEventMsg<>("event_classroom_exam_status"));
        super.finish();
    }
}
