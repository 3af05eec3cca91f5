/*
 * Shows one video's detail screen. onCreate reads the Video extra, fills the title and cover, and
 * starts a thread running LoadDetailTask. A ViewPager with four indicator dots carries the pages.
 * The page-building methods create their views once and cache them in fields. Work done on
 * background threads returns to the UI thread through runOnUiThread or View.post. The favorite and
 * playlist actions update the local VideoStore, with favorites also passed to FavoriteSync.
 * playVideo hands the video and a source index to PlayerActivity.
 */
package com.brararen.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brararen.storage.VideoStore;
import com.brararen.index.R;
import com.brararen.model.ServerInfo;
import com.brararen.model.Video;
import com.brararen.model.VideoPage;
import com.brararen.model.VideoSource;
import com.brararen.ui.auth.EpisodePanel;
import com.brararen.util2.BitmapLoader;
import com.brararen.util2.FavoriteSync;
import com.brararen.util2.ToastUtils;

public class DetailActivity extends BaseActivity {
	/**
	 * Null when the starting intent has no "video" extra.
	 */
	Video video;
	ViewPager viewPager;
	private View detailView;
	private View detailTextView;
	private View actorsView;
	private View screenshotsView;
	ImageView coverView;
	private TextView hitText;
	private TextView scoreText;
	private View favButton;
	private View addButton;
	View playButton;
	View headerView;
	View contentView;

	private EpisodePanel popupWindow;

	/**
	 * Posting to coverView runs the task on the UI thread, so this can be called from a loader
	 * thread.
	 */
	final void showCover(final Bitmap image)
	{
		coverView.post(new DetailBackgroundTask(this, image));
	}

	private void initActorList(ExpandableListView actorList) {
		ActorExpandableAdapter adapter = new ActorExpandableAdapter(this);
		if (video == null) {
			return;
		}
		try {
			// vipFlag "3" puts the updated names in one protagonist-or-dub group, and "4" puts the
			// actors in one host group. Any other value gets a director group 0, filled from
			// actors, and an actor group 1, filled from updated.
			if ("3".equals(video.vipFlag))
			{
				adapter.addGroup(getString(R.string.protagonist_or_dub));
				// The regex splits on a slash or a comma: "A / B,C" gives "A ", " B" and "C",
				// which trim to A, B and C. Empty pieces, as from ",,", are skipped.
				for (String s : video.updated.split("/|,"))
				{
					if (!TextUtils.isEmpty(s)) {
						adapter.addChild(adapter.getGroupCount() - 1, s.trim());
					}
				}
			} else if ("4".equals(video.vipFlag))
			{
				adapter.addGroup(getString(R.string.host));
				for (String s : video.actors.split("/|,"))
				{
					if (!TextUtils.isEmpty(s)) {
						adapter.addChild(adapter.getGroupCount() - 1, s.trim());
					}
				}
			} else
			{
				adapter.addGroup(getString(R.string.director));
				adapter.addGroup(getString(R.string.actor));
				for (String s : video.actors.split("/|,"))
				{
					if (!TextUtils.isEmpty(s)) {
						adapter.addChild(0, s.trim());
					}
				}
				for (String s : video.updated.split("/|,"))
				{
					if (!TextUtils.isEmpty(s)) {
						adapter.addChild(adapter.getGroupCount() - 1, s.trim());
					}
				}
			}
        } catch (Exception ignore) {ignore.printStackTrace();}
        actorList.setOnGroupClickListener(new IgnoreGroupClickListener(this));
        actorList.setOnChildClickListener(new SearchChildClickListener(this, adapter));
        actorList.setAdapter(adapter);
        actorList.expandGroup(1);
        actorList.expandGroup(0);
	}

	/**
	 * Sets the grid's adapter on the UI thread, so the screenshot loader thread can call it.
	 */
	final void loadScreenshots(final GridView grid, final VideoPage page) {
		runOnUiThread(new GridAdapterSetter(this, page, grid));
	}

	/**
	 * The cached bitmap is shown at once, and any exception while doing so is ignored. A
	 * LoadCoverTask thread is started in either case.
	 */
	private void loadCover(final String url) {
		try {
			final Bitmap bmp = BitmapLoader.getCachedBitmap(url);
			coverView.setBackgroundDrawable(new BitmapDrawable(bmp));
		} catch (Exception ignore) {
		}
		new Thread(new LoadCoverTask(this, url)).start();
	}

	/**
	 * The local store changes first, then FavoriteSync gets the change under the app info's title,
	 * which is null when there is no app info. The favorites are shown afterwards in both cases.
	 */
	final void updateFavorite(boolean add) {
		ServerInfo info = ((VstApp)getApplication()).getAppInfo();
		if(add) {
			VideoStore.getInstance(this).updateFavorite(video);
			String src = info == null ? null : info.title;
			FavoriteSync.addFavorite(src, video.title);
			ToastUtils.showToast(this, R.string.add_fav);
		} else {
			VideoStore.getInstance(this).removeFavorite(video);
			String src = info == null ? null : info.title;
			FavoriteSync.removeFavorite(src, video.title);
			ToastUtils.showToast(this, R.string.delete_from_fav);
		}
		FavoriteSync.showFavorites(info == null ? null : info.title);
	}

	private void loadVideoDetail() {
		new Thread(new LoadDetailTask(this)).start();
	}


	/**
	 * Runs ShowMessageAndFinish on the UI thread, so worker threads can call this.
	 */
	final void showErrorAndFinish(final int messageId) {
		runOnUiThread(new ShowMessageAndFinish(this, messageId));
	}

	final void updatePlaylist(boolean add) {
		if(add) {
			VideoStore.getInstance(this).updatePlaylist(video);
			ToastUtils.showToast(this, R.string.add_playlist);
		} else {
			VideoStore.getInstance(this).removeFromPlaylist(video);
			ToastUtils.showToast(this, R.string.delete_playlist);
		}
	}


	final void hideLoadMask() {
		final View mask = findViewById(R.id.loadmask);
		// Fades the mask from 1 to 0.4 over 300 ms. The listener deals with the mask once the fade
		// ends.
		Animation animation = new AlphaAnimation(1f, .4f);
		animation.setDuration(300);
		animation.setAnimationListener(new HideLoadingAnimationListener(this, mask));
		mask.startAnimation(animation);
	}

	/**
	 * Runs only when playButton's visibility differs from vis; the play button stands for the
	 * whole group. Hit text, score text, play button and the button bar's parent share one 350 ms
	 * fade between 0.1 and 1 alpha, then take vis. Exceptions are ignored, including those from
	 * fields still null before getMainView has run.
	 */
	final void setInfoVisibility(final int vis) {
		try {
			if (this.playButton.getVisibility() != vis) {
				Animation anim;
				if (vis == View.VISIBLE)
					anim = new AlphaAnimation(0.1f, 1f);
				else
					anim = new AlphaAnimation(1f, 0.1f);
				anim.setDuration(350);

				this.hitText.startAnimation(anim);
				scoreText.startAnimation(anim);
				this.playButton.startAnimation(anim);
				((View) this.addButton.getParent()).startAnimation(anim);

				this.hitText.setVisibility(vis);
				this.scoreText.setVisibility(vis);
				this.playButton.setVisibility(vis);
				((View) this.addButton.getParent()).setVisibility(vis);
			}
		} catch (Exception ignore) {
		}
	}

	/**
	 * Does nothing once the activity is finishing; otherwise InitDetailTask runs on the UI thread.
	 */
	final void refreshViews() {
		if(isFinishing()) {
			return;
		}
		runOnUiThread(new InitDetailTask(this));
	}

	final void initPager() {
		viewPager = (ViewPager) this.findViewById(R.id.viewpager);

		ImageView[] viewDots = new ImageView[4];
		viewDots[0] = (ImageView) this.findViewById(R.id.dot_1);
		viewDots[1] = (ImageView) this.findViewById(R.id.dot_2);
		viewDots[2] = (ImageView) this.findViewById(R.id.dot_3);
		viewDots[3] = (ImageView) this.findViewById(R.id.dot_4);
		// The listener receives the second dot first, then the first, third and fourth.
		viewPager.setOnPageChangeListener(new PageDotListener(this, viewDots[1], viewDots[0], viewDots[2], viewDots[3]));
		viewPager.setAdapter(new DetailPagerAdapter(this));

		// The pager opens on index 1, its second page.
		viewPager.setCurrentItem(1);
	}

	/**
	 * On the first call it binds views that are already in the activity layout. hit_text shows
	 * video.score and score_text shows video.state. The fav and add buttons start selected
	 * according to VideoStore, and one DetailClickListener serves all four buttons. The returned
	 * view is a new empty View, kept so that later calls skip the binding.
	 */
	final View getMainView() {
		if (this.detailView == null) {
			this.hitText = (TextView) this.findViewById(R.id.hit_text);
			this.scoreText = (TextView) this.findViewById(R.id.score_text);

			this.hitText.setText("" + video.score);
			this.scoreText.setText("" + video.state);
			View.OnClickListener onClick = new DetailClickListener(this);
			this.playButton = findViewById(R.id.btn_play);
			View shareButton = findViewById(R.id.btn_share);
			this.favButton = findViewById(R.id.btn_fav);
			this.addButton = findViewById(R.id.btn_add);
			VideoStore store = VideoStore.getInstance(this);
			this.favButton.setSelected(store.isFavorite(video));
			this.addButton.setSelected(store.isInPlaylist(video));

			this.favButton.setOnClickListener(onClick);
			this.playButton.setOnClickListener(onClick);
			shareButton.setOnClickListener(onClick);
			this.addButton.setOnClickListener(onClick);
			this.detailView = new View(this);
		}
		return this.detailView;
	}

	/**
	 * Returns the position of the last played source in video.sources. It returns 0 when the flag
	 * is set, when no title matches, or on any exception.
	 */
	final int findEpisodeIndex() {
		int idx = 0;
		try {
			// Sources titled E1, E2 and E3 with E3 last played give 2. A null last set makes
			// playSrc.title throw, and the catch below then returns 0.
			if (!Video.isFlagSet(video)) {
				final VideoSource playSrc = VideoStore.getInstance(this).getLastSet(video);
				for (VideoSource vs : video.sources) {
					if (playSrc.title.equals(vs.title)) {
						return idx;
					}
					idx++;
				}
			}
		} catch (Exception ignore) {
			ignore.printStackTrace();
		}
		return 0;
	}

	final View getDetailTextView() {
		if (detailTextView == null) {
			ViewGroup viewGroup = (ViewGroup) View.inflate(this, R.layout.ly_detail_text, null);
			TextView summaryText = (TextView) viewGroup.getChildAt(0);
			summaryText.setMovementMethod(ScrollingMovementMethod.getInstance());
			// Joins episodeCount, summary and actor with "|", then adds the duration line built
			// from video.remark, a blank line and the keywords.
			summaryText.setText(video.episodeCount
					+ "|" + video.summary
					+ "|" + video.actor
					+ "\n" + getString(R.string.video_duration, video.remark)
					+ "\n" + "\n" + video.keywords);
			summaryText.getViewTreeObserver().addOnGlobalLayoutListener(
					new ResizeHeightListener(this, summaryText));
			this.detailTextView = viewGroup;
		}
		return this.detailTextView;
	}

	final View getActorsView() {
		if (this.actorsView == null) {
			// Inflated and filled once, then reused.
			ExpandableListView actorList = (ExpandableListView) View.inflate(this, R.layout.ly_detail_actors, null);
	        initActorList(actorList);
	        this.actorsView = actorList;
		}
        return this.actorsView;
	}

	final View getScreenshotsView()  {
		if (this.screenshotsView == null) {
			// The background is black with alpha 0xD0 out of 0xFF, so mostly opaque. PosterLoader
			// starts only when the grid is first built.
			final GridView grid = (GridView) View.inflate(this, R.layout.gridview, null);
			grid.setBackgroundColor(0xD0000000);
			new Thread(new PosterLoader(this, grid)).start();
			this.screenshotsView = grid;
		}
		return this.screenshotsView;
	}

	void showPopupMenu() {
		try {
			// The panel is built once and reused. It drops down from top_bar offset by half the
			// bar's height, so a 96-pixel bar gives 48.
			if (popupWindow == null) {
				popupWindow = new EpisodePanel(this, R.style.pop_anim);
				popupWindow.setVideoSet(this.video, new DetailItemClickListener(this));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		View parent = findViewById(R.id.top_bar);
		popupWindow.showAsDropDown(parent, 0, parent.getHeight()/2);
	}

	void playVideo(int index) {
        // Without sources only a toast is shown. Otherwise the video goes into the intent as
        // "playInfo" and the index as "playIdx".
        if (this.video.sources == null || this.video.sources.length == 0) {
            ToastUtils.showToast(this, R.string.can_not_play);
            return;
        }
        Intent intent = new Intent(this, PlayerActivity.class);
        intent.putExtra("playInfo", video);
        intent.putExtra("playIdx", index);
        startActivity(intent);
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setContentView(R.layout.activity_detail);
		if(getIntent().hasExtra("video"))
			video = (Video) getIntent().getSerializableExtra("video");
		coverView = (ImageView) this.findViewById(R.id.cover);
		// The info text is sized to the gap between the pager's top and the button bar's top.
		headerView = findViewById(R.id.viewpager);
		contentView = (View) findViewById(R.id.btn_add).getParent();
        findViewById(R.id.btn_back).setOnClickListener(new BackClickListener(this));
		if (video != null)
		{
			final TextView titleLabel = (TextView) findViewById(R.id.title);
			titleLabel.setText(video.label);
			loadCover(video.area);
		}
		// The detail load starts even when no video extra was given. super.onCreate runs last,
		// after the layout and views are set up.
		loadVideoDetail();
		super.onCreate(savedInstanceState);
	}


	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

}
