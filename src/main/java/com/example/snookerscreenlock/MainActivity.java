/*
 * Shows an unlock screen as an overlay window above the keyguard, with the layout inflated into a
 * RelativeLayout that is added through WindowManager rather than set as the activity content. An
 * upward swipe on the touch view starts a chain of translate animations (cue, white ball, red
 * ball, then the touch view) whose listeners hand control from one to the next, and the last one
 * finishes the activity. A call-state listener finishes it on ringing or off-hook and starts
 * MyService on idle. onDestroy removes the overlay and stops listening, and a banner ad is shown
 * only when a network is up.
 */
package com.example.snookerscreenlock;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.welrezo.snooker.screen.locker.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.kiss.screen.locker.service.MyService;

import java.util.List;

public class MainActivity extends Activity {

	Intent intent;
	/**
	 * All looked up through wrapperView, because the layout is inflated there and not into the
	 * activity's own content view.
	 */
	ImageView imgPocket,redBall,whiteBall,stick,touchTrans;
	/**
	 * Built once in onCreate; stickAnim, anim, anim1 and endAnim1 are chained through their
	 * listeners, each starting the next when it ends.
	 */
	TranslateAnimation trans,anim,anim1,stickAnim,endAnim1;
	/**
	 * A third of the display height in pixels; it sets the swipe threshold and the offsets of
	 * trans.
	 */
	int height;
	float touchY1;
	private AdView adview;
	private LinearLayout adLayout;
	private StateListener phoneStateListener;

	/**
	 * Holds the overlay window; wrapperView is the root added to it and must be removed through it
	 * in onDestroy.
	 */
	public WindowManager winMan;
	public RelativeLayout wrapperView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// TYPE_SYSTEM_ALERT draws above other apps, while SHOW_WHEN_LOCKED and DISMISS_KEYGUARD
		// let the view appear over the lock screen; the same params also go to the activity
		// window.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
				WindowManager.LayoutParams.FLAG_FULLSCREEN
						| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
						| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
				PixelFormat.TRANSLUCENT);
		winMan = (WindowManager) getApplicationContext().getSystemService(
				WINDOW_SERVICE);
		wrapperView = new RelativeLayout(getBaseContext());
		this.getWindow().setAttributes(params);

		View.inflate(this, R.layout.activity_main, wrapperView);
		// Adding the view is what puts the lock on screen; it stays there until onDestroy removes
		// it, even after the activity window is gone.
		winMan.addView(wrapperView, params);
		
		// Create an ad.
		adview = new AdView(this);
		adview.setAdSize(AdSize.BANNER);
		adview.setAdUnitId(getString(R.string.adMobId));
		adLayout = wrapperView.findViewById(R.id.adLayout);
		adLayout.addView(adview);

		// Create an ad request.
		AdRequest adRequest = new AdRequest.Builder().build();

		// Start loading the ad in the background.
		adview.loadAd(adRequest);
		// The ad request is sent either way; this only hides the layout when there is no active
		// connection.
		if (isOnline()) {
			adLayout.setVisibility(View.VISIBLE);

		} else {
			adLayout.setVisibility(View.GONE);
		}

		Display dis = getWindowManager().getDefaultDisplay();
		// Example: on a 1920 px tall display height is 640, so a release must be more than 224 px
		// above the touch view to strike.
		height = dis.getHeight() / 3;
		int weidth = dis.getWidth() / 2;

		imgPocket = wrapperView.findViewById(R.id.imgPocket);
		redBall = wrapperView.findViewById(R.id.imgRed);
		whiteBall = wrapperView.findViewById(R.id.imgWhite);
		stick = wrapperView.findViewById(R.id.imgStick);
		touchTrans = wrapperView.findViewById(R.id.touchTrans);

		// Moves from y = 2 × height to 1.5 × height in absolute pixels, e.g. from 1280 to 960 when
		// height is 640.
		trans = new TranslateAnimation(Animation.ABSOLUTE, 0,
				Animation.ABSOLUTE, 0, Animation.ABSOLUTE, height * 2,
				Animation.ABSOLUTE, 1.5f * height);
		trans.setDuration(1000);
		trans.setFillAfter(true);
		trans.setFillEnabled(true);

		// Offsets are in units of the white ball's own height: it goes from 0.2 below its place to
		// 1.5 above it in 300 ms.
		anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
				.20f, Animation.RELATIVE_TO_SELF, -1.5f);

		anim.setDuration(300);
		anim.setFillAfter(true);
		anim.setFillEnabled(true);

		// Red ball travels from 0.2 of its height below to 1.2 above in 200 ms, started only once
		// the white ball has arrived.
		anim1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, .2f, Animation.RELATIVE_TO_SELF,
				-1.2f);

		anim1.setDuration(200);
		anim1.setFillAfter(true);
		anim1.setFillEnabled(true);

		// Starts one of its own heights lower and slides up to its place, which reads as the cue
		// striking.
		stickAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF,
				0.0f);

		stickAnim.setDuration(200);
		stickAnim.setFillAfter(true);
		stickAnim.setFillEnabled(true);
		stickAnim.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Raising the white ball in z-order keeps it drawn over the other balls while it
				// travels.
				whiteBall.bringToFront();
				whiteBall.startAnimation(anim);
			}
		});

		// Zero offsets make this a 300 ms pause: its start hides the red ball and raises the
		// pocket, and its end finishes the activity, closing the lock.
		endAnim1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
				0.0f);

		endAnim1.setDuration(300);
		endAnim1.setFillAfter(true);
		endAnim1.setFillEnabled(true);
		endAnim1.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

				imgPocket.bringToFront();
				redBall.clearAnimation();
				redBall.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				finish();
			}
		});

		anim1.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Runs on touchTrans rather than a ball, so it only serves as the final delay
				// before finish.
				touchTrans.startAnimation(endAnim1);
			}
		});

		anim.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				// Clears any fill-after state left on the red ball before it is animated again.
				redBall.clearAnimation();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				redBall.startAnimation(anim1);
			}
		});

		// Returning true for every event keeps the gesture on this view so ACTION_UP arrives; only
		// the release position is checked.
		touchTrans.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				switch (event.getAction()) {

				// getY is relative to the touch view, so a negative value means the finger was
				// lifted above its top edge.
				case MotionEvent.ACTION_UP:
					// Swipe upwards far enough to strike with the cue
					if (event.getY() < height * -0.35) {
						stick.startAnimation(stickAnim);
					}
				}
				return true;

			}
		});

		// A ringing or active call closes the lock, so the call can be used. Returning to idle
		// starts MyService again. onDestroy stops the listening.
		phoneStateListener = new StateListener();
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		telephonyManager.listen(phoneStateListener,
				PhoneStateListener.LISTEN_CALL_STATE);
	}

	/**
	 * getActiveNetworkInfo gives null when there is no network, which counts as offline here.
	 */
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		super.onPause();
	}

	class StateListener extends PhoneStateListener {

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			super.onCallStateChanged(state, incomingNumber);
			switch (state) {
			// finish leads to onDestroy, which takes the overlay off the window manager so the
			// call screen can be reached.
			case TelephonyManager.CALL_STATE_RINGING:
				finish();
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				// A call is dialing, active or on hold
				finish();
				break;
			case TelephonyManager.CALL_STATE_IDLE:
				intent = new Intent(getBaseContext(), MyService.class);
				startService(intent);
				break;
			default:
				break;

			}
		}
	};

	/*
	 * Disable the hard-keys on key down event
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every branch returns true, so each key-down event is consumed, whatever its code.
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_HOME:
			return true;
		case KeyEvent.KEYCODE_VOLUME_UP:
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			return true;
		default:
			return true;
		}
	}

	/**
	 * Asks for the single most recent task and returns true when its base activity comes from
	 * another package; an empty list or any exception gives false.
	 */
	public boolean isApplicationSentToBackground(final Context context) {

		try {
			ActivityManager am = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> taskInfo = am
					.getRunningTasks(1);

			if (!taskInfo.isEmpty()) {

				ComponentName topActivity = taskInfo.get(0).baseActivity;

				if (!topActivity.getPackageName().equals(context.getPackageName())) {

					return true;

				}

			}
		} catch (Exception e) {
			e.toString();
		}

		return false;
	}

	@Override
	protected void onDestroy() {
		// The overlay goes first because it belongs to the window manager, not to the activity
		// window; then the call listener is detached before super.onDestroy.
		winMan.removeView(wrapperView);
		wrapperView.removeAllViews();
		((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneStateListener,
				PhoneStateListener.LISTEN_NONE);
		super.onDestroy();
	}

}
