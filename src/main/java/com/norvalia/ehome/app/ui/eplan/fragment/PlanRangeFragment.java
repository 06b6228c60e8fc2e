/*
 * A BaseWorkerFragment that adds only two public fields, mBefore and isBetween, and no methods.
 */
package com.norvalia.ehome.app.ui.eplan.fragment;

import com.norvalia.ehome.app.ui.base.BaseWorkerFragment;

public class PlanRangeFragment extends BaseWorkerFragment {


    public int mBefore;

    public boolean isBetween;
}
