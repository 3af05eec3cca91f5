/*
 * Click handler for title-bar buttons. Only when the host is MainActivity does the nav button
 * toggle the sliding menu; other buttons and other host activities are ignored.
 */
package com.brararen.ui;

import android.view.View;

import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.brararen.index.R;

class NavClickListener implements View.OnClickListener {

  final TitleFragment   fragment;

  NavClickListener(TitleFragment instance){
    fragment = instance;
  }

  @Override
  public void onClick(View v) {
    if (fragment.getActivity() instanceof MainActivity) {
      switch (v.getId()) {
        case R.id.btn_nav:
          ((SlidingFragmentActivity) fragment.getActivity()).toggle();
          break;
      }
    }
  }

}
