package com.brararen.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.brararen.index.R;
import com.brararen.util2.AppPreferences;

/**
 * Clicks in the menu header: the avatar and the name open the user page (the login page when no
 * one is signed in), the settings button opens the settings; the root view takes the click and
 * does nothing.
 */
class NavHeaderClickListener implements View.OnClickListener {
    final NavigationFragment fragment;

    NavHeaderClickListener(NavigationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.thumb_user:
        case R.id.name_user:
            // A missing or empty cookie means nobody is signed in.
            if (TextUtils.isEmpty(AppPreferences.getCookie(fragment.getActivity()))) {
                fragment.startActivity(new Intent(fragment.getActivity(), LoginActivity.class));
            } else {
                fragment.startActivity(new Intent(fragment.getActivity(), UserActivity.class));
            }
            break;
        case R.id.btn_setting:
            fragment.startActivity(new Intent(fragment.getActivity(), SettingActivity.class));
            break;
        // Any other id, such as the root view, consumes the click and does nothing.
        default:
            break;
        }
    }
}
