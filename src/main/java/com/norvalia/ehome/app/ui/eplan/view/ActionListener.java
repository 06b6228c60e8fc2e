/*
 * A callback with no arguments, used to signal that an action happened.
 */
package com.norvalia.ehome.app.ui.eplan.view;

public interface ActionListener {
    public void onAction();
}
