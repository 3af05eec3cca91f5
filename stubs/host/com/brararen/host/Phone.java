// Stand-in for the phone: starts a program as a device would and runs the actions read on standard input.
package com.brararen.host;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The phone stand-in: starts a program as a device would (its application, the declared
 * permissions granted, the launcher activity of its manifest), then reads one action a line on
 * standard input and answers each with "ok" or "error: ...", following the activities and services
 * that the program starts. It is the device, not the app.
 */
public final class Phone {
    private final PrintStream out = System.out;
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Integer> requestCodes = new ArrayList<>();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private final Set<Activity> pausedActivities = new HashSet<>();
    private final Set<Activity> stoppedActivities = new HashSet<>();
    /** The task was moved to the back: none of its activities shows. */
    private boolean inBack;
    private Toast lastToast;

    /** Starts the launcher activity and serves standard input until "quit" or its end. */
    public void run() throws Exception {
        Device.prepare();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        startActivity(launch, -1);
        follow();
        out.println("started " + top().getClass().getName());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty()) {
                continue;
            }
            if (line.equals("quit")) {
                out.println("ok");
                break;
            }
            try {
                act(line);
                follow();
                frame();
                out.println("ok");
            } catch (Throwable e) {
                out.println("error: " + e);
            }
            out.flush();
        }
    }

    private void act(String line) throws Exception {
        String[] w = line.startsWith("type ") ? line.split(" ", 3) : line.split("\\s+");
        String cmd = w[0];
        switch (cmd) {
            case "show":
                show();
                break;
            case "click":
                find(arg(w, 1)).performClick();
                break;
            case "longclick":
                find(arg(w, 1)).performLongClick();
                break;
            case "item":
            case "longitem": {
                AdapterView<?> list = (AdapterView<?>) find(arg(w, 1));
                int pos = Integer.parseInt(arg(w, 2));
                View row = list.getChildAt(pos - list.getFirstVisiblePosition());
                if (row == null) {
                    row = list.getAdapter().getView(pos, null, list);
                }
                long id = list.getItemIdAtPosition(pos);
                if (cmd.equals("item")) {
                    list.performItemClick(row, pos, id);
                } else if (list.getOnItemLongClickListener() != null) {
                    list.getOnItemLongClickListener().onItemLongClick(list, row, pos, id);
                } else {
                    throw new IllegalStateException("no long click listener on " + arg(w, 1));
                }
                break;
            }
            case "clicktext":
                clickText(line.substring(cmd.length()).trim());
                break;
            case "swipe":
                swipe(Float.parseFloat(arg(w, 1)), Float.parseFloat(arg(w, 2)),
                        Float.parseFloat(arg(w, 3)), Float.parseFloat(arg(w, 4)));
                break;
            case "type":
                ((EditText) find(arg(w, 1))).setText(w.length > 2 ? w[2] : "");
                break;
            case "back": {
                View root = topRoot();
                root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                break;
            }
            case "start": {
                Application app = RuntimeEnvironment.getApplication();
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setComponent(new ComponentName(app, arg(w, 1)));
                startActivity(intent, -1);
                break;
            }
            case "wait":
                // the screen draws a frame every 20 ms while time passes
                for (long t = Long.parseLong(arg(w, 1)); t > 0; t -= 20) {
                    Device.idle(Math.min(t, 20));
                    frame();
                }
                break;
            case "shot":
                shot(arg(w, 1));
                break;
            default:
                throw new IllegalArgumentException("unknown action " + cmd);
        }
    }

    private static String arg(String[] w, int i) {
        if (w.length <= i) {
            throw new IllegalArgumentException("missing argument");
        }
        return w[i];
    }

    private Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    // ---- following what the program starts and finishes

    private void startActivity(Intent intent, int requestCode) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName cn = intent.getComponent();
        if (cn == null) {
            cn = intent.resolveActivity(app.getPackageManager());
        }
        if (cn == null) {
            out.println("(no activity for " + intent + ")");
            return;
        }
        Class<? extends Activity> cls = Class.forName(cn.getClassName()).asSubclass(Activity.class);
        for (ActivityController<? extends Activity> c : stack) {
            // Only the singleTask launch mode brings an existing activity forward here. The
            // singleTop mode and intent flags such as FLAG_ACTIVITY_CLEAR_TOP, which Android
            // honours, are ignored, so any other start pushes a new instance.
            if (c.get().getClass() == cls
                    && (c.get().getPackageManager().getActivityInfo(cn, 0).launchMode
                    == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK)) {
                while (top() != c.get()) {
                    ActivityController<? extends Activity> gone = stack.remove(stack.size() - 1);
                    requestCodes.remove(requestCodes.size() - 1);
                    destroy(gone);
                }
                inBack = false;
                pause(c);
                if (stoppedActivities.remove(c.get())) {
                    c.restart();
                }
                c.newIntent(intent);
                resume(c);
                return;
            }
        }
        ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null) {
            pause(below);
        }
        inBack = false;
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
        stack.add(c);
        requestCodes.add(requestCode);
        if (below != null) {
            stop(below);
        }
    }

    private void pause(ActivityController<? extends Activity> c) {
        if (pausedActivities.add(c.get())) {
            c.pause();
        }
    }

    /** Stops an activity, as the system does when it is covered or its task goes back: its window is hidden. */
    private void stop(ActivityController<? extends Activity> c) {
        pause(c);
        if (stoppedActivities.add(c.get())) {
            c.stop();
            setShown(c, false);
        }
    }

    private void destroy(ActivityController<? extends Activity> c) {
        stop(c);
        c.destroy();
        pausedActivities.remove(c.get());
        stoppedActivities.remove(c.get());
    }

    /** Restarts and resumes a stopped or paused activity, showing its window again. */
    private void resume(ActivityController<? extends Activity> c) {
        if (stoppedActivities.remove(c.get())) {
            c.restart();
        }
        if (pausedActivities.remove(c.get())) {
            c.resume();
        }
        setShown(c, true);
    }

    /** Shows or hides an activity's window; its views hear of it at the next traversal. */
    private static void setShown(ActivityController<? extends Activity> c, boolean shown) {
        c.get().getWindow().getDecorView().setVisibility(shown ? View.VISIBLE : View.INVISIBLE);
        Device.idle(0);
    }

    private void follow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // At most 20 rounds run per action. Starts and finishes that keep causing new ones past
        // that wait for the next action, whereas a device has no such cap.
        for (int round = 0; round < 20; round++) {
            Device.idle(0);
            boolean changed = false;
            for (ActivityController<? extends Activity> c : stack) {
                if (Shadows.shadowOf(c.get()).isTaskMovedToBack()) {
                    ReflectionHelpers.setField(Shadows.shadowOf(c.get()), "isTaskMovedToBack", false);
                    inBack = true;
                    changed = true;
                }
            }
            if (changed) {
                stop(stack.get(stack.size() - 1));
                continue;
            }
            Intent started = Shadows.shadowOf(app).getNextStartedActivity();
            if (started != null) {
                int requestCode = -1;
                Activity top = top();
                ShadowActivity.IntentForResult forResult = top == null ? null
                        : Shadows.shadowOf(top).getNextStartedActivityForResult();
                if (forResult != null && forResult.intent.filterEquals(started)) {
                    requestCode = forResult.requestCode;
                }
                startActivity(started, requestCode);
                changed = true;
                continue;
            }
            Intent service = Shadows.shadowOf(app).getNextStartedService();
            if (service != null) {
                String name = service.getComponent().getClassName();
                ServiceController<? extends Service> sc = services.get(name);
                if (sc == null) {
                    sc = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), service).create();
                    services.put(name, sc);
                }
                // The start id is always 1 and the flags 0, unlike Android, which gives each start
                // of a service a new, increasing id; a service that stops itself by start id
                // always sees id 1 here.
                sc.withIntent(service).startCommand(0, 1);
                changed = true;
                continue;
            }
            Intent stopped = Shadows.shadowOf(app).getNextStoppedService();
            if (stopped != null) {
                ServiceController<? extends Service> sc = services.remove(stopped.getComponent().getClassName());
                if (sc != null) {
                    Device.destroyService(sc);
                }
                changed = true;
                continue;
            }
            for (Map.Entry<String, ServiceController<? extends Service>> e : new ArrayList<>(services.entrySet())) {
                if (Shadows.shadowOf(e.getValue().get()).isStoppedBySelf()) {
                    services.remove(e.getKey());
                    Device.destroyService(e.getValue());
                    changed = true;
                }
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> c = stack.get(i);
                if (c.get().isFinishing()) {
                    boolean wasTop = i == stack.size() - 1;
                    ShadowActivity sa = Shadows.shadowOf(c.get());
                    int code = requestCodes.get(i);
                    stack.remove(i);
                    requestCodes.remove(i);
                    destroy(c);
                    if (wasTop && !stack.isEmpty() && !inBack) {
                        ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
                        if (code >= 0) {
                            Shadows.shadowOf(below.get()).receiveResult(
                                    new Intent(c.get(), c.get().getClass()), sa.getResultCode(), sa.getResultIntent());
                        }
                        resume(below);
                    }
                    changed = true;
                }
            }
            if (!changed) {
                break;
            }
        }
        // Only the latest toast is printed, once per action. Of several toasts raised within one
        // action just the last shows, where a phone queues them and shows each in turn.
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast != lastToast) {
            lastToast = toast;
            CharSequence text = ShadowToast.getTextOfLatestToast();
            out.println("toast: " + (text != null ? text : texts(toast.getView())));
        }
        if (stack.isEmpty()) {
            out.println("(no activity left)");
        }
    }

    // ---- windows and views

    /** The windows shown now: the top activity's and those over it, not those of activities below it. */
    @SuppressWarnings("unchecked")
    private List<View> roots() {
        try {
            Class<?> g = Class.forName("android.view.WindowManagerGlobal");
            Object global = g.getMethod("getInstance").invoke(null);
            Field f = g.getDeclaredField("mViews");
            f.setAccessible(true);
            List<View> all = new ArrayList<>((List<View>) f.get(global));
            for (int i = 0; i < stack.size() - 1; i++) {
                all.remove(stack.get(i).get().getWindow().getDecorView());
            }
            List<View> shown = new ArrayList<>();
            for (View v : all) {
                if (v.getVisibility() == View.VISIBLE && v.getWindowToken() != null) {
                    shown.add(v);
                }
            }
            return shown;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private View topRoot() {
        List<View> roots = roots();
        if (roots.isEmpty()) {
            return top().getWindow().getDecorView();
        }
        return roots.get(roots.size() - 1);
    }

    private View find(String idName) {
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = find(roots.get(i), idName);
            if (v != null) {
                return v;
            }
        }
        throw new IllegalArgumentException("no visible view with id " + idName);
    }

    private static View find(View v, String idName) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (idName.equals(idName(v))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                View found = find(g.getChildAt(i), idName);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String idName(View v) {
        if (v.getId() == View.NO_ID) {
            return null;
        }
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return "0x" + Integer.toHexString(v.getId());
        }
    }

    private static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                sb.append(texts(g.getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /** Clicks the visible view that shows the text, or the clickable view or list row holding it. */
    private void clickText(String text) {
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = findText(roots.get(i), text);
            if (v == null) {
                continue;
            }
            for (View child = v; child != null; child = child.getParent() instanceof View ? (View) child.getParent() : null) {
                if (child.isClickable()) {
                    child.performClick();
                    return;
                }
                if (child.getParent() instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) child.getParent();
                    int pos = list.getPositionForView(child);
                    list.performItemClick(child, pos, list.getItemIdAtPosition(pos));
                    return;
                }
            }
            v.performClick();
            return;
        }
        throw new IllegalArgumentException("no visible view shows " + text);
    }

    private static View findText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString().trim())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                View found = findText(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A finger put down at (x1, y1) on the top window, dragged in 10 ms steps to (x2, y2) and lifted. */
    private void swipe(float x1, float y1, float x2, float y2) {
        View root = topRoot();
        int[] at = new int[2];
        root.getLocationOnScreen(at);
        long down = SystemClock.uptimeMillis();
        // One move is sent per 20 px of travel, 10 ms apart: a 300 px swipe makes 15 moves and
        // lifts after 160 ms. Each event has a single pointer with the fixed pressure and size
        // that this MotionEvent.obtain overload gives.
        int steps = Math.max(1, (int) (Math.hypot(x2 - x1, y2 - y1) / 20));
        touch(root, down, MotionEvent.ACTION_DOWN, x1 - at[0], y1 - at[1]);
        for (int i = 1; i <= steps && (x1 != x2 || y1 != y2); i++) {
            Device.idle(10);
            touch(root, down, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / steps - at[0], y1 + (y2 - y1) * i / steps - at[1]);
        }
        Device.idle(10);
        touch(root, down, MotionEvent.ACTION_UP, x2 - at[0], y2 - at[1]);
    }

    private static void touch(View root, long down, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        root.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Draws one frame of the shown windows, as a screen does, so that pagers and scrollers move on. */
    private void frame() {
        if (stack.isEmpty()) {
            return;
        }
        // Each frame draws into a 1×1 bitmap, so draw code and animations run but no pixels are
        // kept, unlike a screen, which composites the windows at full size.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        for (View root : roots()) {
            root.draw(canvas);
        }
    }

    private void show() {
        out.println("activity " + top().getClass().getName() + (inBack ? " (its task in the back)" : ""));
        for (View root : roots()) {
            WindowManager.LayoutParams lp = root.getLayoutParams() instanceof WindowManager.LayoutParams
                    ? (WindowManager.LayoutParams) root.getLayoutParams() : null;
            out.println("window " + (lp == null ? "" : lp.getTitle()));
            dump(root, 1);
        }
    }

    private void dump(View v, int depth) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = idName(v);
        StringBuilder sb = new StringBuilder();
        boolean worth = id != null || v instanceof TextView || v instanceof AdapterView;
        if (worth) {
            for (int i = 0; i < depth; i++) {
                sb.append("  ");
            }
            sb.append(v.getClass().getSimpleName());
            if (id != null) {
                sb.append(" #").append(id);
            }
            if (v instanceof TextView) {
                CharSequence text = ((TextView) v).getText();
                if (text != null && text.length() > 0) {
                    sb.append(" \"").append(text.toString().replace('\n', ' ')).append('"');
                }
            }
            if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
                sb.append(" items=").append(((AdapterView<?>) v).getAdapter().getCount());
            }
            out.println(sb);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), worth ? depth + 1 : depth);
            }
        }
    }

    private void shot(String file) throws Exception {
        View base = top().getWindow().getDecorView();
        int w = Math.max(base.getWidth(), 1);
        int h = Math.max(base.getHeight(), 1);
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(Color.BLACK);
        for (View root : roots()) {
            int[] at = new int[2];
            root.getLocationOnScreen(at);
            canvas.save();
            canvas.translate(at[0], at[1]);
            root.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream fos = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
    }
}
