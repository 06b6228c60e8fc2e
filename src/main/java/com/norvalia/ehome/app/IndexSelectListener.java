/*
 * Callback interface that reports the selected index as an int.
 */
package com.norvalia.ehome.app;

public interface IndexSelectListener {
    void onIndexSelected(int index);
}
