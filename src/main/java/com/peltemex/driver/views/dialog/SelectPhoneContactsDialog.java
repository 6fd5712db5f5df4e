/*
 * Shows a dialog with a passenger row, a booking-person row and a close icon that dismisses it.
 * The caller gives one click listener for both rows and calls setBookPhoneInfo to switch the
 * booking-person row between its empty look and its available look.
 */
package com.peltemex.driver.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltemex.driver.R;

public class SelectPhoneContactsDialog extends Dialog{
    private static int defaultStyle = R.style.CommonDialog;
    private ImageView close;
    private RelativeLayout passengerInfoRl;
    private RelativeLayout bookingPeopleInfoRl;
    private LinearLayout bookingPeopleContainerLl;
    private TextView bookingPeopleName;
    private ImageView mbookingPeopleIcon;

    public SelectPhoneContactsDialog(Context context) {
        this(context, defaultStyle);
    }

    public SelectPhoneContactsDialog(Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    private void init() {
        setContentView(R.layout.select_phone_contacts_dialog);
        // Views are looked up through the window's decor view after setContentView has attached
        // the layout.
        passengerInfoRl = (RelativeLayout) getWindow().getDecorView().findViewById(R.id.passengerInfoRl);
        bookingPeopleInfoRl = (RelativeLayout) getWindow().getDecorView().findViewById(R.id.bookingPeopleInfoRl);
        bookingPeopleContainerLl = (LinearLayout) getWindow().getDecorView().findViewById(R.id.bookingPeopleContainerLl);
        bookingPeopleName = (TextView) getWindow().getDecorView().findViewById(R.id.bookingPeopleName);
        mbookingPeopleIcon = (ImageView) getWindow().getDecorView().findViewById(R.id.bookingPeopleIcon);
        close = (ImageView) getWindow().getDecorView().findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Both rows share the same listener, so the caller tells them apart by the clicked view.
     */
    public void setOnClickListener(View.OnClickListener clickListener) {
        passengerInfoRl.setOnClickListener(clickListener);
        bookingPeopleInfoRl.setOnClickListener(clickListener);
    }

    public void setBookPhoneInfo(String phoneInfo) {
        // Empty or null info shows the placeholder container and the unselected icon and makes the
        // row unclickable; otherwise the name view and the selected icon show and the row is
        // clickable. View.setOnClickListener makes a view clickable, so calling setOnClickListener
        // after this makes the row clickable again even when the info is empty.
        if (TextUtils.isEmpty(phoneInfo)) {
            bookingPeopleContainerLl.setVisibility(View.VISIBLE);
            bookingPeopleName.setVisibility(View.GONE);
            mbookingPeopleIcon.setImageResource(R.drawable.icon_passenger_call_phone_unselect);
            bookingPeopleInfoRl.setClickable(false);
        } else {
            bookingPeopleContainerLl.setVisibility(View.GONE);
            bookingPeopleName.setVisibility(View.VISIBLE);
            mbookingPeopleIcon.setImageResource(R.drawable.icon_passenger_call_phone_select);
            bookingPeopleInfoRl.setClickable(true);
        }
    }
}
