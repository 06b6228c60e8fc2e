/*
 * Package-private callback with one method receiving a boolean on or off state.
 */
package com.norvalia.ehome.app;

interface OnToggleListener {
  void onToggle(boolean on);
}
