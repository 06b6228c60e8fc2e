package com.norvalia.ehome.app;

import android.animation.Animator;
import android.support.transition.TransitionValues;
import android.support.transition.Visibility;
import android.view.ViewGroup;

/**
 * The implementation side of a BaseVisibility: it captures values with, and takes the appearing
 * animation from, the transition given to setup.
 */
abstract class ToggleBase {

	ToggleHost host;
	Visibility transition;

	void setup(ToggleHost host, Visibility transition) {
		this.host = host;
		this.transition = transition;
	}

	public void captureStartValues(TransitionValues transitionValues) {
		transition.captureStartValues(transitionValues);
	}

	public void captureEndValues(TransitionValues transitionValues) {
		transition.captureEndValues(transitionValues);
	}

	public Animator onAppear(ViewGroup sceneRoot, TransitionValues startValues, TransitionValues endValues) {
		if (endValues == null) {
			return null;
		}
		return transition.onAppear(sceneRoot, endValues.view, startValues, endValues);
	}
}
