/*
 * Runs the main screen: onCreate sets up a toolbar, a side drawer and a two-tab pager of image and
 * video PicturesFragment instances, installs Firebase Remote Config defaults and, when online,
 * loads a banner, may show a rating dialog and fetches remote config. Drawer items for other app
 * variants map to request codes 1002–1006, which getPrefKey, getFolderPath and getFolderMessageRes
 * turn into a preferences key, an expected folder suffix and a dialog message. On Android Q and
 * later, a tree URI must be stored before MoreStatus opens. It is obtained through the system
 * folder picker, then checked and saved in onActivityResult. Each remote-config getter substitutes
 * a hard-coded value when its key is empty, and several actions continue only from an AdMob
 * interstitial callback.
 */
package com.app.statussaverforwhatsapp;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.statussaverforwhatsapp.activities.MoreStatus;
import com.app.statussaverforwhatsapp.activities.SettingsActivity;
import com.app.statussaverforwhatsapp.adaptador.StatusAdapter;
import com.app.statussaverforwhatsapp.app.WawaApplication;
import com.app.statussaverforwhatsapp.util.ConexionCheck;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import adapter.StatusPagerAdapter;
import ads.AdManager;
import ads.AppOpenAdManager;
import animation.ViewAnimator;
import app.dialogs.AppDialogs;
import app.dialogs.RateDialogHelper;
import app.media.PicturesFragment;
import databinding.ActivityMainBinding;

import java.util.HashMap;

/**
 * Also acts as the drawer's item listener, and it exposes the current activity through a static
 * field.
 */
public class ActivityForW extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Set in onCreate and onResume. onDestroy clears it only if it still points at this activity,
     * so an older instance being destroyed does not wipe a newer one.
     */
    @SuppressLint("StaticFieldLeak")
    public static ActivityForW instance;
    StatusPagerAdapter pagerAdapter;
    public FirebaseRemoteConfig remoteConfig;
    /**
     * Remote Config parameter names; each getter below reads one and substitutes its own fallback
     * when the value is empty.
     */
    public String keyEnableAds = "enable_ads";
    public String keyAdsType = "ads_type";
    public String keyEnablePopup = "enable_popup";
    public String keyLinkUrl = "link_url";
    public String keyTextDescription = "text_description";
    /**
     * 18000 seconds is five hours. A fetch inside that window is served from the cached values
     * instead of the server.
     */
    long fetchIntervalSeconds = 18000L;
    /**
     * This key is absent from remoteDefaults, so getVersionCode falls back to "0" until the server
     * supplies a value.
     */
    String keyVersionCode = "version_code";
    /**
     * Set when the picker comes back with result code 113 and cleared in onStop; while true,
     * onStart skips the app-open ad.
     */
    boolean returnedFromPicker = false;
    /**
     * Created in initStatusDirectories. Both must exist before setupViewPager adds them and before
     * the page listener reads their actionMode.
     */
    public PicturesFragment imagesFragment;
    public PicturesFragment videosFragment;
    /**
     * Passed to setDefaultsAsync so the getters see these values before any fetch completes.
     */
    HashMap<String, Object> remoteDefaults;
    ActivityMainBinding binding;
    ConexionCheck connectionCheck;
    private SharedPreferences prefs;
    /**
     * Filled only on versions before Q, by initStatusDirectories.
     */
    public String storagePath;
    /**
     * Read from the launching intent in onCreate. Like returnedFromPicker, it suppresses the
     * app-open ad in onStart and is reset in onStop.
     */
    private boolean comeFromSplash;

    /**
     * Returns null before the first onCreate or after the last instance is destroyed.
     */
    public static ActivityForW getInstance() {
        return instance;
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int itemId = item.getItemId();

        if (itemId == R.id.bussines_status) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                requestFolderAccess(1002);
            } else {
                openFolderActivity(1002);
            }
        } else if (itemId == R.id.gb_status) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                requestFolderAccess(1003);
            } else {
                openFolderActivity(1003);
            }
        } else if (itemId == R.id.wplus_status) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                requestFolderAccess(1004);
            } else {
                openFolderActivity(1004);
            }
        } else if (itemId == R.id.psLite_status) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                requestFolderAccess(1005);
            } else {
                openFolderActivity(1005);
            }
        } else if (itemId == R.id.ps_status) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                requestFolderAccess(1006);
            } else {
                openFolderActivity(1006);
            }
        } else if (itemId == R.id.request_sdcard_access) {
            Toast.makeText(this, "Esta en fase Beta", Toast.LENGTH_SHORT).show();
        }

        binding.drawerLayout.closeDrawer(GravityCompat.START);

        return true;
    }

    // Métodos auxiliares para manejar rutas y claves reutilizables
    private String getFolderPath(int requestCode) {
        switch (requestCode) {
            case 1002: return "WhatsApp Business/Media/.Statuses";
            case 1003: return "GBWhatsApp/Media/.Statuses";
            case 1004: return "WhatsApp Plus/Media/.Statuses";
            case 1005: return "parallel_lite/0/WhatsApp/Media/.Statuses";
            case 1006: return "parallel_intl/0/WhatsApp/Media/.Statuses";
            default: return "WhatsApp/Media/.Statuses";
        }
    }

    /**
     * Message resource explaining which folder to choose, keyed by the same request codes as the
     * path and preference key.
     */
    private int getFolderMessageRes(int requestCode) {
        switch (requestCode) {
            case 1002: return R.string.message_wbuss_folder_path;
            case 1003: return R.string.message_gbwass_folder_path;
            case 1004: return R.string.message_wplus_folder_path;
            case 1005: return R.string.message_pslite_folder_path;
            case 1006: return R.string.message_pso_folder_path;
            default: return R.string.message_whatsapp_folder_path;
        }
    }

    /**
     * Preferences key under which the granted tree URI is stored; it is also sent to MoreStatus as
     * the estado extra. The default key is the one initStatusDirectories reads for the main
     * folder.
     */
    private String getPrefKey(int requestCode) {
        switch (requestCode) {
            case 1002: return "Wbuss";
            case 1003: return "GBwass";
            case 1004: return "Wplus";
            case 1005: return "psLite";
            case 1006: return "pso";
            default: return "STATUSES_DIRECTORY";
        }
    }

    /**
     * A non-empty stored value counts as access already granted, so MoreStatus opens at once.
     * Otherwise a non-cancelable dialog explains the folder to pick: Open launches the picker and
     * Cancel dismisses it. A tutorial button is added, linking one video on R and later and
     * another on Q only; older versions get none.
     */
    private void requestFolderAccess(int requestCode) {
        if (!TextUtils.isEmpty(prefs.getString(getPrefKey(requestCode), ""))) {
            openFolderActivity(requestCode);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            View view = View.inflate(this, R.layout.permisos_almacenamiento, null);
            ((TextView) view.findViewById(R.id.titulo)).setText(R.string.title_choose_whatsapp_folder);
            ((TextView) view.findViewById(R.id.mensaje)).setText(getFolderMessageRes(requestCode));

            builder.setView(view);

            builder.setPositiveButton(R.string.button_open, (dialog, which) -> openFolderPicker(requestCode, dialog, which));
            builder.setNegativeButton(R.string.buttoncancel, ActivityForW::dismissDialog);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                builder.setNeutralButton(R.string.view_tutorial, this::openNewerTutorial);
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                builder.setNeutralButton(R.string.view_tutorial, this::openOlderTutorial);
            }

            Dialog dialog = builder.create();
            // A dialog cannot be attached to a finishing activity's window, so showing is skipped
            // in that case.
            if (!isFinishing()) {
                dialog.show();
            }
        }
    }

    /**
     * Asks for a document tree with a persistable read grant. The request code travels with it, so
     * onActivityResult knows which variant was picked.
     */
    private void openFolderPicker(int requestCode, DialogInterface dialog, int which) {
        dialog.dismiss();
        final Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        intent.setFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // With ads on and type admob, the picker launches only once the interstitial is dismissed
        // or fails to show; nothing happens when it is merely shown.
        if (Boolean.parseBoolean(getAdsEnabled()) && getAdsType().equals("admob")) {
            AdManager.getInstance().showInterstitial(new FullScreenContentCallback() {
                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                    startActivityForResult(intent, requestCode);
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    startActivityForResult(intent, requestCode);
                }

                @Override
                public void onAdShowedFullScreenContent() {
                }
            }, this);
        } else {
            startActivityForResult(intent, requestCode);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode < 1002 || requestCode > 1006) return;

        if (resultCode == RESULT_OK && data.getData() != null) {
            if (saveFolderUri(requestCode, data.getData())) {
                openFolderActivity(requestCode);
                return;
            }
        } else if (resultCode == 113) {
            returnedFromPicker = true;
            System.out.println("MainActivity --> " + resultCode);
        }
        requestFolderAccess(requestCode);
    }

    /**
     * Passes the current ad type and enabled flag as strings, so MoreStatus applies the same
     * remote settings as this screen.
     */
    private void openFolderActivity(int requestCode) {
        Intent intent = new Intent(this, MoreStatus.class);
        intent.putExtra("estado", getPrefKey(requestCode));
        intent.putExtra("tipoads", getAdsType());
        intent.putExtra("habilitado", getAdsEnabled());
        startActivity(intent);
    }

    /**
     * Both sides are lowercased, so case differences in the tree path still match. The URI is
     * saved with apply(), which writes in the background.
     */
    private boolean saveFolderUri(int requestCode, @NonNull Uri uri) {
        if (uri.getPath().toLowerCase().contains(getFolderPath(requestCode).toLowerCase())) {
            prefs.edit().putString(getPrefKey(requestCode), uri.toString()).apply();
            return true;
        }
        return false;
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void openNewerTutorial(DialogInterface dialog, int which) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=SvbSIiWmoiM")));
    }

    private void openOlderTutorial(DialogInterface dialog, int which) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=AjgEQLkM288")));
    }

    /**
     * Opens the remote-config link in a browser; if starting the intent throws, the activity
     * finishes instead.
     */
    private void openLink(View v) {
        try {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
            browserIntent.setData(Uri.parse(getLinkUrl()));

            startActivity(browserIntent);

        } catch (Exception ignored) {
            finish();
        }
    }

    /**
     * Runs after both a successful and a failed fetch, differing only in the log line. On failure
     * the popup check uses previously activated values or the defaults.
     */
    private void onConfigFetched(Task<Boolean> task) {
        if (task.isSuccessful()) {
            if (AppDialogs.loggingEnabled) {Log.i(AppDialogs.logTag, "Fetch Exitoso");}
        } else {
            if (AppDialogs.loggingEnabled) {Log.i(AppDialogs.logTag, "Fetch Fallido");}
        }
        getDescription();
        getVersionCode();
        getAdsType();
        getAdsEnabled();
        getPopupEnabled();
        getLinkUrl();

        showUpdatePopup();
    }

    /**
     * The listener is registered against this activity, so Play Services drops it when the
     * activity stops.
     */
    public void fetchRemoteConfig() {
        remoteConfig.fetchAndActivate()
                .addOnCompleteListener(this, this::onConfigFetched);
    }

    /**
     * Returned as text. Callers use Boolean.parseBoolean, so only "true" (ignoring case) enables
     * ads, and an empty value gives "true".
     */
    public String getAdsEnabled() {
        String valorAdEnabled;
        if (remoteConfig.getString(keyEnableAds).isEmpty()){
            valorAdEnabled = "true";
        }else {
            valorAdEnabled = remoteConfig.getString(keyEnableAds);
        }
        return valorAdEnabled;
    }

    /**
     * Callers compare with equals, so "AdMob" would not match "admob"; an empty value gives
     * "admob".
     */
    public String getAdsType() {
        String valorAdsType;
        if (remoteConfig.getString(keyAdsType).isEmpty()){
            valorAdsType = "admob";
        }else {
            valorAdsType = remoteConfig.getString(keyAdsType);
        }
        return valorAdsType;
    }

    /**
     * An empty value gives "false", so the update popup stays off unless the server enables it.
     */
    public String getPopupEnabled() {
        String valorAdEnabled;
        if (remoteConfig.getString(keyEnablePopup).isEmpty()){
            valorAdEnabled = "false";
        }else {
            valorAdEnabled = remoteConfig.getString(keyEnablePopup);
        }
        return valorAdEnabled;
    }

    /**
     * An empty value falls back to the same link that onCreate puts into remoteDefaults.
     */
    public String getLinkUrl() {
        String linkUrl;
        if (remoteConfig.getString(keyLinkUrl).isEmpty()){
            linkUrl = "https://studio.example";
        }else {
            linkUrl = remoteConfig.getString(keyLinkUrl);
        }
        return linkUrl;
    }

    /**
     * An empty value gives an empty string, which leaves the popup's description box blank.
     */
    public String getDescription() {
        String description;
        if (remoteConfig.getString(keyTextDescription).isEmpty()){
            description = "";
        }else {
            description = remoteConfig.getString(keyTextDescription);
        }
        return description;
    }

    /**
     * The fallback "0" never exceeds the built-in code in showUpdatePopup, so no popup appears
     * without a remote value.
     */
    public String getVersionCode() {
        String versionCode;
        if (remoteConfig.getString(keyVersionCode).isEmpty()){
            versionCode = "0";
        }else {
            versionCode = remoteConfig.getString(keyVersionCode);
        }
        return versionCode;
    }

    /**
     * Taken from the application object in onCreate and null-checked before use in onStart.
     */
    private AppOpenAdManager appOpenAdManager;

    @Override
    public void onBackPressed() {
        if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            binding.drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Same preferences file that initStatusDirectories reads for the default statuses folder.
        prefs = getSharedPreferences("StatusSaverAppEs", MODE_PRIVATE);
        instance = this;

        // Convertir el layout en un objeto ViewBinding, luego mostrar el objeto raíz del ViewBinding
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();

        // A failure while setting the content view is reported to Crashlytics together with the OS
        // release, instead of crashing here.
        try {
            setContentView(view);
        }catch (Exception e){
            FirebaseCrashlytics.getInstance().setCustomKey("setContentView()", e.toString());
            FirebaseCrashlytics.getInstance().setCustomKey("Android OS", Build.VERSION.RELEASE);
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        setSupportActionBar(binding.toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) actionBar.setDisplayShowHomeEnabled(true);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.app_name));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Ties the toolbar's menu icon to the drawer. syncState after adding the listener makes
        // the icon match the drawer's current state.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(
                this,
                binding.drawerLayout,
                binding.toolbar,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close
        );
        actionBarDrawerToggle
                .getDrawerArrowDrawable()
                .setColor(getResources().getColor(R.color.white));
        binding.drawerLayout.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();


        // Must run before setupViewPager, which adds these fragments, and before the page listener
        // reads them.
        initStatusDirectories();
        setupViewPager(binding.viewPager);
        binding.tabLayout.setupWithViewPager(binding.viewPager);

        binding.navigationView.setNavigationItemSelectedListener(this);

        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // Any scroll between tabs ends an open selection action mode in either fragment.
                if (imagesFragment.actionMode != null) {
                    imagesFragment.actionMode.finish();
                }
                if (videosFragment.actionMode != null) {
                    videosFragment.actionMode.finish();
                }
            }

            @Override
            public void onPageSelected(int i) {
                // Nada que realizar
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                // Implementación vacía
            }
        });

        // Comprobar por conexión a Internet
        connectionCheck = new ConexionCheck(this);

        // Configurar Firebase Remote Config
        remoteConfig = FirebaseRemoteConfig.getInstance();

        FirebaseRemoteConfigSettings configFetch = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(fetchIntervalSeconds)
                .build();

        remoteConfig.setConfigSettingsAsync(configFetch);

        // Description and version code are not given defaults here, so they rely on their getters'
        // empty-value fallbacks.
        remoteDefaults = new HashMap<>();
        remoteDefaults.put(keyAdsType, "admob"); // por defecto iniciara con los anuncios de google
        remoteDefaults.put(keyEnableAds, "true"); // por defecto, los anuncios estan habilitados
        remoteDefaults.put(keyEnablePopup, "false"); // por defecto, el popup estan desabilitado
        remoteDefaults.put(keyLinkUrl, "https://studio.example");
        remoteConfig.setDefaultsAsync(remoteDefaults);

        FirebaseAnalytics.getInstance(this);

        // The banner, rating dialog and fetch happen only when online. showAds runs before the
        // fetch, so it uses previously activated values or these defaults.
        if (connectionCheck.isConnected()) {
            showAds();
            try {
                RateDialogHelper.checkAndShowRateDialog(this);
                fetchRemoteConfig();
            }catch (Exception e){
                if (AppDialogs.loggingEnabled) {Log.d(AppDialogs.logTag, e.toString());}
            }
        }

        // Missing extra defaults to false, so a launch not coming from the splash screen may show
        // the app-open ad.
        comeFromSplash = getIntent().getBooleanExtra("comeFromSplashActivity", false);
        appOpenAdManager = ((WawaApplication) getApplication()).getAppOpenAdManager();

        try {
            // Iconos de los elementos del menú lateral
            Menu myMenu = binding.navigationView.getMenu();
            myMenu.findItem(R.id.bussines_status).setIcon(AppCompatResources.getDrawable(this, R.drawable.ic_more_status));
            myMenu.findItem(R.id.gb_status).setIcon(AppCompatResources.getDrawable(this, R.drawable.ic_more_status));
            myMenu.findItem(R.id.wplus_status).setIcon(AppCompatResources.getDrawable(this, R.drawable.ic_more_status));
            myMenu.findItem(R.id.psLite_status).setIcon(AppCompatResources.getDrawable(this, R.drawable.ic_more_status));
            myMenu.findItem(R.id.ps_status).setIcon(AppCompatResources.getDrawable(this, R.drawable.ic_more_status));
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Shows a non-cancelable dialog with the remote description and an update button. It appears
     * only when the device is online, the popup flag parses as true and the remote code is greater
     * than 160061015. For example, a remote 160061016 shows it, while the default 0 does not.
     */
    public void showUpdatePopup() {
        String googleVersionCode = getVersionCode();
        long googleCode = Long.parseLong(googleVersionCode);
        long appVersionCode = 160061015L;

        // Antes de mostrar o realizar cualquier acción que dependa de la versión, verificar si hay conexión a Internet
        if (connectionCheck.isConnected() && Boolean.parseBoolean(getPopupEnabled()) && googleCode > appVersionCode) {
            // Si hay conexión a Internet y popupEnabled está en true, crear y mostrar el cuadro de diálogo
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            LayoutInflater inflater = LayoutInflater.from(this);
            View dialogView = inflater.inflate(R.layout.popup_dialog, null);
            builder.setView(dialogView);

            // Configurar datos en el cuadro de diálogo
            EditText editDescription = dialogView.findViewById(R.id.text_description);

            editDescription.setText(getDescription());

            // Botones del cuadro de diálogo
            TextView btnUpdate = dialogView.findViewById(R.id.btn_update);

            // Crear el AlertDialog a partir de la configuración anterior
            AlertDialog alertDialog = builder.create();
            alertDialog.setCancelable(false);

            Window window = alertDialog.getWindow();
            if (window != null) {
                window.getAttributes().windowAnimations = R.style.DialogAnimationTheme;
            }

            // Scales the update button from 0 to 0.89 over 50 ms after a 125 ms delay.
            ViewAnimator
                    .animate(btnUpdate)
                    .scale(0,0.89f)
                    .duration(50)
                    .startDelay(125);
            if (!isFinishing()) {
                alertDialog.show();
            }

            //clic para actualizar
            btnUpdate.setOnClickListener(this::openLink);
        }
    }

    /**
     * From Q on, both fragments get the stored tree URI string as folder and file name; the string
     * is empty if nothing is saved yet. Earlier versions get file-system paths under the external
     * storage root. Any exception is only logged, which can leave the fragments without a path.
     */
    public void initStatusDirectories() {
        imagesFragment = new PicturesFragment();
        videosFragment = new PicturesFragment();
        imagesFragment.setActivity(this);
        videosFragment.setActivity(this);
        imagesFragment.setMediaType(StatusAdapter.MediaType.IMAGE);
        videosFragment.setMediaType(StatusAdapter.MediaType.VIDEO);

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                SharedPreferences preferences = getSharedPreferences("StatusSaverAppEs", MODE_PRIVATE);
                String statusesDirectory = preferences.getString("STATUSES_DIRECTORY", "");
                imagesFragment.setFolderPath(statusesDirectory);
                videosFragment.setFolderPath(statusesDirectory);
                imagesFragment.setFileName(statusesDirectory);
                videosFragment.setFileName(statusesDirectory);
            } else {
                imagesFragment.setFolderPath(AppDialogs.externalStoragePath + "/WhatsApp/Media/.Statuses");
                videosFragment.setFolderPath(AppDialogs.externalStoragePath + "/WhatsApp/Media/.Statuses");
                storagePath = AppDialogs.getStoragePath(this, true);
                imagesFragment.setFileName(storagePath +"/WhatsApp/Media/.Statuses");
                videosFragment.setFileName(storagePath +"/WhatsApp/Media/.Statuses");
            }
        } catch (Exception exception) {
            if(AppDialogs.loggingEnabled) {Log.d(AppDialogs.logTag, exception.toString());}
        }
    }

    /**
     * Online, with ads enabled and type admob, a banner loads into adView. When offline or with
     * ads disabled, a fallback banner is loaded instead.
     */
    private void showAds() {
        if (connectionCheck.isConnected() && Boolean.parseBoolean(getAdsEnabled())) {
            if (getAdsType().equals("admob")) {
                try {
                    AdManager.getInstance().loadBanner(this, binding.adView);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            } else if (getAdsType().equals("facebook")) {
                try {
                    if (AppDialogs.loggingEnabled) {Log.i("", "NothingToDo");}
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        } else {
            AdManager.getInstance().loadFallbackBanner(binding.adView);
        }
    }

    /**
     * Only the visible tab is resumed. Images come first and videos second, matching the tab
     * order.
     */
    private void setupViewPager(@NonNull ViewPager viewPager) {
        pagerAdapter = new StatusPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        pagerAdapter.addFragment(imagesFragment, getString(R.string.pictures));
        pagerAdapter.addFragment(videosFragment, getString(R.string.videos));
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.menu_rate) {
            AppDialogs.showRateDialog(instance, true);
            return true;

        } else if (id == R.id.menu_share) {
            if (Boolean.parseBoolean(getAdsEnabled())) {
                if (getAdsType().equals("admob")) {
                    // Cargar y mostrar el intersticial de administrador
                    AdManager.getInstance().showInterstitial(new FullScreenContentCallback() {

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            shareApp();
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            shareApp();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                        }
                    }, this);
                }
            } else {
                shareApp();
            }
            return true;

        } else if (id == R.id.menu_settings) {
            if (Boolean.parseBoolean(getAdsEnabled())) {
                if (getAdsType().equals("admob")) {
                    // Cargar y mostrar el intersticial de administrador
                    AdManager.getInstance().showInterstitial(new FullScreenContentCallback() {
                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            openSettings();
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            openSettings();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                        }
                    }, this);
                }
            } else {
                openSettings();
            }

        }

        return super.onOptionsItemSelected(item);
    }

    void openSettings() {
        startActivity(new Intent(this, SettingsActivity.class));
    }

    /**
     * Shares a store link built from this package name through a chooser.
     * FLAG_ACTIVITY_NEW_DOCUMENT lets the share open as a separate entry in recents.
     */
    void shareApp() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.sharesubject));
        intent.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=" + getPackageName());
        startActivity(Intent.createChooser(intent, getString(R.string.sharechooser)));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Compared first, so a newer instance already stored by its own onCreate or onResume is
        // kept.
        if (instance == this) instance = null;
        AdManager.getInstance().destroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause and resume are forwarded to AdManager so ad work follows this activity's
        // lifecycle.
        AdManager.getInstance().pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set again so the field points at whichever instance is in the foreground.
        instance = this;
        AdManager.getInstance().resume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            // Solo mostrar el anuncio si no se regresó del selector de directorio y no es el Splash screen
            if (!returnedFromPicker && !comeFromSplash && appOpenAdManager != null) {
                appOpenAdManager.showIfAvailable();
            }
        }catch (Exception ignored){
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clearing both flags lets the next return from the background, which passes through
        // onStart, show the app-open ad.
        returnedFromPicker = false; // Resetear banderas al salir del estado
        comeFromSplash = false;
    }


}
