/*
 * Callbacks for a row being deleted or tapped, given the row's adapter position.
 */
package com.norvalia.ehome.app.ui.eplan.view;

import android.view.View;

public interface ItemActionListener {
    void onItemDelete(int position);

    void onItemClick(View view, int position);
}
