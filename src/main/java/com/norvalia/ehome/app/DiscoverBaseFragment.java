/*
 * A base fragment whose reload hook subclasses override; here the hook does nothing.
 */
package com.norvalia.ehome.app;

import com.norvalia.ehome.app.ui.base.BaseWorkerFragment;

public class DiscoverBaseFragment extends BaseWorkerFragment {
	public void reload(){
		
	}
}
