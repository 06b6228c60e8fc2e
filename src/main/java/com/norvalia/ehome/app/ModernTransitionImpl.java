package com.norvalia.ehome.app;

import android.support.transition.Slide;

/**
 * ToggleBase implementation for API level 19 and above: a plain slide-in.
 */
class ModernTransitionImpl extends ToggleBase {

	public ModernTransitionImpl(ToggleHost aToggleHost) {
		setup(aToggleHost, new Slide());
	}
}
