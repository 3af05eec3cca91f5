/*
 * Shows the user's page: an avatar and name header and three tabs (recent, favorites and
 * playlist). Each tab's list is built by createList, which fills a RecentAdapter-type adapter from
 * VideoStore and registers it as a store observer. onDestroy unregisters each of those adapters. A
 * long press opens a shared selection popup for batch actions. User info is requested through the
 * application when a cookie is stored, and again with update set when an intent carries
 * "getuserinfo".
 */
package com.brararen.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brararen.index.R;
import com.brararen.model.ServerInfo;
import com.brararen.model.Video;
import com.brararen.storage.StateListener;
import com.brararen.storage.VideoStore;
import com.brararen.util2.AppPreferences;
import com.brararen.util2.BitmapLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 用户的个人主页,包括我的收藏,历史,播放列表及用户信息等！
 * 
 */
@SuppressWarnings("rawtypes")
public class UserActivity extends BaseActivity {

	UserListPopup listPopup;
	ImageView avatarView;
	TextView nameView;
	/**
	 * Holds every adapter createList registered with VideoStore, so onDestroy can unregister them
	 * all.
	 */
	private List<StateListener> observers = new ArrayList<StateListener>();
	private OnItemClickListener itemClickListener = new UserItemClickListener(
			this);

	final void dismissPopup() {
		if (listPopup != null) {
			listPopup.dismiss();
		}
	}

	/**
	 * The default account picture is the placeholder, and its pixel size is the size requested for
	 * the avatar. The callback is set before the load starts.
	 */
	final void loadAvatar(ServerInfo info) {
		BitmapLoader loader = new BitmapLoader(this);
		Bitmap defaultCover = ((BitmapDrawable) getResources().getDrawable(
				R.drawable.pic_account_base)).getBitmap();
		int width = defaultCover.getWidth();
		int height = defaultCover.getHeight();
		loader.setCallback(new AvatarLoadCallback(this));
		Bitmap avatar = loader.loadBitmapWithPlaceholder(defaultCover,
				info.cover, width, height);
		avatarView.setImageBitmap(avatar);
	}

	/**
	 * Tab builders share createList; the favorite and playlist adapters are passed where a
	 * RecentAdapter is expected.
	 */
	final View buildRecentView(TextView tabTitle) {
		RecentAdapter adapter = new RecentAdapter(this, this);
		adapter.titleView = tabTitle;
		List<Video> recent = VideoStore.getInstance(this).listRecent();
		return createList(adapter, recent);
	}

	private ListView createList(RecentAdapter adapter, List<Video> videos) {
		ListView listView = (ListView) View.inflate(this, R.layout.listview,
				null);
		listView.setOnItemLongClickListener(new FavoriteLongClickListener(this,
				adapter));
		listView.setAdapter(adapter);
		// Rows are added one at a time; a null or empty list leaves the tab empty.
		if (videos != null && !videos.isEmpty()) {
			for (Video video : videos) {
				adapter.addRecord(video);
			}
		}
		// keep the adapter so it can be unregistered in onDestroy
		observers.add(adapter);
		// Registered after the adapter is filled, so store updates arrive only for an adapter that
		// already holds the initial rows.
		VideoStore.getInstance(this).registerObserver(adapter);
		listView.setOnItemClickListener(itemClickListener);
		return listView;
	}

	final View buildFavoriteView(TextView tabTitle) {
		FavoriteAdapter adapter = new FavoriteAdapter(this, this);
		adapter.titleView = tabTitle;
		List<Video> favorites = VideoStore.getInstance(this).listFavorites();
		return createList(adapter, favorites);
	}

	private void setupTabs() {
		View tabRecent = findViewById(R.id.tab_recent);
		View tabLike = findViewById(R.id.tab_like);
		View tabPlaylist = findViewById(R.id.tab_playlist);
		OnClickListener listener = new TabClickListener(this, tabRecent,
				tabPlaylist);
		tabRecent.setOnClickListener(listener);
		tabLike.setOnClickListener(listener);
		tabPlaylist.setOnClickListener(listener);
		// Clicking the recent tab selects it as the starting tab.
		tabRecent.performClick();
	}

	final View buildDownloadView(TextView tabTitle) {
		DownloadAdapter adapter = new DownloadAdapter(this, this);
		adapter.titleView = tabTitle;
		List<Video> playlist = VideoStore.getInstance(this).listPlaylist();
		return createList(adapter, playlist);
	}

	/**
	 * The update flag goes both to the callback and to the application.
	 */
	private void loadUserInfo(boolean update) {
		((VstApp) getApplication()).setInfoListener(new UserInfoCallback(this,
				update), update);
	}

	/**
	 * The popup is created once, with its listeners, and reused. Each call points it at the
	 * adapter that was long-pressed, toggles that video's selection and redraws the list.
	 */
	final void showItemPopup(RecentAdapter adapter, Video video) {
		if (listPopup == null) {
			listPopup = new UserListPopup(this, this);
			listPopup.setOnDismissListener(new UserPopupDismissListener(this));
			listPopup.setChooseAllListener(new SelectAllClickListener(this));
			listPopup.setDeleteListener(new BatchActionClickListener(this));
		}
		listPopup.adapter = adapter;
		listPopup.showAt(findViewById(R.id.btn_back));
		// toggle the selection state of the long-pressed item
		if (listPopup.isSelected(video)) {
			listPopup.deselect(video);
		} else {
			listPopup.select(video);
		}
		listPopup.adapter.notifyDataSetChanged();
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open selection popup and leaves the screen only when none is
		// showing.
		if (listPopup != null && listPopup.isShowing()) {
			listPopup.dismiss();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_user);
		OnClickListener listener = new UserClickListener(this);
		avatarView = (ImageView) findViewById(R.id.thumb_user);
		nameView = (TextView) findViewById(R.id.name_user);

		avatarView.setOnClickListener(listener);
		nameView.setOnClickListener(listener);

		findViewById(R.id.btn_back).setOnClickListener(listener);
		findViewById(R.id.btn_setting).setOnClickListener(listener);

		setupTabs();

		String cookie = AppPreferences.getCookie(this);
		if (!TextUtils.isEmpty(cookie)) {
			loadUserInfo(false);
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		// Unregisters every adapter created for the tabs and then empties the list; errors are
		// printed and ignored.
		super.onDestroy();
		try {
			Iterator<StateListener> iterator = observers.iterator();
			while (iterator.hasNext()) {
				StateListener listener = iterator.next();
				VideoStore.getInstance(this).unregisterObserver(listener);
			}
			observers.clear();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Only a true "getuserinfo" extra forces a refresh with update set.
		if (intent.getBooleanExtra("getuserinfo", false)) {
			loadUserInfo(true);
		}
		super.onNewIntent(intent);
	}
}
