package com.brararen.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brararen.host.Device;
import com.brararen.index.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The views that no screen lays out today: the drag-down video group and the field with a clear icon. */
@RunWith(RobolectricTestRunner.class)
public class DragAndClearViewsTest {

    @Before
    public void setUp() {
        Device.prepare();
    }

    /** A tap on the video slides it down to the bottom, drawn frame by frame; a second tap brings it back. */
    @Test
    public void tapsSlideTheVideoDownAndBackUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DragViewGroup group = new DragViewGroup(activity, Robolectric.buildAttributeSet().build());
        View video = new View(activity);
        video.setId(R.id.videoview);
        group.addView(video, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
        // as inflating the group from a layout does
        group.onFinishInflate();
        // The group is 1000 px tall and the video 300 px, so sliding it to the bottom puts its top
        // at 1000 - 300 = 700.
        activity.setContentView(group, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1000));
        // Lets the first layout run, so getTop reflects the laid-out position.
        Device.idle(50);
        assertEquals(0, video.getTop());

        // (100, 100) lies inside the video while its top is 0. The return tap at (250, 900) lies
        // inside it once it sits at 700..1000.
        tap(group, 100, 100);
        // The slide only advances as the group is drawn, so positions are checked after the
        // frames.
        frames(activity);
        assertEquals(700, video.getTop());

        tap(group, 250, 900);
        frames(activity);
        assertEquals(0, video.getTop());
    }

    /** Taps beside the clear icon leave its size alone; a field made in code shows and hides the icon with focus. */
    @Test
    public void clearIconKeepsItsSizeAndAFieldMadeInCodeTakesAndLosesFocus() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout box = new LinearLayout(activity);
        EditDelText field = new EditDelText(activity);
        EditText other = new EditText(activity);
        box.addView(field);
        box.addView(other);
        activity.setContentView(box);
        Drawable icon = activity.getResources().getDrawable(R.drawable.search_icon2);
        field.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
        // A copy of the bounds, taken before the taps, so any change made to the icon's own bounds
        // shows up.
        Rect bounds = icon.copyBounds();
        for (int i = 0; i < 3; i++) {
            // The UP events land at (1, 1), far from the right-hand icon.
            field.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        }
        assertEquals(bounds, icon.getBounds());

        // With text and focus the icon shows; when focus moves to the other field, slot 2 (the
        // right drawable) becomes null.
        field.setText("abc");
        field.requestFocus();
        other.requestFocus();
        assertFalse(field.hasFocus());
        assertNull(field.getCompoundDrawables()[2]);
    }

    private static void tap(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The screen's frames for a second: each draws the window, as the display does. */
    private static void frames(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the decor's laid-out size. Bitmap.createBitmap throws when either side
        // is 0, so the window must be laid out first.
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        // 50 frames × 20 ms gives about a second, then one more idle lets the last step settle.
        for (int i = 0; i < 50; i++) {
            Device.idle(20);
            decor.draw(canvas);
        }
        Device.idle(20);
    }
}
