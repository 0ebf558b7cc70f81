package com.app.statussaverforwhatsapp;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.app.statussaverforwhatsapp.app.WawaApplication;
import com.app.statussaverforwhatsapp.util.ConexionCheck;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import ads.AdManager;
import ads.AppOpenAdManager;

import common.Startup;

import consent.AdNetworks;
import consent.ConsentCheckSource;
import consent.ConsentManager;
import consent.ConsentSetup;
import consent.ConsentState;
import consent.ConsentType;

import consentrequest.ConsentRequestInfo;

import app.dialogs.AppDialogs;

/**
 * Launch screen. It requests the ads consent, shows the
 * app open ad and asks for storage access before
 * opening the main screen.
 */
public class Splash extends AppCompatActivity implements ConsentManager.Callback {

	/**
	 * Shown by proceedToNextScreen when storage access is missing. Either of its buttons dismisses
	 * it, and onDestroy cancels it if it is still on screen.
	 */
	AlertDialog permissosdialog;

	AppOpenAdManager adManager;


	ConsentSetup params ;
	private SharedPreferences estadosV;
	ConexionCheck conCheck;
	/**
	 * These three flags pick which event moves on. The timer end sets isResourceFetched and the ad
	 * callbacks set the other two; whichever event comes last calls proceedToNextScreen.
	 */
	private boolean isAppOpenAdShowed = false;
	private boolean isAppOpenAdDismissed = false;
	private boolean isResourceFetched = false;
	/** The one timer of this splash, cancelled when the splash is destroyed. */
	private CountDownTimer appbg_timer;

	/**
	 * This method displays the Ads at the very
	 * beginning, it means the Splash Screen.
	 */
	private void setupAppOpenAd() {
		try {

			// The timer starts before the ad, so the splash continues after 1.5 s even when no ad
			// gets shown.
			startTimer();
			adManager.showAd(new FullScreenContentCallback(){
				@Override
				public void onAdDismissedFullScreenContent() {
					// If the timer has already ended, this dismissal is the last event and moves
					// on. Otherwise the timer's onFinish will.
					isAppOpenAdDismissed = true;
					if (isResourceFetched){
						proceedToNextScreen();
					} else {
						Log.d("AppOpenManager", "Waiting resources to be loaded...");
					}

				}

				@Override
				public void onAdShowedFullScreenContent() {
					isAppOpenAdShowed = true;
				}

				@Override
				public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
				}
			});



		}catch (Exception e){
			startTimer();
		}


	}
	/**
	 * This method creates the
	 * Main Screen Intent
	 * and closes the splash.
	 */
	private void goToMainScreen() {
		Intent intent = new Intent(Splash.this, ActivityForW.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("comeFromSplashActivity",true);
		// The splash finishes so that Back from the main screen does not return here.
		startActivity(intent);
		finish();
	}


	/**
	 * Shows the folder chooser dialog to the user for getting access to the
     * .Statuses folder, unless a folder was already chosen.
	 */
	private void selectFolder(){

		// A stored tree URI means the folder was chosen on an earlier run, so the picker is
		// skipped.
		if ( !TextUtils.isEmpty(estadosV.getString("STATUSES_DIRECTORY",""))) {
			goToMainScreen();
			return;
		}

		AlertDialog.Builder b = new AlertDialog.Builder(this);
		// The dialog cannot be cancelled, so the user must open the picker or press Cancel, which
		// finishes this screen.
		b.setCancelable(false);
		View view = View.inflate(this, R.layout.permisos_almacenamiento, null);
		((TextView) view.findViewById(R.id.titulo)).setText(R.string.title_choose_whatsapp_folder);
		((TextView) view.findViewById(R.id.mensaje)).setText(R.string.message_whatsapp_folder_path);
		b.setView(view);
		b.setPositiveButton(R.string.button_open, (dialog, id) -> {
			// Create the intent that would open the Files Explorer
			dialog.dismiss();
			Intent photoPickerIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
			photoPickerIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
			// The request code 1001 must match the case in onActivityResult.
			startActivityForResult(photoPickerIntent, 1001);
		});
		b.setNegativeButton(R.string.buttoncancel, (dialog, id) -> {
			dialog.dismiss();
			finish();
		});

		// The tutorial button exists only from API 29, with one video for API 29 and another for
		// API 30 and above.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			b.setNeutralButton(R.string.view_tutorial, (dialog, id) -> {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=SvbSIiWmoiM"));
				startActivity(browserIntent);
			});
		} else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
			b.setNeutralButton(R.string.view_tutorial, (dialog, id) -> {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=AjgEQLkM288"));
				startActivity(browserIntent);
			});
		}

		Dialog dialog2 = b.create();
		// Showing a dialog on a finishing activity throws, so the dialog is skipped then.
		if (!isFinishing()){ dialog2.show();};


	}


	/**
	 * This method executes the Permission Dialog in the
	 * system and ask the user for using his
	 * file system.
	 */
	void grantPermission() {
		// The request code 101 must match onRequestPermissionsResult, which checks only the first
		// result (READ_EXTERNAL_STORAGE).
		ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE,
						Manifest.permission.WRITE_EXTERNAL_STORAGE },
						101);
						permissosdialog.dismiss();
	}


	/**
	 * This methods cancel(stops) the
	 * execution process of the system permission
	 * dialog and close the Activity.
	 */
	private void closeSplash() {
		permissosdialog.dismiss();
		finish(); //closes the Activity to attain the home screen.
	}


	/**
	 * Waits briefly for the app open ad
	 * before moving to the next screen.
	 */
	private void startTimer() {
		// The timer runs 1500 ms in total. The 1000 ms tick interval has no effect because onTick
		// is empty. A later call starts no second timer.
		if (appbg_timer != null) return;
		appbg_timer = new CountDownTimer(1500, 1000) {
			public void onTick(long millisUntilFinished) { }


			public void onFinish() {
				isResourceFetched = true;
				// The ad is on screen but not yet dismissed, so the dismissal callback moves on
				// instead.
				if(isAppOpenAdShowed){
					if(isAppOpenAdDismissed) {
						proceedToNextScreen();
					} else{
						Log.d("AppOpenManager", "Waiting for ad to be dismissed...");
					}

				} else{
					proceedToNextScreen();
				}
			}

		};
		appbg_timer.start();
	}

		@Override
		public void onConsentRequestNeeded(@NonNull ConsentRequestInfo requestInfo) {
			// This uses params built in requestConsent, so that method must have run first.
			ConsentManager.getInstance().showDialog(this, params, requestInfo.getRequestData());
		}


	@Override
	public void onConsentStateChanged(ConsentState userPreferences, boolean readyToRequestAds) {
		if (readyToRequestAds) {
			// With readyToRequestAds set, NO_CONSENT shows a Toast, starts no ads and only runs the
			// timer that moves on.
			switch (userPreferences.getConsent()) {
				case NO_CONSENT:
					// user does not want ads
					// you can initialize UI depending on that - maybe with button on screen saying "buy the app without ads" etc...
					Toast.makeText(Splash.this, "User does NOT accept ANY ads - depending on your setup he may want to buy the app though, handle this!", Toast.LENGTH_LONG).show();
					startTimer();
					break;
				//personal and non-personal means that you can request "some" ads
				case NON_PERSONAL_CONSENT_ONLY:
					// Inside this case getConsent() is NON_PERSONAL_CONSENT_ONLY, so the argument
					// is always false.
					initializeAds(userPreferences.getConsent() == ConsentType.PERSONAL_CONSENT);

					break;
				case AUTOMATIC_PERSONAL_CONSENT:
				case PERSONAL_CONSENT:
					initializeAds(userPreferences.getConsent().isPersonal());
					break;

			}

		} else {
			// Not ready yet: NO_CONSENT and any unlisted value do nothing.
			switch (userPreferences.getConsent()) {
				case NON_PERSONAL_CONSENT_ONLY:
				case PERSONAL_CONSENT:
				case AUTOMATIC_PERSONAL_CONSENT:
					initializeAds(userPreferences.getConsent().isPersonal());
					break;
			}
		}
	}

	/**
	 * Stores the chosen folder if it is the
	 * WhatsApp/Media/.Statuses folder and opens the
	 * main screen; otherwise shows a Toast message
	 * and asks for the folder again.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 1001:
				// A cancel, missing data or a wrong folder all reach selectFolder below. The
				// picker reappears until a matching folder is chosen or Cancel ends the screen.
				if (data != null && resultCode == RESULT_OK) {
					if (data.getData() != null) {

						Uri treeUri = data.getData();

						// This is a case-insensitive substring test on the URI path, so a path
						// containing "whatsapp/media/.statuses" also matches.
						if (treeUri.getPath().toLowerCase().contains("WhatsApp/Media/.Statuses".toLowerCase())) {
							 // selectFolder reads this key to skip the dialog on later runs.
							 estadosV.edit().putString("STATUSES_DIRECTORY", treeUri.toString()).apply();
							goToMainScreen();
							return;
						} else {
							Toast.makeText(this, "Incorrect folder", Toast.LENGTH_SHORT).show();
						}
					}
				}
				selectFolder();
				break;


		}

	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			conCheck = new ConexionCheck(this);
			estadosV = getSharedPreferences("StatusSaverAppEs", MODE_PRIVATE);
		try {

			// The cast throws when the application object is not a WawaApplication, and adManager
			// then stays null.
			adManager = ((WawaApplication) this.getApplication()).getAppOpenAdManager();

		}catch(Exception e){
			FirebaseCrashlytics.getInstance().setCustomKey("ClassCastException", e.toString());
		}


			// When offline, the consent step is skipped and the ad and timer step starts directly.
			if(conCheck.isConnected()){
				requestConsent();
			}else{
			setupAppOpenAd();
			}



	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A splash left before the timer ends does not move on.
		if (appbg_timer != null) {
			appbg_timer.cancel();
		}
		// Cancelling here keeps the dialog window from outliving the activity.
		if (permissosdialog != null && permissosdialog.isShowing()) {
			permissosdialog.cancel();
		}
	}


	@Override
	public void onRequestPermissionsResult(int requestCode,
										   @NonNull String[] permissions,
										   @NonNull int[] grantResults) {
		switch (requestCode) {
			case 101: {
				// On denial the splash stays on screen with only a Toast, because the explanatory
				// dialog was already dismissed.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					// From API 29 the folder must still be picked through the document tree
					// picker.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
						selectFolder();
					else  goToMainScreen();
				} else {
					Toast.makeText(Splash.this, R.string.permissionmsg, Toast.LENGTH_SHORT).show();
				}
			}
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	void requestConsent(){
			// init runs once per process, and later splashes reuse the manager.
			if(!ConsentManager.getInstance().isInitialized()){
				ConsentManager.getInstance().init(this);
			}

			 // These params are kept in a field because onConsentRequestNeeded passes them to
			 // showDialog.
			 params = new ConsentSetup(
					AdNetworks.FIRST_NETWORK,
					AdNetworks.SECOND_NETWORK,
					AdNetworks.THIRD_NETWORK,
					AdNetworks.FOURTH_NETWORK,
					AdNetworks.FIFTH_NETWORK,
					AdNetworks.SIXTH_NETWORK)
					.withCheckSource(ConsentCheckSource.INTERNET)
					.withPrivacyPolicy("https://privacy.example/privacy_policy.html")
					.withPublisherIds("pub-0000000000000000")
					.withNonPersonalChoice(true)
					.withDeclineChoice(true)
					.withConfirmationStep(true)
					.withCompactText(true);
			ConsentManager.getInstance().checkConsent(this, params);
	}


	/**
	 * Continues after the splash: asks for the
	 * storage permission if it is missing, then lets
	 * the user choose the folder or opens the main screen.
	 */
	void proceedToNextScreen() {

		// Below API 23 storage access is granted at install, so the main screen opens directly.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
			if (!new AppDialogs(this).hasStoragePermission()) {
				// Explain to the user why the storage permission is needed
				AlertDialog.Builder b = new AlertDialog.Builder(this);
					b.setCancelable(false);
					View view = View.inflate(this, R.layout.permisos_almacenamiento, null);
					b.setView(view);
					b.setPositiveButton(R.string.buttongrant, (dialog, id) -> {
						grantPermission();
					});
					b.setNegativeButton(R.string.buttoncancel, (dialog, id) -> {
						closeSplash();
				});
				permissosdialog = b.create();
				if (!isFinishing()){ permissosdialog.show();};
			}else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q )	selectFolder(); 
			else  goToMainScreen();

		}else  goToMainScreen();

	}

	public void initializeAds(boolean gdpr){
		FirebaseApp.initializeApp(this);
		AdManager.getInstance().initialize(this);
		Startup.init(this);
		// Consent is settled by this point, so the ad and timer step runs now.
		setupAppOpenAd();

	}


    
    
}
