/*
 * RadioGroup subclass that adds no behaviour; both constructors pass their arguments straight to
 * RadioGroup.
 */
package com.pelvano.frag;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

public class MyRadioGroup extends RadioGroup {


	public MyRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyRadioGroup(Context context) {
		super(context);
	}
}
