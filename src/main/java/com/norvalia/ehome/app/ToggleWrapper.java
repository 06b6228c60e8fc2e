/*
 * Builds a ToggleBase around a SlideTransition and passes each on or off change to that
 * transition.
 */
package com.norvalia.ehome.app;

import android.annotation.TargetApi;
import android.support.annotation.RequiresApi;

/**
 * ToggleBase implementation for API level 14 and above.
 */
@TargetApi(14)
@RequiresApi(14)
class ToggleWrapper extends ToggleBase
	implements OnToggleListener
{
	//==========================================================================
	// Constructor
	//==========================================================================

	/** Constructor */
	public ToggleWrapper(ToggleHost aToggleHost)
	{
		// onToggle casts the inherited transition to SlideTransition, so setup must leave that
		// field holding the SlideTransition supplied here.
		setup(aToggleHost, new SlideTransition());
	}

	//==========================================================================
	// Implementation of OnToggleListener
	//==========================================================================

	@Override
	public void onToggle(boolean aOn)
	{
		((SlideTransition)transition).setToggled(aOn);
	}
}
