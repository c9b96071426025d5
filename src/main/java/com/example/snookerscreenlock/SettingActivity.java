/*
 * Settings screen with one toggle image that turns the lock service on or off. The lock flag lives
 * in a named private preference file: onCreate reads it and starts or stops MyService to match,
 * and each tap flips the flag, swaps the image, commits and starts or stops the service. StartApp
 * and AdMob ads are set up in onCreate, with back, pause and resume forwarded to the StartApp
 * object. A call-state listener finishes the screen once a call goes off-hook.
 */
package com.example.snookerscreenlock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.welrezo.snooker.screen.locker.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.kiss.screen.locker.service.MyService;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

public class SettingActivity extends Activity {

	SharedPreferences prefs;
	ImageView checkBox;
	/**
	 * Mirrors the stored lock flag and picks the branch a tap takes; onCreate sets it before the
	 * click listener exists.
	 */
	Boolean isCheck;
	private StartAppAd startAppAd;
	private AdView adview;
	private LinearLayout adLayout;
	private StateListener phoneStateListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before the splash and before initAds creates the StartAppAd object.
		StartAppSDK.init(this, "YOUR_DEVELOPER_ID", "YOUR_APP_ID");
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_setting);
 
		
		StartAppAd.showSplash(this, savedInstanceState);
		initAds();
		
		// Create an ad.
		adview = new AdView(this);
		adview.setAdSize(AdSize.BANNER);
		adview.setAdUnitId(getString(R.string.adMobId));
		adLayout = findViewById(R.id.adLayout);
		adLayout.addView(adview);

		// Create an ad request.
		AdRequest adRequest = new AdRequest.Builder().build();

		// Start loading the ad in the background.
		adview.loadAd(adRequest);
		
		if (isOnline()) {
			adLayout.setVisibility(View.VISIBLE);

		} else {
			adLayout.setVisibility(View.GONE);
		}
		
		checkBox = findViewById(R.id.check);

		// A missing key reads as false, so on first run the lock is off and MyService is stopped.
		prefs = getSharedPreferences(Constant.SHARE_PREFERENCE, MODE_PRIVATE);
		if (prefs.getBoolean(Constant.ENABLE_LOCK, false)) {
			
			Intent i=new Intent(this,MyService.class);
			startService(i);
			isCheck = true;
			checkBox.setImageResource(R.drawable.on_btn);
		} else {
			isCheck = false;
	
			Intent i=new Intent(this,MyService.class);
			stopService(i);
			
			checkBox.setImageResource(R.drawable.off_btn);
		}

		checkBox.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				 
				// Example: flag stored false, so isCheck is false; a tap writes true, shows
				// on_btn, commits and then starts MyService, and the next tap reverses each step.
				if (isCheck == false) {
					Editor editor = prefs.edit();
					editor.putBoolean(Constant.ENABLE_LOCK, true);
					checkBox.setImageResource(R.drawable.on_btn);
					isCheck = true;
					editor.commit();
					
					Intent i=new Intent(SettingActivity.this,MyService.class);
					startService(i);
					
					Toast.makeText(getApplicationContext(), "Service start", Toast.LENGTH_SHORT).show();
					
					
				} else {
					Editor editor = prefs.edit();
					isCheck = false;
					checkBox.setImageResource(R.drawable.off_btn);
					
					editor.putBoolean(Constant.ENABLE_LOCK, false);
					editor.commit();
					
					Intent i=new Intent(SettingActivity.this,MyService.class);
					stopService(i);
					
					Toast.makeText(getApplicationContext(), "Service stop", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		phoneStateListener = new StateListener();
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		telephonyManager.listen(phoneStateListener,
				PhoneStateListener.LISTEN_CALL_STATE);

	}
	
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting())
        {
            return true;
        }
        return false;
	}
	
	/**
	 * Calls onResume right after creating the ad object; the onResume lifecycle method calls it
	 * again.
	 */
	private void initAds() {
	    // Create a new StartAppAd object
	    startAppAd = new StartAppAd(this);
	    startAppAd.onResume();
	}
   @Override
    public void onBackPressed() {
        super.onBackPressed();
        startAppAd.onBackPressed();
    }
   @Override
   protected void onPause() {
       super.onPause();
       startAppAd.onPause();
   }
   @Override
   protected void onResume() {
       super.onResume();
       startAppAd.onResume();
   }
   @Override
   protected void onDestroy() {
       ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneStateListener,
               PhoneStateListener.LISTEN_NONE);
       // The call listener is detached before super.onDestroy so it does not outlive the activity.
       super.onDestroy();
   }
   class StateListener extends PhoneStateListener {

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			super.onCallStateChanged(state, incomingNumber);
			switch (state) {
			// Only off-hook closes this screen; a ringing call leaves it open, unlike the lock
			// screen.
			case TelephonyManager.CALL_STATE_OFFHOOK:
				// A call is dialing, active or on hold
				finish();
				break;
			default:
				break;

			}
		}
	};
}
