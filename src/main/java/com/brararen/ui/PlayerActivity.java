/*
 * Plays one item from the Playable passed in the intent: a video series, or an AppConfig shown as
 * a live channel with a channel list and a program list. For the current episode it picks a source
 * route and a play line and resolves a URL, then drives a BasePlayer. A background HandlerThread's
 * handler and a UI handler exchange numbered messages for hiding, progress and traffic checks.
 * Entry is checkNetworkBeforePlay, then requestPlaybackUrl queues message -2, and preparePlayback
 * runs prepareSource then resolvePlayUrl, which ends in playResolvedUrl on the UI thread. Found
 * DLNA devices fill an adapter, and choosing a remote device pauses local play and hands it the
 * URL.
 */
package com.brararen.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brivelia.upnp.DeviceManager;
import com.brivelia.upnp.UpnpManager;
import com.brivelia.upnp.model.DlnaDevice;
import com.brivelia.upnp.model.LocalDevice;
import com.brivelia.upnp.model.RemoteDevice;
import com.brivelia.upnp.model.SearchDeviceListener;
import com.brivelia.upnp.util.LogUtil;
import com.brararen.api.RequestHeaders;
import com.brararen.index.R;
import com.brararen.model.AppConfig;
import com.brararen.model.Playable;
import com.brararen.model.PlayLine;
import com.brararen.model.PlaySource;
import com.brararen.model.SourceRoute;
import com.brararen.model.Video;
import com.brararen.model.VideoSource;
import com.brararen.player.BasePlayer;
import com.brararen.player.CompletionListener;
import com.brararen.player.ErrorListener;
import com.brararen.player.InfoListener;
import com.brararen.player.LivePlayerController;
import com.brararen.player.PreparedListener;
import com.brararen.player.VideoParser;
import com.brararen.player.VideoSizeListener;
import com.brararen.player.VstVideoView;
import com.brararen.storage.VideoStore;
import com.brararen.ui.auth.DlnaDeviceDialog;
import com.brararen.ui.auth.EpisodePanel;
import com.brararen.ui.auth.NotifyDialog;
import com.brararen.ui.auth.SortPopup;
import com.brararen.util2.AppPreferences;
import com.brararen.util2.ToastUtils;
import com.brararen.view.LiveListView;

public class PlayerActivity extends SensorActivity implements
        SearchDeviceListener {

    // 顶部信息栏
    View topBar;
    View floatButton;
    private View zoomButton;
    private Button definitionButton;
    private Button settingsButton;
    private Button siteButton;
    private Button lockButton;

    // 中间视频区域
    VstVideoView videoView;
    TextView surfaceText;
    private View progressBar;
    TextView loadHint;
    TextView hintText;

    // 底部播放控制栏
    View bottomBar;
    View seekBarContainer;
    View playButton;
    private View dlnaButton;
    SeekBar seekBar;
    TextView progressText;
    TextView durationText;
    private PlayerTouchListener touchListener;

    /**
     * The item being played; its runtime type (Video or AppConfig) decides which controls, menus
     * and history rules apply throughout the activity.
     */
    Playable playInfo;
    /**
     * Resolved address for the current episode; null means resolvePlayUrl must work it out again,
     * and setPlayIndex clears it on every switch.
     */
    String url;
    /**
     * Built once from the preferred definition name and shared by every item that has no line of
     * its own.
     */
    PlayLine defaultLine;
    /**
     * Index into playItems of the episode now playing; read by history, title, menus and
     * navigation.
     */
    int playIndex = 0;
    /**
     * When set, prepareSource puts this route on the current item before the line check, and an
     * episode change resets its index to -1 and its lines to null.
     */
    SourceRoute selectedRoute;
    PlaySource[] playItems;

    // 播放控制
    BasePlayer player;
    /**
     * Position in the current item's route array reached by nextRoute; reset to 0 when the episode
     * changes.
     */
    private int routeIndex = 0;
    HandlerThread mediaThread;
    PlayerMessageHandler mediaHandler;
    /**
     * Mobile received-bytes count taken at the first mobile traffic check; -1 means it has not
     * been taken yet.
     */
    private long trafficBaseline = -1;
    VideoParser playerController;

    // 弹出面板
    EpisodePanel episodePanel;
    private View dlnaView;
    NotifyDialog confirmDialog;
    private SortPopup liveInfoPanel;

    // DLNA设备
    private DeviceManager deviceManager;
    ArrayAdapter<RemoteDevice> deviceAdapter;
    DlnaDeviceDialog devicePicker;
    /**
     * The device now being cast to; null while playing on the phone.
     */
    RemoteDevice remoteDevice;

    // 直播频道
    private LiveListView liveListView;

    // 消息处理
    Handler handler = new PlayerUiHandler(this);
    /**
     * Start position for the next playback, set by setPlayIndex and by a "pos" extra in
     * onNewIntent.
     */
    int seekPosition = 0;
    boolean dlnaStarted = false;

    // 播放完成监听
    CompletionListener completionListener = new VideoCompletionListener(this);

    ErrorListener errorListener = new VideoErrorListener(this);

    PreparedListener preparedListener = new VideoPreparedListener(this);

    // 视频尺寸变化监听
    VideoSizeListener sizeListener = new PlayerVideoSizeListener(this);

    InfoListener infoListener = new PlayerInfoListener(this);

    // 网络状态监听
    private BroadcastReceiver networkReceiver = new PlayerConnectivityReceiver(this);

    /**
     * 重新加载链接
     */
    final void requestPlaybackUrl() {
        // The loading hint goes up first, then the mobile traffic budget is checked, then the
        // media thread is asked to start work.
        showLoading(getString(R.string.get_playback_url));
        checkNetworkTraffic();
        startMediaThread();
    }

    /**
     * 准备视频源资源
     */
    private void prepareSource() {
        // The route must be on the item before its line is read, because the line check below
        // looks at what that route supplies.
        if (selectedRoute != null) {
            playItems[playIndex].setRoute(selectedRoute);
        }
        if (playItems[playIndex].getLine() == null) {
            // Example: an item with no line and no defaultLine gets a new line whose name is the
            // saved definition preference and whose index is not set here.
            if (defaultLine == null) {
                defaultLine = new PlayLine();
                defaultLine.name = AppPreferences.getDefinition(this);
            }
            playItems[playIndex].setLine(defaultLine);
        }
    }

    /**
     * 保存播放历史
     */
    private void recordHistory() {
        // Both values are read from the live player, so this must run before the player is
        // released; stopPlayback calls it before sending message -1.
        int duration = player.getDuration();
        int position = player.getCurrentPosition();
        // Anything of 3000 ms or less, and any non-Video item such as a live channel, leaves no
        // history.
        if (duration > 3000 && playInfo instanceof Video) {
            VideoStore store = VideoStore.getInstance(this);
            // With the flag unset the video is treated as a set, so the episode's own entry is
            // saved as well; the recent entry is saved in both cases.
            if (!Video.isFlagSet((Video) playInfo)) {
                store.saveSetEntry((Video) playInfo, (VideoSource) playItems[playIndex],
                        duration, position);
            }
            store.saveRecent((Video) playInfo, duration, position);
        }
    }

    /**
     * 获取播放历史位置
     */
    final int getHistoryPosition() {
        // Non-Video items always start at 0.
        int historyPosition = 0;
        if (playInfo instanceof Video) {
            VideoStore store = VideoStore.getInstance(this);
            // The key is the video title alone when the flag is set, and the video title plus the
            // episode title otherwise, matching how recordHistory saves them.
            historyPosition = Video.isFlagSet((Video) playInfo) ? store.getLastPosition(((Video) playInfo).title) : store.getSetPosition(((Video) playInfo).title,
                    ((VideoSource) playItems[playIndex]).title);
        }
        return historyPosition;
    }

    /**
     * 释放播放器
     */
    final void releasePlayer() {
        if (player != null) {
            // Only the live controller is stopped before release; every other player is released
            // directly.
            if (player instanceof LivePlayerController) {
                player.stop();
            }
            player.release();
            // Cleared so that stopPlayback, setUrl and stopRemotePlayback can tell there is no
            // player.
            player = null;
        }
    }

    /**
     * 停止播放
     */
    final void stopPlayback() {
        // Pending traffic-recheck (5) and progress (3) messages are dropped so they do not fire
        // for the stopped episode.
        handler.removeMessages(5);
        handler.removeMessages(3);
        if (player != null) {
            recordHistory();
            // History and message -1 are skipped entirely when no player exists.
            mediaHandler.sendEmptyMessage(-1);
        }
    }

    final void showDeviceList() {
        // The dialog and its click listener are made once and reused; later calls only show it
        // again with the current adapter.
        if (devicePicker == null) {
            devicePicker = new DlnaDeviceDialog(this);
            devicePicker
                    .setItemClickListener(new PlayerDevicePickListener(this));
        }
        devicePicker.showDevices(deviceAdapter);
    }

    final void stopRemotePlayback() {
        // Returns playback to the phone: the cast panel is hidden, the remote device is stopped
        // and shut down, and local playback is rebuilt only if the player was released meanwhile.
        if (dlnaView != null) {
            dlnaView.setVisibility(View.GONE);
        }
        if (remoteDevice != null) {
            remoteDevice.stop();
            remoteDevice.shutdown();
            remoteDevice = null;
        }
        if (player == null) {
            preparePlayback();
        }
        surfaceText.setVisibility(View.VISIBLE);
        updateSelectorButtons();
        updateLiveUi();
        // The resume runnable is posted so it runs after the view changes above.
        handler.post(new PlayerResumeRunnable(this));
    }

    final boolean isRemotePanelShown() {
        return dlnaView != null && dlnaView.isShown();
    }

    final boolean isRemotePlaying() {
        // Only the playing state counts; a paused or stopped remote device reports false.
        return remoteDevice != null
                && remoteDevice.getPlayState() == RemoteDevice.STATE_PLAYING;
    }

    @SuppressLint("NewApi")
    final void pausePlayback() {
        // Needs a non-null player; the icon flips to play and progress messages stop.
        player.pause();
        playButton.setBackgroundResource(R.drawable.icon_play);
        handler.removeMessages(3);
    }

    final void resumePlayback() {
        // Once the media thread exists, start is requested there as message -4; without it the
        // player is started on this thread.
        if (mediaHandler != null) {
            mediaHandler.sendEmptyMessage(-4);
        } else {
            player.start();
        }
        playButton.setBackgroundResource(R.drawable.icon_pause);
        // Live channels have no seek bar, so progress message 3 is only restarted for other items,
        // with no delay.
        if (!(playInfo instanceof AppConfig)) {
            handler.removeMessages(3);
            handler.sendEmptyMessageDelayed(3, 0);
        }
    }

    final void checkNetworkTraffic() {
        // Applies only on mobile data; any other network clears the recheck message.
        if (getNetworkType() == ConnectivityManager.TYPE_MOBILE) {
            if (trafficBaseline == -1) {
                // The first mobile check only records the baseline and queues nothing, so the
                // budget is counted from here.
                trafficBaseline = TrafficStats.getMobileRxBytes();
            } else {
                // Example: a flow setting of 100 gives 100 * 1024 * 1024 = 104857600 bytes allowed
                // since the baseline.
                long allowed = AppPreferences.getFlow(this) * 1024 * 1024;
                if (TrafficStats.getMobileRxBytes()
                        - trafficBaseline >= allowed) {
                    showConfirmDialog(R.string.traffic_warning,
                            R.string.notify_flow_greaterthan_max, R.string.go_on,
                            new DismissClickListener(this));
                } else {
                    // Under budget, message 5 is queued 15 s later.
                    handler.sendEmptyMessageDelayed(5, 15 * 1000);
                }
            }
        } else {
            handler.removeMessages(5);
        }
    }

    final void playResolvedUrl() {
        // Player setup touches views, so it is handed to the UI thread whatever thread calls this.
        runOnUiThread(new PlayerSetupRunnable(this));
    }

    // 剧集按倒序排列时，前后方向互换
    final int getNeighborIndex(boolean forward, int current) {
        // Order is judged by parsing the first and last episode titles as integers; a non-numeric
        // title or a non-VideoSource item throws and leaves current as passed.
        try {
            VideoSource first = (VideoSource) playItems[0];
            VideoSource last = (VideoSource) playItems[playItems.length - 1];
            if (Integer.parseInt(first.title) > Integer.parseInt(last.title)) {
                // Example: titles running "12" down to "1" make forward return playIndex - 1,
                // since the next episode sits earlier in the array.
                current = forward ? playIndex - 1 : playIndex + 1;
            }
        } catch (Exception ignored) {
        }
        return current;
    }

    private PopupWindow createPopup(View contentView) {
        // The popup is focusable (last argument true), so it takes touches until dismissed.
        PopupWindow menu = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        menu.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.bg_player_frame_with_corners));
        menu.setOnDismissListener(new PlayerMenuDismissListener(this));
        return menu;
    }

    private TextView createEpisodeItem(Object tag, LinearLayout.LayoutParams params,
                                       View.OnClickListener listener) {
        TextView item = (TextView) View.inflate(this, R.layout.ly_actor_text, null);
        // The tag carries the line or route object that the menu's click listener reads back.
        item.setTag(tag);
        item.setGravity(Gravity.CENTER);
        item.setLayoutParams(params);
        item.setOnClickListener(listener);
        return item;
    }

    final void setPlayIndex(int index, int position) {
        // Stopping first saves history for the episode still at the old playIndex.
        stopPlayback();
        // Another episode tries its routes from the first again, and a later route restarts it
        // where it was to begin, not where the previous episode was left.
        if (playIndex != index) {
            routeIndex = 0;
            if (seekBar != null) {
                seekBar.setProgress(position);
            }
        }
        // A route kept from another episode loses its index and lines, so its values are not
        // carried over.
        if (playIndex != index && selectedRoute != null) {
            selectedRoute.index = -1;
            selectedRoute.lines = null;
        }
        playIndex = index;
        seekPosition = position;
        updateTitle();
        // Clearing url makes resolvePlayUrl resolve the new episode or route instead of reusing
        // the old address.
        url = null;
        requestPlaybackUrl();
    }

    private void showConfirmDialog(int title, int message, int confirmLabel,
                                   View.OnClickListener confirm) {
        // A single dialog is kept and refilled with the new title, message and confirm action each
        // time.
        if (confirmDialog == null) {
            confirmDialog = new NotifyDialog(this);
        }
        confirmDialog.setTitle(title);
        confirmDialog.setMessage(message);
        confirmDialog.showWithButtons(R.string.cancel, confirmLabel, new CancelClickListener(this), confirm);
    }

    final void updateNavButtons(View btnPrev, View btnNext) {
        boolean reverse = false;
        try {
            VideoSource first = (VideoSource) playItems[0];
            VideoSource last = (VideoSource) playItems[playItems.length - 1];
            // Same numeric-title test as getNeighborIndex; any failure keeps normal order.
            reverse = Integer.parseInt(first.title) > Integer.parseInt(last.title);
        } catch (Exception ignored) {
        }
        if (reverse) {
            // In reversed order index 0 is the newest episode; example: 3 items at index 0 disable
            // Next and enable Prev.
            if (playIndex == 0) {
                setNavDisabled(btnNext, true);
            } else {
                setNavDisabled(btnNext, false);
            }
            if (playIndex == playItems.length - 1) {
                setNavDisabled(btnPrev, true);
            } else {
                setNavDisabled(btnPrev, false);
            }
        } else {
            if (playIndex == 0) {
                setNavDisabled(btnPrev, true);
            } else {
                setNavDisabled(btnPrev, false);
            }
            if (playIndex == playItems.length - 1) {
                setNavDisabled(btnNext, true);
            } else {
                setNavDisabled(btnNext, false);
            }
        }
    }

    /**
     * True fades the view to half alpha and disables it every time, while false only animates back
     * when the view was disabled, so repeated enables do not replay the fade.
     */
    private void setNavDisabled(View navView, boolean disable) {
        Animation anim = null;
        if (disable) {
            anim = new AlphaAnimation(1.0f, 0.5f);
            navView.setEnabled(false);
        } else if (!navView.isEnabled()) {
            navView.setEnabled(true);
            anim = new AlphaAnimation(0.5f, 1.0f);
        }
        if (anim != null) {
            anim.setFillAfter(true);
            anim.setDuration(100);
            navView.startAnimation(anim);
        }
    }

    private void showPopupBelow(PopupWindow menu, View anchor) {
        // The menu opens half the anchor's width to the left and half its height below its bottom
        // edge.
        menu.showAsDropDown(anchor, -anchor.getWidth() / 2,
                anchor.getHeight() / 2);
        // Pending auto-hide (message 2) is cancelled so the controls stay up under the menu.
        handler.removeMessages(2);
    }

    final void selectDevice(RemoteDevice device) {
        // Choosing the local entry returns to phone playback; choosing the device already in use
        // does nothing.
        if (device instanceof LocalDevice) {
            stopRemotePlayback();
        } else if (remoteDevice != device) {
            if (remoteDevice != null) {
                // Only one device is driven at a time, so the previous one is shut down before
                // switching.
                remoteDevice.shutdown();
            }
            remoteDevice = device;
            // The remote device starts at the local position, read before the device's replies
            // move the seek bar; the seek bar holds ms and the device takes seconds, so 90000
            // becomes 90.
            int start = getSeekProgress() / 1000;
            remoteDevice.setRemotePlayerListener(new PlayerRemoteListener(this));
            // A DLNA device is bound to the UPnP service before it is given the URL.
            if (remoteDevice instanceof DlnaDevice) {
                ((DlnaDevice) remoteDevice).prepare(UpnpManager.init(this)
                        .getUpnpService());
            }
            remoteDevice.setUri(url, start);
            showDlnaPanel();
        }
    }

    /**
     * 显示加载提示
     */
    final void showLoading(String text) {
        progressBar.setVisibility(View.VISIBLE);
        loadHint.setVisibility(View.VISIBLE);
        loadHint.setText(text);
    }


    /**
     * 获取布局参数
     */
    private LinearLayout.LayoutParams createLayoutParams(int margin) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Equal margins on all sides and weight 1, so menu entries share the popup's space evenly.
        layoutParams.setMargins(margin, margin, margin, margin);
        layoutParams.weight = 1;
        return layoutParams;
    }

    /**
     * 切换屏幕锁定
     */
    final void toggleLock(View view) {
        // Selected means locked: unlocking re-enables the orientation sensor and locking disables
        // it, both only for live channels.
        if (view.isSelected()) {
            view.setSelected(false);
            setLandscapeLock(true);
            ToastUtils.showToast(this, R.string.unlock_screen);
        } else {
            view.setSelected(true);
            setLandscapeLock(false);
            ToastUtils.showToast(this, R.string.lock_screen);
        }
    }

    /**
     * 设置播放地址
     */
    final void setUrl(final String url) {
        LogUtil.e("jesus", "_setUrl" + url);
        if (player != null) {
            // The runnable is posted even for an empty URL, but only a non-empty one is opened
            // with its request headers; with no player neither happens.
            handler.post(new SetUrlRunnable(this, url));
            if (!TextUtils.isEmpty(url)) {
                player.open(url, RequestHeaders.getRequestHeaders(url));
            }
        }
    }

    /**
     * 发送延迟隐藏UI消息
     */
    final void scheduleHide(int millis) {
        // A pending hide is replaced, so only the latest delay takes effect.
        handler.removeMessages(2);
        handler.sendEmptyMessageDelayed(2, millis);
    }

    private int getNetworkType() {
        NetworkInfo info = ((ConnectivityManager) getSystemService( Context.CONNECTIVITY_SERVICE )).getActiveNetworkInfo();
        // Returns -1 when there is no active network, which never matches TYPE_MOBILE.
        return info == null ? -1 : info.getType();
    }

    /**
     * 播放前检查网络
     */
    final void checkNetworkBeforePlay() {
        // 检查网络
        if (getNetworkType() == ConnectivityManager.TYPE_MOBILE) {
            // On mobile data the user must confirm before the URL is fetched; on any other network
            // or none it goes ahead at once.
            showConfirmDialog(R.string.network_operators,
                    R.string.network_operators_hint, R.string.go_on,
                    new NetworkConfirmClickListener(this));
        } else {
            requestPlaybackUrl();
        }
    }

    /**
     * 初始化DLNA设备监听
     */
    private void initDeviceManager() {
        // Device search is started only once per activity; onStart and onStop later wake it and
        // put it to sleep.
        if (deviceManager == null) {
            deviceManager = new DeviceManager(this);
            deviceManager.setSearchDeviceListener(this);
            deviceManager.search();
        }
    }

    /**
     * 初始化布局
     */
    private void initViews() {
        topBar = findViewById(R.id.top);
        // A non-zero main view top is applied as a top margin for the top bar and keeps the window out
        // of full screen so the bar is not covered.
        if (VstApp.mainViewTop != 0) {
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            RelativeLayout.LayoutParams topLayout = (RelativeLayout.LayoutParams) topBar.getLayoutParams();
            topLayout.topMargin = VstApp.mainViewTop;
            topBar.setLayoutParams(topLayout);
        }
        definitionButton = (Button) topBar.findViewById(R.id.choose_definition);
        surfaceText = (TextView) findViewById(R.id.choose_surface);
        floatButton = findViewById(R.id.btn_float);
        zoomButton = findViewById(R.id.btn_zoom);
        settingsButton = (Button) topBar.findViewById(R.id.choose_set);
        siteButton = (Button) topBar.findViewById(R.id.choose_site);
        PlayerMenuClickListener listener = new PlayerMenuClickListener(this);
        settingsButton.setOnClickListener(listener);
        surfaceText.setOnClickListener(listener);
        definitionButton.setOnClickListener(listener);
        siteButton.setOnClickListener(listener);
        floatButton.setOnClickListener(listener);
        findViewById(R.id.btn_back).setOnClickListener(listener);
        // Zoom and lock exist only for live channels; for other items lockButton stays null, and
        // updateLiveUi touches it only in the live branch.
        if (playInfo instanceof AppConfig) {
            zoomButton.setVisibility(View.VISIBLE);
            zoomButton.setOnClickListener(listener);
            lockButton = (Button) findViewById(R.id.btn_lock);
            lockButton.setOnClickListener(listener);
        }
        updateTitle();
    }

    /**
     * 在横屏和竖屏之间翻转
     */
    final void toggleOrientation() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * 更新画面比例标签
     */
    final void updateSurfaceLabel() {
        // cycleSurfaceSize returns the mode now in use, 0 to 4; any other value leaves the label
        // unchanged.
        switch (videoView.cycleSurfaceSize()) {
            case 0:
                surfaceText.setText(R.string.auto_fit);
                break;
            case 1:
                surfaceText.setText(R.string.original);
                break;
            case 2:
                surfaceText.setText("16:9");
                break;
            case 3:
                surfaceText.setText("4:3");
                break;
            case 4:
                surfaceText.setText(R.string.fill);
                break;
            default:
                break;
        }
    }

    /**
     * 更新播放标题
     */
    private void updateTitle() {
        // Series titles get the episode id appended; flagged videos and live channels show only
        // the label.
        if (playInfo instanceof Video && !Video.isFlagSet((Video) playInfo)) {
            ((TextView) topBar.findViewById(R.id.title)).setText(playInfo.getLabel()
                    + " " + ((VideoSource) playItems[playIndex]).id);
        } else {
            ((TextView) topBar.findViewById(R.id.title)).setText(playInfo.getLabel());
        }
    }

    /**
     * 显示线路选择菜单
     */
    final void showDefinitionMenu() {
        try {
            ScrollView scrollView = new ScrollView(this);
            LinearLayout layout = new LinearLayout(this);
            scrollView.addView(layout);
            layout.setOrientation(LinearLayout.VERTICAL);
            // Any failure here, such as missing lines, is caught and logged, and no menu is shown.
            PlayLine[] lines = playItems[playIndex].getLines();
            PopupWindow menu = createPopup(scrollView);
            DefinitionChooseClickListener listener = new DefinitionChooseClickListener(this,
                    menu);
            LinearLayout.LayoutParams layoutParams = createLayoutParams(getResources()
                    .getDimensionPixelSize(R.dimen.textsize_middle));
            PlayLine selectedLine = playItems[playIndex].getLine();
            for (PlayLine line : lines) {
                // 渲染播放线路
                TextView textView = createEpisodeItem(line, layoutParams, listener);
                textView.setText(line.name);
                // A line with index -1 was built from a preference name only; the first entry with
                // that name gives it a real index, and later passes compare by index alone.
                if (selectedLine.index == -1 && selectedLine.name.equals(line.name)) {
                    selectedLine.index = line.index;
                    textView.setTextColor(getResources().getColor(
                            R.color.textcolor_blue));
                } else {
                    if (line.index == selectedLine.index) {
                        textView.setTextColor(getResources().getColor(
                                R.color.textcolor_blue));
                    }
                }
                layout.addView(textView);
            }
            showPopupBelow(menu, definitionButton);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void showEpisodePanel() {
        if (episodePanel == null) {
            try {
                // The panel slides in from the right at half the screen width, is built once, and
                // is given the series on that first build.
                episodePanel = new EpisodePanel(this,
                        R.style.right_slide_pop_anim, getResources()
                        .getDisplayMetrics().widthPixels / 2,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                episodePanel.setVideoSet((Video) playInfo, new EpisodePickListener(
                        this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Each time it opens, the current episode is marked.
        episodePanel.setSelectedIndex(playIndex);
        episodePanel.showInView(getWindow().getDecorView(), Gravity.RIGHT);
    }

    final void showLiveInfo() {
        if (liveInfoPanel == null) {
            liveInfoPanel = new SortPopup(this);
        }
        // The live config is set again on every open, so the panel shows current data.
        liveInfoPanel.setSource((AppConfig) playInfo);
        liveInfoPanel.showAndScroll(getWindow().getDecorView());
    }

    final void showControls() {
        // Pending auto-hide is dropped before message 1 is sent, so the shown controls are not
        // hidden at once by an older timer.
        handler.removeMessages(2);
        handler.sendEmptyMessage(1);
    }

    /**
     * 初始化直播频道列表
     */
    private void initLiveList() {
        if (liveListView == null) {
            // The stub is inflated only once; the "custom" intent extra is applied before the
            // first refresh.
            ViewStub viewStub = (ViewStub) findViewById(R.id.livelist);
            liveListView = (LiveListView) viewStub.inflate();
            liveListView
                    .setIsCustom(getIntent().getBooleanExtra("custom", false));
            liveListView.refresh();
            liveListView
                    .setOnLiveInfoClickListener(new LiveChannelSelectListener(this));
        }
    }

    final void updateSelectorButtons() {
        try {
            PlaySource playItem = playItems[playIndex];
            SourceRoute[] routes = playItem.getRoutes();
            // A selector is shown only when there are at least two choices; with one or none it is
            // hidden. Errors, such as a missing route, are ignored.
            if (routes != null && routes.length > 1) {
                siteButton
                        .setText(playItem.getRoute().name);
                siteButton.setVisibility(View.VISIBLE);
            } else {
                siteButton.setVisibility(View.GONE);
            }
            PlayLine[] lines = playItem.getLines();
            if (lines != null && lines.length > 1) {
                definitionButton.setText(playItem.getLine().name);
                definitionButton.setVisibility(View.VISIBLE);
            } else {
                definitionButton.setVisibility(View.GONE);
            }
        } catch (Exception ignored) {
        }
    }

    final void nextRoute() {
        SourceRoute[] routes = playItems[playIndex].getRoutes();
        // Routes are tried in array order; when routeIndex + 1 is past the end there is
        // nothing left, so the user is told the video cannot play and the traffic check stops.
        if (routes == null || routes.length <= routeIndex + 1) {
            ToastUtils.showToast(this, R.string.can_not_play);
            handler.removeMessages(5);
        } else {
            routeIndex++;
            SourceRoute route = routes[routeIndex];
            playItems[playIndex].setRoute(route);
            // Restarts the same episode on the next route, resuming from the seek bar position in
            // ms.
            setPlayIndex(playIndex, getSeekProgress());
        }
    }

    final void hideLoading() {
        progressBar.setVisibility(View.GONE);
        loadHint.setVisibility(View.GONE);
        loadHint.setText("");
    }

    private void resolvePlayUrl() {
        // A URL already known is played again as is; otherwise a non-empty line key is used as the
        // URL directly.
        if (url == null) {
            PlayLine line = playItems[playIndex].getLine();
            if (line != null && !TextUtils.isEmpty(line.key)) {
                url = line.key;
                playResolvedUrl();
            } else {
                final PlaySource playItem = playItems[playIndex];
                url = playItem.getUrl();
                // Non-Video items play the item URL straight away; videos go through a runnable on
                // the UI thread with the play item.
                if (!(playInfo instanceof Video)) {
                    playResolvedUrl();
                } else {
                    runOnUiThread(new ResolvePlayUrlRunnable(this, playItem));
                }
            }
        } else {
            playResolvedUrl();
        }
    }

    final void preparePlayback() {
        // The route and line must be set before the URL is resolved, since resolution reads the
        // item's line.
        prepareSource();
        resolvePlayUrl();
    }

    final void startMediaThread() {
        // The thread and its handler are made once and kept; onDestroy sends the final -1 to it.
        if (mediaHandler == null) {
            mediaThread = new HandlerThread("mediaThread");
            mediaThread.start();
            mediaHandler = new PlayerMessageHandler(this, mediaThread.getLooper());
        }
        // The earlier -2 is removed before queueing a new one, so calls within 50 ms of each other
        // lead to a single run.
        mediaHandler.removeMessages(-2);
        mediaHandler.sendEmptyMessageDelayed(-2, 50);
    }

    final void updateLiveUi() {
        if (playInfo instanceof AppConfig) {
            if (((AppConfig) playInfo).programList != null) {
                // For live channels the program list button appears only in landscape and only
                // when a program list exists.
                settingsButton.setVisibility(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? View.VISIBLE : View.GONE);
                settingsButton.setText(R.string.program_list);
            }
            lockButton.setVisibility(View.VISIBLE);
        } else if (playItems.length > 1 && playInfo instanceof Video) {
            settingsButton.setVisibility(View.VISIBLE);
            settingsButton.setText(R.string.select_the_episode);
            setupEpisodeButtons();
        }
    }

    private void setupEpisodeButtons() {
        final View btnPrev = bottomBar.findViewById(R.id.btn_prev);
        final View btnNext = bottomBar.findViewById(R.id.btn_next);
        // One listener serves both arrows and holds them both, so it can refresh their states
        // after a move.
        EpisodeNavClickListener listener = new EpisodeNavClickListener(this, btnPrev, btnNext);
        // Both arrows are made visible, then their enabled state is set from the current index and
        // order.
        btnNext.setVisibility(View.VISIBLE);
        btnPrev.setVisibility(View.VISIBLE);
        btnNext.setOnClickListener(listener);
        btnPrev.setOnClickListener(listener);
        updateNavButtons(btnPrev, btnNext);
    }

    private void initSurface() {
        progressBar = findViewById(R.id.progressbar);
        loadHint = (TextView) findViewById(R.id.load_hint);
        videoView.setKeepScreenOn(true);
        // Push-buffer surface type and RGBX_8888 format are set before the callback is added, so
        // they apply when the surface is created.
        videoView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        videoView.getHolder().setFormat(PixelFormat.RGBX_8888);
        videoView.getHolder().addCallback(new SurfaceHolderCallback(this));
        // Touches go to the video's parent view, not the surface itself.
        touchListener = new PlayerTouchListener(this);
        ((View) videoView.getParent()).setOnTouchListener(touchListener);
    }

    protected void showRouteMenu() {
        try {
            ScrollView scrollView = new ScrollView(this);
            LinearLayout layout = new LinearLayout(this);
            scrollView.addView(layout);
            layout.setOrientation(LinearLayout.VERTICAL);
            // Built like the definition menu; any failure is caught and logged, and no menu
            // appears.
            SourceRoute[] routes = playItems[playIndex].getRoutes();
            PopupWindow menu = createPopup(scrollView);
            SiteChooseClickListener listener = new SiteChooseClickListener(this,
                    menu);
            LinearLayout.LayoutParams layoutParams = createLayoutParams(getResources()
                    .getDimensionPixelSize(R.dimen.textsize_middle));

            SourceRoute currentRoute = playItems[playIndex].getRoute();
            for (SourceRoute route : routes) {
                // 渲染线路
                TextView textView = createEpisodeItem(route, layoutParams, listener);
                textView.setText(route.name);
                // A route with index -1 is matched by name, takes that entry's index, and is
                // highlighted; afterwards only the index is compared.
                if (currentRoute.index == -1 && currentRoute.name.equals(route.name)) {
                    currentRoute.index = route.index;
                    textView.setTextColor(getResources().getColor(
                            R.color.textcolor_blue));
                } else {
                    if (route.index == currentRoute.index) {
                        textView.setTextColor(getResources().getColor(
                                R.color.textcolor_blue));
                    }
                }
                layout.addView(textView);
            }
            showPopupBelow(menu, siteButton);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 屏幕方向变化
     */
    @Override
    public void onOrientationChanged(int orientation) {
        // Only live channels change layout with rotation; other items ignore it.
        if (playInfo instanceof AppConfig) {
            View surfaceParent;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (liveListView != null) {
                    liveListView.setVisibility(View.GONE);
                }
                // The program list button is shown again here because portrait hides it.
                if (((AppConfig) playInfo).programList != null) {
                    settingsButton.setVisibility(View.VISIBLE);
                    settingsButton.setText(R.string.program_list);
                }
                zoomButton.setBackgroundResource(R.drawable.icon_zoomin);
                // In landscape the touch area is the whole window; in portrait it is the video's
                // parent, and the touch listener is resized to whichever applies.
                surfaceParent = getWindow().getDecorView();
            } else {
                // The channel list is created on first portrait use and shown under the video.
                initLiveList();
                settingsButton.setVisibility(View.GONE);
                if (liveInfoPanel != null) {
                    liveInfoPanel.dismiss();
                }
                liveListView.setVisibility(View.VISIBLE);
                zoomButton.setBackgroundResource(R.drawable.icon_zoomout);
                surfaceParent = (View) videoView.getParent();
            }
            if (touchListener != null) {
                touchListener.resize(surfaceParent.getWidth(),
                        surfaceParent.getHeight());
            }
        }

    }

    public void setLandscapeLock(boolean enable) {
        // Has effect only for live channels; other items never switch the sensor.
        if (playInfo instanceof AppConfig) {
            setSensorEnabled(enable);
        }
    }

    @Override
    public void addDevice(RemoteDevice device) {
        dlnaButton.setVisibility(View.VISIBLE);
        // The adapter is created on the first found device with the local entry first, so the list
        // always offers playing on the phone.
        if (deviceAdapter == null) {
            deviceAdapter = new DevicePickAdapter(this, this, 0);
            deviceAdapter.add(LocalDevice.getLocalDevice(getString(R.string.local_play)));
        }
        deviceAdapter.add(device);
    }

    /**
     * Needs remoteDevice set, as selectDevice does before calling, because the panel text reads
     * its display name.
     */
    public void showDlnaPanel() {

        if (dlnaView == null) {
            ViewStub viewStub = (ViewStub) findViewById(R.id.dlnaview);
            dlnaView = viewStub.inflate();
        }
        // An open channel-list dialog is closed before the cast panel covers the screen.
        if (liveListView != null && liveListView.isInEditMode()) {
            liveListView.dismissDialog();
        }
        // Local playback is paused if playing and otherwise stopped, so the phone and the remote
        // device do not both play; there is none before the player is made or after its release.
        if (player != null) {
            if (player.isPlaying()) {
                player.pause();
            } else {
                player.stop();
            }
        }
        hideLoading();
        // Progress updates stop while casting; the selectors and surface label are hidden below.
        handler.removeMessages(3);
        dlnaView.setVisibility(View.VISIBLE);
        ((TextView) dlnaView.findViewById(R.id.device_name)).setText(getString(
                R.string.play_at_remotedevice, remoteDevice.getDisplay()));
        surfaceText.setVisibility(View.GONE);
        settingsButton.setVisibility(View.GONE);
        siteButton.setVisibility(View.GONE);
        definitionButton.setVisibility(View.GONE);
    }

    public int getSeekProgress() {
        // Milliseconds of the local seek bar; 0 when there is none, as for live channels.
        return seekBar == null ? 0 : seekBar.getProgress();
    }

    protected void initSeekBar() {
        // Live channels get no seek bar and no progress messages.
        if (!(playInfo instanceof AppConfig)) {
            if (seekBar == null) {
                ViewStub stub = (ViewStub) findViewById(R.id.seekbar_parent);
                seekBarContainer = stub.inflate();
                // The container starts hidden and is inflated only once; later calls only restart
                // progress message 3 after 1 s.
                seekBarContainer.setVisibility(View.GONE);
                progressText = (TextView) seekBarContainer
                        .findViewById(R.id.progress_text);
                durationText = (TextView) seekBarContainer
                        .findViewById(R.id.duration_text);
                seekBar = (SeekBar) seekBarContainer.findViewById(R.id.seekbar);
                seekBar.setOnSeekBarChangeListener(new PlayerSeekBarListener(this));
            }
            handler.removeMessages(3);
            handler.sendEmptyMessageDelayed(3, 1000);
        }
    }

    protected void initPlayButtons() {
        playButton = findViewById(R.id.btn_play);
        dlnaButton = findViewById(R.id.btn_dlna);
        // One listener handles both play/pause and the cast button.
        PlayerControlClickListener listener = new PlayerControlClickListener(this);
        playButton.setOnClickListener(listener);
        dlnaButton.setOnClickListener(listener);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open channel dialog first, then leaves casting, and only then leaves the
        // activity.
        if (liveListView != null && liveListView.isDialogShowing()) {
            liveListView.dismissDialog();
        } else if (isRemotePanelShown()) {
            stopRemotePlayback();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The surface size is read and sent as message 4's arguments before the new configuration
        // is applied.
        handler.sendMessage(handler.obtainMessage(4, videoView.getSurfaceWidth(), videoView.getSurfaceHeight()));
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set and playInfo read before initViews, because initViews checks the item
        // type and updateTitle needs playItems and playIndex.
        setContentView(R.layout.activity_player);
        playerController = new VideoParser(this);
        playInfo = (Playable) getIntent()
                .getSerializableExtra("playInfo");
        playItems = playInfo.getSources();
        // playIdx defaults to 0, the first source.
        playIndex = getIntent().getIntExtra("playIdx", 0);
        initViews();
        bottomBar = findViewById(R.id.bottom);
        // videoView is assigned before onOrientationChanged below, whose portrait branch reads its
        // parent.
        videoView = (VstVideoView) findViewById(R.id.videoview);
        initPlayButtons();
        initDeviceManager();
        if (playInfo instanceof AppConfig) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // Its channel list is set up here too, not only at a rotation.
            onOrientationChanged(getResources().getConfiguration().orientation);
        }
        // Unregistered in onDestroy.
        registerReceiver(networkReceiver, new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION));
        // The touch listener only exists after initSurface, so the resize in the earlier
        // orientation call is skipped.
        initSurface();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // UI messages are dropped first so nothing runs after teardown.
        handler.removeCallbacksAndMessages(null);
        if (remoteDevice != null) {
            remoteDevice.shutdown();
        }
        if (liveListView != null) {
            liveListView.release();
        }
        unregisterReceiver(networkReceiver);
        if (mediaHandler != null) {
            // The media thread's queue is cleared and then given a single -1 message whose object
            // is true.
            mediaHandler.removeCallbacksAndMessages(null);
            mediaHandler.sendMessage(mediaHandler.obtainMessage(-1, true));
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (intent.hasExtra("pos")) {
            // Only an intent carrying "pos" changes the start position.
            seekPosition = intent.getIntExtra("pos", 0);
        }
        super.onNewIntent(intent);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // The layout is reapplied for the current orientation when state is restored.
        onOrientationChanged(getResources().getConfiguration().orientation);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onStart() {
        if (deviceManager != null) {
            // Device discovery is woken on start and put to sleep in onStop.
            deviceManager.wakeup();
        }
        // FloatingPlayService is stopped whenever this activity starts.
        stopService(new Intent(this, FloatingPlayService.class));
        super.onStart();
    }

    @Override
    protected void onStop() {
        if (deviceManager != null) {
            deviceManager.sleep();
        }
        super.onStop();
    }

    @Override
    public void removedDevice(RemoteDevice device) {
        if (deviceAdapter != null) {
            deviceAdapter.remove(device);
            // Once only the local entry is left the cast button is hidden.
            if (deviceAdapter.getCount() <= 1) {
                dlnaButton.setVisibility(View.GONE);
            }
        }
    }

}
