package com.peltemex.driver.fragments;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.peltemex.driver.AppHost;
import com.peltemex.driver.MenuHost;
import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.DetectResultContainerActivity;
import com.peltemex.driver.views.widget.HlWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The training classroom: categories and courses (A57), an exam and its result (A58). */
@RunWith(RobolectricTestRunner.class)
public class ClassroomTest {

    @Test
    public void coursesShowTheirStudyStatusAndAnExamShowsItsScore() throws Exception {
        MenuHost.openHome();
        // as the customer service centre's "classroom" entry opens it
        DetectResultContainerActivity.startA(null, DetectResultContainerActivity.ResultPageType.CLASSROOM_FRAGMENT);
        Activity classroom = MenuHost.open(AppHost.nextStarted(10000));
        MenuHost.shows(classroom, "安全驾驶");
        Activity courses = MenuHost.tap(classroom, "安全驾驶");
        MenuHost.shows(courses, "雨雪天气行车");
        MenuHost.shows(courses, "未学习");

        Activity papers = MenuHost.tap(classroom, "#mExamBtn");
        MenuHost.shows(papers, "安全驾驶考试");
        Activity exam = MenuHost.tap(papers, "安全驾驶考试");
        // the exam page reports its submission through the "peltemex" script bridge
        HlWebView page = webView(exam.getWindow().getDecorView());
        Activity result = MenuHost.open(resultOf(page));
        MenuHost.shows(result, "很遗憾，未通过考试");
        assertEquals("72", ((android.widget.TextView) result.findViewById(R.id.mCrResultScoreTv)).getText().toString());
    }

    private static android.content.Intent resultOf(HlWebView page) throws Exception {
        page.enterResult();
        return AppHost.nextStarted(10000);
    }

    private static HlWebView webView(View root) {
        if (root instanceof HlWebView) {
            return (HlWebView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                HlWebView found = webView(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
