/*
 * Shows an untitled dialog that cannot be dismissed by touching outside it, and forwards its
 * cancel button to a callback supplied by the caller.
 */
package com.peltemex.driver.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.peltemex.driver.R;

//紧急求助Dialog
public class SafetyTelephoneDialog extends Dialog {
	private SafetyTelephoneClickListenerInterface safephonelistenerinterface;
	private Context context;

	public SafetyTelephoneDialog(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature has to be requested before setContentView.
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		this.setCanceledOnTouchOutside(false);
		this.setContentView(R.layout.load_safetelephone);
		Button cancel = (Button)this.getWindow().findViewById(R.id.security_phone_cancel);
		cancel.setOnClickListener(new  SafetyTelephoneDialog.clickListener());
	}

	/**
	 * Reacts only to the cancel button id and never dismisses the dialog itself, so closing it is
	 * up to the doCancel implementation.
	 */
	private class clickListener implements View.OnClickListener{
		private clickListener() {
		}

		@Override
		public void onClick(View v) {
			int vid = v.getId();
			if(vid == R.id.security_phone_cancel){
				if(safephonelistenerinterface != null){
					safephonelistenerinterface.doCancel();
				}
			}

		}
	}
	
	/**
	 * The callback is read at click time, so it may be set before or after the dialog is shown;
	 * with none set, cancel does nothing.
	 */
	public void setClicklistener(SafetyTelephoneDialog.SafetyTelephoneClickListenerInterface safephonelistenerinterface){
		this.safephonelistenerinterface = safephonelistenerinterface;
	}

	public interface SafetyTelephoneClickListenerInterface {
		public void doCancel();
	}
}
