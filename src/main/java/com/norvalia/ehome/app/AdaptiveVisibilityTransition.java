/*
 * Picks one transition implementation in the constructor according to the platform level and
 * forwards start and end value capture and onAppear to it, so this class only delegates. Below
 * KITKAT impl is a ToggleWrapper; on KITKAT and later it is a ModernTransitionImpl.
 */
package com.norvalia.ehome.app;

import android.animation.Animator;
import android.os.Build;
import android.support.transition.TransitionValues;
import android.view.ViewGroup;

public class AdaptiveVisibilityTransition extends BaseVisibility {

	public AdaptiveVisibilityTransition() {
		super(true);

		// impl is declared in BaseVisibility
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			impl = new ToggleWrapper(this);
		} else {
			impl = new ModernTransitionImpl(this);
		}
	}

	@Override
	public void captureStartValues(@android.support.annotation.NonNull TransitionValues transitionValues) {
		impl.captureStartValues(transitionValues);
	}

	@Override
	public void captureEndValues(@android.support.annotation.NonNull TransitionValues transitionValues) {
		impl.captureEndValues(transitionValues);
	}

	@Override
	@android.support.annotation.Nullable
	public Animator onAppear(@android.support.annotation.NonNull ViewGroup sceneRoot, @android.support.annotation.NonNull TransitionValues startValues, @android.support.annotation.NonNull TransitionValues endValues) {
		return impl.onAppear(sceneRoot, startValues, endValues);
	}

	/**
	 * Casts impl to OnToggleListener; if the implementation picked in the constructor does not
	 * implement that interface, the cast throws ClassCastException.
	 */
	public void setUseCompat(boolean use) {
		((OnToggleListener)impl).onToggle(use);
	}
}
