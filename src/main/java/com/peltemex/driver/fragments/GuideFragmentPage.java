/*
 * Shows one full-screen page of a swipe guide, with its background image taken from the fragment
 * arguments. Only the page marked as last reacts to taps. A tap stores false under
 * "key_show_vapager", starts SplashActivity and finishes the host activity.
 */
package com.peltemex.driver.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.SplashActivity;
import com.peltemex.driver.utils.SharedPreferencesHelper;

public class GuideFragmentPage extends Fragment {

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The flag is stored before navigating, so it is saved even though the activity
            // finishes right after.
            SharedPreferencesHelper.setPageStringValue("key_show_vapager", false);
            Intent splashIntent = new Intent(GuideFragmentPage.this.getActivity(),SplashActivity.class);
            startActivity(splashIntent);
            getActivity().finish();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.guideframent, container, false);
        RelativeLayout guideLayout = (RelativeLayout) root.findViewById(R.id.guide_rl);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key yields 0, and setBackgroundResource(0) clears the background instead
            // of failing.
            int backgroundResId = bundle.getInt("backgroundResId");
            guideLayout.setBackgroundResource(backgroundResId);
            boolean isLastIndex = bundle.getBoolean("isLastIndex");
            // Earlier pages have no click listener, so only the final page leaves the guide.
            if (isLastIndex) {
                guideLayout.setOnClickListener(onClickListener);
            }
        }
        return root;
    }
}
