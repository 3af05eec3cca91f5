/*
 * Base fragment class; swipe support is off unless a subclass overrides isSwipeEnabled.
 */
package com.brararen.ui;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
	public boolean isSwipeEnabled() {
		return false;
	}
}
