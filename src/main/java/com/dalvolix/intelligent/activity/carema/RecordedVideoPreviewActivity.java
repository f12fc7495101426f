/*
 * Plays a recorded camera video, either straight from a URL or from a cloud timeline region, and
 * overlays either a progress bar or the recording's date and time. onResume prepares and starts
 * the player, and onPause releases it, so every return to the screen rebuilds playback. This
 * activity is the player's state delegate: the prepared state starts one of two polling tasks,
 * buffering states toggle the spinner, and stop or error states close the screen. Both tasks read
 * playerController in the background and publish text to the UI. stopPreview cancels them before
 * the player is released.
 */
package com.dalvolix.intelligent.activity.carema;

import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.arcsoft.MediaPlayer.ArcMediaPlayer;
import com.dalvolix.intelligent.R;
import com.dalvolix.intelligent.base.BaseActivity;
import com.dalvolix.intelligent.utils.SystemUtils;
import com.v2.clsdk.AsyncTask;
import com.v2.clsdk.model.CameraInfo;
import com.v2.clsdk.player.CLXPlayerController;
import com.v2.clsdk.player.CLXPlayerControllerInterface;
import com.v2.clsdk.player.CLXPlayerDelegate;
import com.v2.clsdk.player.CLXPlayerInterface;
import com.v2.clsdk.player.CLXPlayerView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Formatter;

public class RecordedVideoPreviewActivity extends BaseActivity implements CLXPlayerDelegate{
	private CLXPlayerView mPlayerView;
	private TextView tv_time;
	private Handler mHandler = new Handler();
	private TextView mCurrentPosition, mDuration;
	private ProgressBar mProgressBar;
	private ProgressBar mLoading;
	private View mControllerBar;
	/**
	 * At most one of each task runs at a time: the start methods replace any running task and the
	 * stop methods cancel it and set the field to null.
	 */
	private UpdateProgressTask mUpdateProgressTask;
	private UpdateTimeTask mUpdateTimeTask;
	private CLXPlayerController playerController;
	
	private CameraInfo mCameraInfo;
	private DisplayMetrics mDisplayMetrics;
	
	/**
	 * Copied from timelineArr[1] when timeline playback starts and reset to 0 in stopPreview.
	 */
	private long mTimelineStartTime = 0;
	private String url;
	private String region;
	/**
	 * Read from the "data" entry of the "sd" bundle and handed whole to preparePlayer in timeline
	 * mode.
	 */
	private long[] timelineArr;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.record_preview);
		// A non-empty url always wins over region and timelineArr when playback mode is chosen.
		url = getIntent().getStringExtra("url");
		region = getIntent().getStringExtra("region");

		Bundle bundle=getIntent().getBundleExtra("sd");//接收Bundle
		if (bundle!=null) {
			timelineArr= (long[]) bundle.getSerializable("data");
		}else {
			timelineArr=null;
		}
		mCameraInfo = (CameraInfo) getIntent().getSerializableExtra("XXXCameraInfo");
		setTitle(mCameraInfo.getName());
		mDisplayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);

		initViews();
	}

	private void initViews() {
		tv_time = (TextView) findViewById(R.id.player_tv_time);
		mControllerBar = findViewById(R.id.player_ll_controller);
		mCurrentPosition = (TextView) findViewById(R.id.player_tv_current);
		mDuration = (TextView) findViewById(R.id.player_tv_duration);
		mProgressBar = (ProgressBar) findViewById(R.id.player_pb_progress);
		mPlayerView = (CLXPlayerView) findViewById(R.id.video);
		mPlayerView.init(mCameraInfo.isFishEyeCamera(), true, mCameraInfo, false);
		playerController = mPlayerView.getPlayerController();
		// Registering here routes the controller's state, size and message callbacks to the
		// overrides below.
		playerController.setPlayerStateDelegate(this);
		mLoading = (ProgressBar) findViewById(R.id.loading);


		findViewById(R.id.rl_ptz).setVisibility(View.GONE);
		// INVISIBLE keeps the bottom panel's space in the layout, while GONE removes the PTZ block
		// entirely.
		findViewById(R.id.player_ll_bottom).setVisibility(View.INVISIBLE);
	}

	@Override
	public void onResume() {
		super.onResume();
		startPreview();
	}

	@Override
	public void onPause() {
		super.onPause();
		stopPreview();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void showBufferLoading(){
		mLoading.setVisibility(View.VISIBLE);
	}

	private void hideBufferLoading(){
		mLoading.setVisibility(View.GONE);
	}

	private void startPreview() {
		showBufferLoading();
		// The same empty-url test is repeated in onPlayStateChanged, so both places pick the same
		// mode.
		if (!TextUtils.isEmpty(url)) {
			playerController.preparePlayer(url);
		} else {
			playerController.preparePlayer(region, timelineArr, CLXPlayerControllerInterface.PLAYBACK_TYPE.TYPE_NORMAL, null);
			mTimelineStartTime = timelineArr[1];
		}
		playerController.start();
	}

	private void stopPreview() {
		// The tasks are stopped before releasePlayer, so their polling loops end before the
		// controller is torn down.
		mTimelineStartTime = 0;
		stopUpdateTime();
		stopUpdateProgress();
		synchronized (this) {
			playerController.releasePlayer();
		}
		mHandler.removeCallbacksAndMessages(null);
	}

	private void startUpdateTime() {
		// Posting to mHandler runs the restart on the thread that built the activity, whichever
		// thread delivers the player callback.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// Cancelling first keeps a repeated prepared state from leaving two timestamp
				// tasks running.
				stopUpdateTime();
				mUpdateTimeTask = new UpdateTimeTask();
				mUpdateTimeTask.execute();
				tv_time.setVisibility(View.VISIBLE);
			}
		});
	}

	private void stopUpdateTime() {
		tv_time.setVisibility(View.GONE);
		if (mUpdateTimeTask != null) {
			mUpdateTimeTask.cancel(true);
			mUpdateTimeTask = null;
		}
	}

	private void startUpdateProgress() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				stopUpdateProgress();
				mUpdateProgressTask = new UpdateProgressTask();
				mUpdateProgressTask.execute();
				mControllerBar.setVisibility(View.VISIBLE);
			}
		});
	}

	private void stopUpdateProgress() {
		if (mUpdateProgressTask != null) {
			mUpdateProgressTask.cancel(true);
			mUpdateProgressTask = null;
		}
	}

	@Override
	public void onPlayStateChanged(int state, int errorCode) {
		if (errorCode == 32793) {
			showToast("near end");
		}
		switch (state) {
		case 9:
			// prepared
			hideBufferLoading();
			// URL playback shows the position and duration bar; timeline playback shows the
			// wall-clock timestamp instead.
			if (!TextUtils.isEmpty(url)) {
				startUpdateProgress();
			} else {
				startUpdateTime();
			}
			break;
		case 11:
			// stopped
			finish();
			break;
		case 7:
			// buffering
			showBufferLoading();
			break;
		case 8:
			// buffering finished
			hideBufferLoading();
			break;
		case 2:
			// error
			hideBufferLoading();
			showToast(String.format("Can not play this video: error=[%s]", errorCode));
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onPlayerVideoSize(CLXPlayerInterface arg0, int width, int height) {
		// Scales the video height so it fits the full screen width, e.g. a 1080-pixel-wide screen
		// and a 1920x1080 video give a ratio of 0.5625 and a height of 607.
		double ratio = mDisplayMetrics.widthPixels / (width * 1.0d);
		final View videoContainer = findViewById(R.id.video_container);
		final ViewGroup.LayoutParams lp = videoContainer.getLayoutParams();
		lp.height = (int) (height * ratio);
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				videoContainer.setLayoutParams(lp);
			}
		});
	}

	@Override
	public void onPlayMessage(int what, int arg1) {

	}

	@Override
	public void onPlayerDataCollection(ArcMediaPlayer acrArcMediaPlayer, String key, String value) {

	}

	/**
	 * Polls position and duration every 100 ms and formats them in milliseconds for the controller
	 * bar.
	 */
	private class UpdateProgressTask extends AsyncTask<Void, Integer, Void> {

		private final int HourInMils = 1000 * 60 * 60;
		private final int MinInMils = 1000 * 60;
		private final int SecInMils = 1000;
		private StringBuilder mBuilder;
		private Formatter mFormatter;

		@Override
		protected void onPreExecute() {
			mBuilder = new StringBuilder();
			mFormatter = new Formatter(mBuilder);
		}

		@Override
		protected Void doInBackground(Void... params) {
			while (!isCancelled() && (playerController != null)) {
				synchronized (RecordedVideoPreviewActivity.this) {
					if (isCancelled()) {
						break;
					}
					publishProgress((int) playerController.getCurrentTime(), playerController.getDuration());
				}
				SystemClock.sleep(100);
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			// Both values come from one publishProgress call, so fewer than two means there is
			// nothing to show.
			if (progress == null || progress.length < 2) {
				return;
			}
			int curTime = progress[0];
			int duration = progress[1];
			mCurrentPosition.setText(formatTime(curTime));
			mDuration.setText(formatTime(duration));
			if (duration > 0 && curTime >= 0) {
				// Multiplying before dividing keeps integer precision, e.g. max 100, 30000 of
				// 120000 ms gives 25.
				mProgressBar.setProgress(mProgressBar.getMax() * curTime / duration);
			} else {
				mProgressBar.setProgress(0);
			}
		}

		private String formatTime(int timeMs) {
			// A zero or negative time, such as a duration the player doesn't yet know, shows a
			// placeholder.
			if (timeMs <= 0) {
				return "--:--";
			}
			// E.g. 3725000 ms gives 1 hour, 2 minutes and 5 seconds, printed space-padded as " 1:
			// 2: 5".
			int hours = timeMs / HourInMils;
			int minutes = (timeMs - HourInMils * hours) / MinInMils;
			int seconds = (timeMs - HourInMils * hours - MinInMils * minutes) / SecInMils;

			// The Formatter appends to mBuilder, so clearing it stops the new time being added to
			// the last one.
			mBuilder.setLength(0);
			if (hours > 0) {
				return mFormatter.format("%2d:%2d:%2d", hours, minutes, seconds).toString();
			} else {
				return mFormatter.format("%2d:%2d", minutes, seconds).toString();
			}
		}
	}

	private class UpdateTimeTask extends AsyncTask<Void, String, Void> {

		private DateFormat mDateFormat;
		private SimpleDateFormat mTimeFormat;

		@Override
		protected void onPreExecute() {
			mDateFormat = SystemUtils.getDateFormat(getApplicationContext());
			mTimeFormat = SystemUtils.getTimeFormat();
			// Timestamps are shown in the camera's own time zone, not the phone's.
			mTimeFormat.setTimeZone(mCameraInfo.getTimeZone(getApplicationContext()));
			mDateFormat.setTimeZone(mCameraInfo.getTimeZone(getApplicationContext()));
		}

		@Override
		protected Void doInBackground(Void... params) {
			while (!isCancelled() && (playerController != null)) {
				long timestamp;
				synchronized (RecordedVideoPreviewActivity.this) {
					if (isCancelled()) {
						break;
					}
					timestamp = playerController.getCurrentTime();
				}
				// Non-positive timestamps are skipped, so the label keeps its last text until a
				// real time arrives; polling runs once a second.
				if (timestamp > 0) {
					publishProgress(String.format("%s %s", mDateFormat.format(new Date(timestamp)),
							mTimeFormat.format(new Date(timestamp))));
				}
				SystemClock.sleep(1000);
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(String... timeText) {
			if (timeText == null || timeText.length <= 0) {
				return;
			}
			tv_time.setText(timeText[0]);
		}
	}

}
