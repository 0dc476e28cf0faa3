/*
 * Stand-in for the Material Components switch, which no registry here serves: a plain
 * android.widget.Switch under the name the layouts and MainActivity use.
 */
package com.google.android.material.switchmaterial;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * Plain Switch here; Material's applies theme tints.
 */
public class SwitchMaterial extends Switch {
	public SwitchMaterial(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
