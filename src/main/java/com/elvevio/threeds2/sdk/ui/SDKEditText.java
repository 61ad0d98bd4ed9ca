/*
 * AppCompatEditText subclass whose public getText returns the base text. getTextInternal returns
 * the text only on the main looper's thread and returns null when called from any other thread.
 */
package com.elvevio.threeds2.sdk.ui;

import android.content.Context;
import android.os.Looper;
import android.text.Editable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class SDKEditText extends AppCompatEditText {
	public SDKEditText(Context context) {
		super(context);
	}

	public SDKEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SDKEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}


	@Override
	public Editable getText() {
		return super.getText();
	}


	protected CharSequence getTextInternal() {
		return Looper.myLooper() == Looper.getMainLooper() ? super.getText() : null;
	}

}
