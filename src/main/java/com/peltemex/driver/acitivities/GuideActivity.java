/*
 * Decides what the app shows on launch: a terms-and-privacy dialog, a pager of guide images, or a
 * hand-off to SplashActivity. onCreate checks the stored policy status and shows the dialog unless
 * it equals "1". Agreeing stores "1", initializes the SDKs and continues; declining finishes the
 * activity. Continuing goes through lazyInit to GoToSplashActivity. That method either builds one
 * GuideFragmentPage per image into the ViewPager or starts SplashActivity and finishes. Permission
 * results are forwarded to PermissionManager.
 */
package com.peltemex.driver.acitivities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.peltemex.driver.HLApplication;
import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.base.BaseFragmentActivity;
import com.peltemex.driver.fragments.GuideFragmentPage;
import com.peltemex.driver.permission.PermissionManager;
import com.peltemex.driver.receiver.adapter.ViewPagerAdapter;
import com.peltemex.driver.utils.SettingsPrefHelper;
import com.peltemex.driver.utils.SharedPreferencesHelper;
import com.peltemex.driver.utils.WeakHandler;
import com.peltemex.driver.views.dialog.ActiveDialog2;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseFragmentActivity {
    /**
     * The array order sets the page order, and only the final entry's page is flagged as last;
     * with these three ids, pages 0, 1 and 2 are built and only page 2 gets isLastIndex true.
     */
    private int[] guideImageResIds = new int[]{
            R.drawable.guidefirst, R.drawable.guidetwo, R.drawable.guidethree
    };
    private List<Fragment> mFragmentList;
    public ViewPager mViewPager;
    public PagerAdapter mPagerAdapter;
    private boolean checkOnResume;

    private WeakHandler handler = new WeakHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        // Show the policy dialog until the user has agreed to it
        if (!TextUtils.equals("1", SharedPreferencesHelper.getPolicyStatus())) {
            // While status is not "1", SDK initialization and all navigation wait for the positive
            // button, so neither runs while the dialog is open.
            ActiveDialog2.dialog(this)
                    .setTitle("服务协议与隐私政策")
                    .setContent("<h6>感谢您信任并使用示例出行平台App（以下简称“本App”） <h6><br/><p>&nbsp;&nbsp;&nbsp;&nbsp;当您开始使用本App时，请您仔细阅读<a href='https://docs.example/privacy.html'>《隐私政策》</a>和<a href='https://terms.example/terms.html'>《用户协议》</a>" +
                            "并确定了解我们对您个人信息的处理规则。示例出行平台深知个人信息对您的重要性，并会尽全力保护您的个人信息安全可靠。示例出行平台承诺，我们将按业界成熟的安全标准，采取相应的安全保护措施来保护您的个人信息，具体处理规则包括： </p>" +
                            "<p>&nbsp;&nbsp;&nbsp;&nbsp;1.为向您提供账户注册、出行服务预订、交易支付等基本服务，我们会遵循正当、合法、必要的原则收集和使用必要的信息；" +
                            " </p><p>&nbsp;&nbsp;&nbsp;&nbsp;2.我们会基于您的授权来为您提供更好的出行服务，这些授权包括位置信息（为您提供便捷的输入出发城市）、设备信息（为保障账户、交易安全及补偿GPS信号不佳时的定位数据，获取包括IMEI, IMSI在内的设备标识符）、存储空间" +
                            "（减少重复加载，节省您的流量），您有权拒绝或取消这些授权；在您同意App隐私政策后，我们将进行集成SDK的初始化工作，会收集您的android_id、Mac地址、IMEI和IMSI，以保障App正常数据统计和安全风控。" +
                            "<p><p>&nbsp;&nbsp;&nbsp;&nbsp;3.未经您的授权同意，我们不会将您的信息共享给第三方或用于您未授权的其他用途；</p>" +
                            "<p>&nbsp;&nbsp;&nbsp;&nbsp;4.我们会基于先进的技术和管理措施保护您个人信息的安全；" +
                            " </p><p>&nbsp;&nbsp;&nbsp;&nbsp;5.您可以对上述信息进行访问、更正、删除、以及注销账户。</p>" +
                            "<br/><p>&nbsp;&nbsp;&nbsp;&nbsp;如您同意<a href='https://docs.example/privacy.html'>《隐私政策》</a>（路径：左上角个人中心-更多）和<a href='https://terms.example/terms.html'>《服务协议》</a>" +
                            "请点击“同意”开始使用我们的产品和服务，我们将按照法律法规要求，采取严格的安全保护措施，尽全力保护您的个人隐私信息！</p>")
                    .setNegativeButton("不同意并退出", (dialog, which) -> {
                        // Declining stores nothing, so the dialog appears again on the next
                        // launch.
                        finish();
                    })
                    .setPositiveButton("同意并继续", (dialog, which) -> {
                        // The status is saved before SDK initialization and navigation, so later
                        // launches take the else branch and skip the dialog.
                        SharedPreferencesHelper.setPolicyStatus("1");
                        HLApplication.getInstance().initSDKs();
                        lazyInit();
                    })
                    .show();

        } else {
            lazyInit();
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        if (checkOnResume) {
            lazyInit();
        }
    }

    private void lazyInit() {
        GoToSplashActivity();
    }

    public void GoToSplashActivity() {
        checkOnResume = false;
        // A true flag keeps the user here on the guide pages; false sends them straight to the
        // splash screen.
        if (SettingsPrefHelper.readFirstPagerLogin()) {
            if (mFragmentList == null) {
                mFragmentList = new ArrayList<Fragment>();
            }
            for (int i = 0; i < guideImageResIds.length; i++) {
                GuideFragmentPage pageGuide = new GuideFragmentPage();
                Bundle bundle = new Bundle();
                bundle.putInt("backgroundResId", guideImageResIds[i]);
                // Each page receives its image and its last-page flag only through this arguments
                // bundle, under the keys "backgroundResId" and "isLastIndex".
                bundle.putBoolean("isLastIndex", i == guideImageResIds.length - 1);
                pageGuide.setArguments(bundle);
                mFragmentList.add(pageGuide);
            }
            // The ViewPager is looked up only on this branch, so mViewPager and mPagerAdapter stay
            // null when the activity goes to the splash screen instead.
            mViewPager = (ViewPager) findViewById(R.id.vp_content);
            mPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), mFragmentList);
            mViewPager.setAdapter(mPagerAdapter);
        } else {
            startActivity(new Intent(this, SplashActivity.class));
            // Finishing removes this activity from the back stack, so Back from SplashActivity
            // does not return here.
            finish();

        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The base handling runs first; PermissionManager then gets the request code and
        // permission names but not grantResults.
        PermissionManager.onPermissionCallback(this, requestCode, permissions);
    }
}
