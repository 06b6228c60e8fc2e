package com.norvalia.ehome.app;

import android.animation.Animator;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.transition.TransitionValues;
import android.support.transition.Visibility;
import android.view.ViewGroup;

/**
 * A Visibility transition that hands its work to an implementation object, {@code impl}, chosen
 * by the subclass. An appearing view is animated by onAppear(sceneRoot, startValues, endValues).
 */
abstract class BaseVisibility extends Visibility implements ToggleHost {

	/** Set by the subclass's constructor. */
	ToggleBase impl;

	/**
	 * @param deferred true when the subclass sets impl itself (the only use).
	 */
	BaseVisibility(boolean deferred) {
		super();
	}

	@Nullable
	public abstract Animator onAppear(@NonNull ViewGroup sceneRoot, @NonNull TransitionValues startValues,
			@NonNull TransitionValues endValues);

	@Override
	public Animator onAppear(ViewGroup sceneRoot, TransitionValues startValues, int startVisibility,
			TransitionValues endValues, int endVisibility) {
		return onAppear(sceneRoot, startValues, endValues);
	}
}
