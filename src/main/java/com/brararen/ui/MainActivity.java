/*
 * Hosts the main screen inside a left sliding menu whose navigation fragment is added on first
 * creation. Back presses are ignored while any visible BaseFragment reports swipe enabled.
 * Otherwise the first press shows a toast and arms exitPending, and only a press while it is armed
 * leaves. The activity also registers MainUserListener as VstApp's upgrade listener and reports
 * pauses and resumes to MobclickAgent. It records the main view's top once and adds a slide
 * animation to starts routed through startActivityForResult or startActivityFromFragment.
 */
package com.brararen.ui;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.umeng.analytics.MobclickAgent;
import com.brararen.index.R;
import com.brararen.util2.ToastUtils;

public class MainActivity extends SlidingFragmentActivity {

    /**
     * Set true by the first back press; a ClearFlagRunnable is queued 4000 ms later on the decor
     * view.
     */
    boolean exitPending = false;

    /**
     * 侧边栏
     */
    private void setupMenu(Bundle savedInstanceState) {
        setBehindContentView(R.layout.ly_navigation);
        // A restored state brings its menu fragment back with it.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.nav,
                            Fragment.instantiate(this, NavigationFragment.class.getName()))
                    .commit();
        }
        SlidingMenu sm = getSlidingMenu();
        sm.setMode(SlidingMenu.LEFT);
        sm.setShadowWidthRes(R.dimen.shadow_width);
        sm.setShadowDrawable(R.drawable.shadow);
        sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        sm.setFadeDegree(0.35f);
        // Margin touch mode: the menu can be swiped open only from the content's edge margin.
        sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
    }

    /**
     * Closes the side menu, showing the content.
     */
    void closeMenu() {
        showContent();
    }

    @Override
    public void onBackPressed() {
        // 提示再按一次返回退出应用
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            // A visible fragment with swipe enabled consumes the press, so neither the exit toast
            // nor the default back runs.
            if (!f.isHidden()
                    && f instanceof BaseFragment
                    && ((BaseFragment) f).isSwipeEnabled()) {
                // 不用任何操作
                return;
            }
        }
        if (!exitPending) {
            ToastUtils.showToast(
                    MainActivity.this, R.string.try_press_back_again);
            exitPending = true;
            getWindow().getDecorView().postDelayed(new ClearFlagRunnable(this), 4000);
        } else {
            // 正常的处理流程
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // init menu
        setupMenu(savedInstanceState);
        // Casts the application to VstApp and hands it a MainUserListener bound to this activity.
        VstApp application = (VstApp) getApplication();
        application.setUpgradeListener(new MainUserListener(this));
    }

    @Override
    protected void onPause() {
        try {
            // Stores the main view's top offset in VstApp.mainViewTop once, on the first pause where
            // it is still 0. Failures are ignored.
            if (VstApp.mainViewTop == 0) {
                Rect rect = new Rect();
                findViewById(R.id.main).getGlobalVisibleRect(rect);
                VstApp.mainViewTop = rect.top;
            }
        } catch (Exception ignored) {

        }

        // Umeng session tracking: each onPause call here is paired with the onResume call below.
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        MobclickAgent.onResume(this);
        super.onResume();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        // Applied right after the start, so the new screen slides in from the right.
        overridePendingTransition(R.anim.in_right_slide, R.anim.out_left_slide);
    }

    // 启动activity，动画
    @Override
    public void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode) {
        super.startActivityFromFragment(fragment, intent, requestCode);
        overridePendingTransition(R.anim.in_right_slide, R.anim.out_left_slide);
    }
}
