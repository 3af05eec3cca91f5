/*
 * Plays a video in a draggable, pinch-scalable window drawn over other apps. Each start command
 * reads url, pos and live, then replaces any existing floating view with a new one. Playback is
 * driven by surface callbacks, the listener fields and two handlers: uiHandler for views, and a
 * ServiceHandler on a HandlerThread that receives negative message codes. exitToPlayer queues a
 * release, stops the service and can reopen PlayerActivity at the current position. onDestroy
 * removes the window, clears both handlers, unregisters the screen receiver and ends the process.
 */
package com.brararen.ui;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brararen.api.RequestHeaders;
import com.brararen.index.R;
import com.brararen.player.BasePlayer;
import com.brararen.player.CompletionListener;
import com.brararen.player.ErrorListener;
import com.brararen.player.InfoListener;
import com.brararen.player.LivePlayerController;
import com.brararen.player.PreparedListener;
import com.brararen.player.VideoSizeListener;
import com.brararen.player.VstVideoView;

/**
 * 悬浮窗播放件器.
 */
public class FloatingPlayService extends Service {

    /**
     * Created once by initMediaThread and quit in onDestroy; its looper backs mediaHandler.
     */
    private HandlerThread mediaThread;
    ServiceHandler mediaHandler;
    WindowManager windowManager;
    View floatView;
    VstVideoView videoView;
    BasePlayer player;
    int position = 0;
    String url;
    View bottomBar;
    TextView progressText;
    TextView durationText;
    private View playButton;
    SeekBar seekBar;
    View seekBarParent;
    private View progressBar;
    TextView loadHint;
    ScaleGestureDetector scaleDetector;
    boolean live = false;
    // 控制面板是否显示
    boolean controlsVisible = true;
    /**
     * Registered for screen on and off in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver screenReceiver = new ScreenStateReceiver(this);
    // ui消息处理
    @SuppressLint("HandlerLeak")
    Handler uiHandler = new PlayerHandler(this);
    CompletionListener completionListener = new PlayerCompletionListener(this);
    ErrorListener errorListener = new PlayerErrorListener(this);
    PreparedListener preparedListener = new PlayerPreparedListener(this);
    VideoSizeListener sizeListener = new PlayerSizeListener(this);
    InfoListener infoListener = new PlayerBufferingListener(
            this);

    /**
     * 设置视频隐藏延时
     */
    void scheduleHide(int delayed) {
        // Drops any pending what=2 first, so only the latest delay applies.
        uiHandler.removeMessages(2);
        uiHandler.sendEmptyMessageDelayed(2, delayed);
    }

    /**
     * 悬浮窗缩放控制
     */
    private void initScaleDetector(final android.view.WindowManager.LayoutParams layoutParams) {
        // The listener receives the same LayoutParams instance that the drag listener edits and
        // that the window is added with.
        scaleDetector = new ScaleGestureDetector(this,
                new VideoScaleListener(this, layoutParams));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        // 注册当前的广播接收器
        registerReceiver(screenReceiver, filter);
    }

    @Override
    public void onDestroy() {
        windowManager.removeView(floatView);
        // media player
        if (mediaThread != null) {
            mediaThread.quit();
            mediaHandler.removeCallbacksAndMessages(null);
            mediaHandler = null;
        }
        // handler for ui
        uiHandler.removeCallbacksAndMessages(null);
        // unregister broad receiver
        unregisterReceiver(screenReceiver);
        super.onDestroy();
        // Terminates the whole process after cleanup, so nothing in the app keeps running once the
        // floating player closes.
        System.exit(0);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Reads the extras url, pos (default 0) and live (default false).
        url = intent.getStringExtra("url");
        position = intent.getIntExtra("pos", 0);
        live = intent.getBooleanExtra("live", false);
        // Each start command builds a new floating window in place of the one already shown.
        if (floatView != null) {
            windowManager.removeView(floatView);
            // Clearing seekBar makes showSeekBar inflate the ViewStub of the new view instead of
            // reusing controls from the removed one.
            seekBar = null;
        }
        createFloatingWindow();
        // A restart after the process died brings this intent again, not a null one.
        return START_REDELIVER_INTENT;
    }

    void loadUrl(String url) {
        if (player != null) {
            // The title task is posted even when url is empty; only a non-empty url is opened,
            // with headers from RequestHeaders.
            uiHandler.post(new SetTitleTask(this, url));
            if (!TextUtils.isEmpty(url)) {
                player.open(url, RequestHeaders.getRequestHeaders(url));
            }
        }
    }

    void exitToPlayer(boolean playAgain) {
        // The position is read before the release is queued, while the player still exists.
        int pos = player == null ? 0 : player.getCurrentPosition();
        if (player != null && mediaHandler != null) {
            mediaHandler.sendEmptyMessage(-1);
        }
        stopSelf();
        // Starting an activity from a service needs FLAG_ACTIVITY_NEW_TASK. PlayerActivity
        // receives the position read above as pos.
        if (playAgain) {
            startActivity(new Intent(this, PlayerActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("pos", pos));
        }
    }

    final void showLoadHint(String hint) {
        progressBar.setVisibility(View.VISIBLE);
        loadHint.setVisibility(View.VISIBLE);
        loadHint.setText(hint);
    }

    final void releasePlayer() {
        if (player != null) {
            // Live controllers are stopped before release. Nulling the field makes the null checks
            // in loadUrl and exitToPlayer skip the player afterwards.
            if (player instanceof LivePlayerController) {
                player.stop();
            }
            player.release();
            player = null;
        }
    }

    final void onSurfaceReady() {
        // StartPlayerTask is posted only when the holder's surface is valid; otherwise nothing
        // happens.
        if (videoView != null && videoView.getHolder() != null
                && videoView.getHolder().getSurface().isValid()) {
            uiHandler.post(new StartPlayerTask(this));
        }
    }

    final void returnToPlayer() {
        exitToPlayer(true);
    }

    final void hideLoadHint() {
        progressBar.setVisibility(View.GONE);
        loadHint.setVisibility(View.GONE);
        loadHint.setText("");
    }

    final void initMediaThread() {
        // init MediaThread
        if (mediaHandler == null) {
            mediaThread = new HandlerThread("mediaThread");
            mediaThread.start();
            mediaHandler = new ServiceHandler(this, mediaThread.getLooper());// 获得Looper对象
        }
        mediaHandler.sendEmptyMessage(-2);
    }

    private void createFloatingWindow() {
        final android.view.WindowManager.LayoutParams layoutParams = new android.view.WindowManager.LayoutParams();
        layoutParams.y = 0;
        layoutParams.x = 0;
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Width is the shorter screen side and height is 0.5625 of it (16:9). On a 1080x1920
        // screen that gives 1080 by 607, since the int cast drops the .5.
        layoutParams.width = dm.widthPixels > dm.heightPixels ? dm.heightPixels
                : dm.widthPixels;
        layoutParams.height = (int) (0.5625f * layoutParams.width);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        // Not focusable, so key events reach the window behind; the screen stays on while this
        // window shows.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        // The system alert type draws above other apps and requires the overlay permission.
        layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        floatView = View.inflate(this, R.layout.ly_floating_player, null);
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        initScaleDetector(layoutParams);
        floatView.setOnTouchListener(new FloatDragListener(this,
                layoutParams));
        FloatClickListener listener = new FloatClickListener(this);
        floatView.findViewById(R.id.btn_back).setOnClickListener(listener);
        floatView.findViewById(R.id.btn_close).setOnClickListener(listener);

        // Views are bound before addView, so the surface callback is registered by the time the
        // surface is created.
        bindViews();
        windowManager.addView(floatView, layoutParams);
    }

    /**
     * 显示控制面板
     */
    final void showControls() {
        // Cancels the pending what=2 that scheduleHide queues, so a queued hide cannot follow the
        // show.
        uiHandler.removeMessages(2);
        uiHandler.sendEmptyMessage(1);
    }

    final void pausePlayback() {
        // player must be non-null here; what=3 is removed so none stays queued while paused.
        player.pause();
        playButton.setBackgroundResource(R.drawable.icon_play);
        uiHandler.removeMessages(3);
    }

    final void resumePlayback() {
        player.start();
        playButton.setBackgroundResource(R.drawable.icon_pause);
        // Live streams never requeue what=3; on-demand playback queues it at once.
        if (!live) {
            uiHandler.removeMessages(3);
            uiHandler.sendEmptyMessageDelayed(3, 0);
        }
    }


    void bindViews() {

        bottomBar = floatView.findViewById(R.id.bottom);
        playButton = floatView.findViewById(R.id.btn_play);
        playButton.setOnClickListener(new PlayPauseListener(this));
        progressBar = floatView.findViewById(R.id.progressbar);
        loadHint = (TextView) floatView.findViewById(R.id.load_hint);

        videoView = (VstVideoView) floatView.findViewById(R.id.videoview);
        videoView.setKeepScreenOn(true);
        // Push-buffer surface with an RGBX_8888 format; VideoSurfaceCallback receives its
        // lifecycle events.
        videoView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        videoView.getHolder().setFormat(PixelFormat.RGBX_8888);
        videoView.getHolder().addCallback(new VideoSurfaceCallback(this));
    }

    /**
     * 初始化点播进度条
     */
    protected void showSeekBar() {
        // Live playback neither inflates the bar nor queues what=3; on-demand playback queues it
        // after 1000 ms.
        if (!live) {
            // Inflated only once per floating view. A ViewStub removes itself on inflate, so a
            // second lookup of the stub would find nothing.
            if (seekBar == null) {
                // inflate
                seekBarParent = ((ViewStub) floatView.findViewById(R.id.seekbar_parent)).inflate();
                seekBarParent.setVisibility(View.GONE);
                progressText = (TextView) seekBarParent.findViewById(R.id.progress_text);
                durationText = (TextView) seekBarParent.findViewById(R.id.duration_text);
                seekBar = (SeekBar) seekBarParent.findViewById(R.id.seekbar);
                seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
            }
            uiHandler.removeMessages(3);
            uiHandler.sendEmptyMessageDelayed(3, 1000);
        }
    }
}
