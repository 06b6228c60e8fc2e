package com.norvalia.ehome.app;

import android.animation.Animator;
import android.support.transition.Slide;
import android.support.transition.TransitionValues;
import android.view.View;
import android.view.ViewGroup;

/**
 * A slide-in that can be switched off: while not toggled on, an appearing view shows at once.
 */
class SlideTransition extends Slide {

	private boolean toggled = true;

	public void setToggled(boolean toggled) {
		this.toggled = toggled;
	}

	@Override
	public Animator onAppear(ViewGroup sceneRoot, View view, TransitionValues startValues, TransitionValues endValues) {
		return toggled ? super.onAppear(sceneRoot, view, startValues, endValues) : null;
	}
}
