/*
 * Shows the statuses of one source chosen by the "estado" extra, in two tabs built from two
 * PicturesFragment instances that share the same folder settings and differ only in media type.
 * onCreate derives two folder paths from the type, passes them to the fragments, then puts the
 * fragments into the pager and ties the tabs to it. From Q both paths are replaced by the value
 * saved in preferences under the type key. A static reference to the activity is set in onCreate
 * and onResume and is cleared on destroy only while it still points to this instance.
 */
package com.app.statussaverforwhatsapp.activities;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.statussaverforwhatsapp.R;
import com.app.statussaverforwhatsapp.adaptador.StatusAdapter;
import com.app.statussaverforwhatsapp.util.ConexionCheck;

import ads.AdManager;

import databinding.ActivityMoreStatusBinding;

import app.dialogs.AppDialogs;

import adapter.StatusPagerAdapter;

import app.media.PicturesFragment;

public class MoreStatus extends AppCompatActivity {

    /**
     * Lets other code reach the running screen; it is null before the first onCreate and after
     * that instance is destroyed.
     */
    @SuppressLint("StaticFieldLeak")
    private static MoreStatus instance;

    // We need two fragments one for images
    // and the other for videos
    private PicturesFragment picturesFragment, videosFragment;

    /**
     * More status path by using a
     * key var for different apps.
     */
    private String StatusPath, MoreStatusPath, type;

    StatusPagerAdapter pagerAdapter;
    private String adsType, adsEnabled;
    ActivityMoreStatusBinding binding;
    ConexionCheck connectionCheck;

    public static MoreStatus getInstance() {
        return instance;
    }

    /**
     * The first argument becomes the folder path and the second the file name of both fragments,
     * so the two tabs read the same location.
     */
    private void setupFragments(String path, String morePath) {

        picturesFragment = new PicturesFragment();
        videosFragment = new PicturesFragment();

        // Set first fragment
        picturesFragment.setActivity(this);
        picturesFragment.setSourceName(MoreStatus.class.getSimpleName());
        picturesFragment.setFolderPath(path);
        picturesFragment.setFileName(morePath);
        picturesFragment.setMediaType(StatusAdapter.MediaType.IMAGE);

        // Set second fragment
        videosFragment.setActivity(this);
        videosFragment.setSourceName(MoreStatus.class.getSimpleName());
        videosFragment.setFolderPath(path);
        videosFragment.setFileName(morePath);
        videosFragment.setMediaType(StatusAdapter.MediaType.VIDEO);
    }

    /**
     * Setup viewpager for tab navigation
     * as a function by doing fragments.
     */
    private void setupViewPager(@NonNull ViewPager viewPager) {
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible tab reaches RESUMED; the
        // order of the addFragment calls sets the tab order, pictures first and videos second.
        pagerAdapter = new StatusPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        pagerAdapter.addFragment(picturesFragment, getString(R.string.pictures));
        pagerAdapter.addFragment(videosFragment, getString(R.string.videos));
        viewPager.setAdapter(pagerAdapter);
    }

    // Loads the banner ad when online and ads are enabled
    void loadAds() {
        // Missing extras leave adsEnabled null, and parseBoolean returns false, so the banner is
        // hidden and adsType is never read.
        if (connectionCheck.isConnected() && Boolean.parseBoolean(adsEnabled)) {

            // adsType defaults to "facebook", so a banner loads only when the caller passes
            // "admob".
            if (adsType.equals("admob")) {

                try {
                    AdManager.getInstance().loadBanner(this, binding.adContainer);
                } catch (Exception ignored) {
                }
            }
        } else {
            AdManager.getInstance().hideBanner(binding.adContainer);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    // On create method of the activity
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        binding = ActivityMoreStatusBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbar);
        connectionCheck = new ConexionCheck(this);

        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayShowHomeEnabled(true);

        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Bundle extras = getIntent().getExtras();
        // This path and AppDialogs.externalStoragePath are both built before the switch, giving
        // one prefix for each of the two paths.
        String externalPath = AppDialogs.getStoragePath(this, true);
        if (extras != null) {
            type = extras.getString("estado");
            adsType = extras.getString("tipoads", "facebook");
            adsEnabled = extras.getString("habilitado", "true");
        }

        // A missing or unknown type leaves both paths null; below Q the fragments then get null
        // locations.
        if (type != null) {
            switch (type) {
                case "Wbuss":
                    getSupportActionBar().setTitle(getString(R.string.wb_name));
                    // For "Wbuss" both paths end in the same "/Media/.Statuses" suffix and differ
                    // only in their storage prefix.
                    MoreStatusPath = AppDialogs.externalStoragePath + "/WhatsApp Business/Media/.Statuses";
                    StatusPath = externalPath + "/WhatsApp Business/Media/.Statuses";
                    break;

                case "GBwass":
                    getSupportActionBar().setTitle(getString(R.string.gb_name));
                    MoreStatusPath = AppDialogs.externalStoragePath + "/GBWhatsApp/Media/.Statuses";
                    StatusPath = externalPath + "/GBWhatsApp/Media/.Statuses";
                    break;
                case "Wplus":
                    getSupportActionBar().setTitle(getString(R.string.wplus_name));
                    MoreStatusPath = AppDialogs.externalStoragePath + "/WhatsApp Plus/Media/.Statuses";
                    StatusPath = externalPath + "/WhatsApp Plus/Media/.Statuses";
                    break;
                case "pso":
                    getSupportActionBar().setTitle(getString(R.string.pso));
                    MoreStatusPath = AppDialogs.externalStoragePath + "/parallel_intl/0/WhatsApp/Media/.Statuses";
                    StatusPath = externalPath + "/parallel_intl/0/WhatsApp/Media/.Statuses";
                    break;
                case "psLite":
                    getSupportActionBar().setTitle(getString(R.string.psLite));
                    MoreStatusPath = AppDialogs.externalStoragePath + "/parallel_lite/0/WhatsApp/Media/.Statuses";
                    StatusPath = externalPath + "/parallel_lite/0/WhatsApp/Media/.Statuses";
                    break;
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Both paths get the folder URI saved under this type, or an empty string if none was
            // saved.
            MoreStatusPath = StatusPath = getSharedPreferences("StatusSaverAppEs", MODE_PRIVATE).getString(type, "");
        }

        setupFragments(MoreStatusPath, StatusPath);
        setupViewPager(binding.viewPager);

        // Tab titles come from the strings given to addFragment.
        binding.tabs.setupWithViewPager(binding.viewPager);
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Any scroll ends a selection action mode in either tab, so a selection does not
                // carry over to the other tab.
                if (picturesFragment.actionMode != null)
                    picturesFragment.actionMode.finish();
                if (videosFragment.actionMode != null)
                    videosFragment.actionMode.finish();
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        loadAds();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check stops an older instance's destroy from clearing a newer instance that has
        // already replaced it.
        if (instance == this) instance = null;
        AdManager adManager = AdManager.getInstance();
        adManager.destroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true with no items added leaves the options menu empty.
        return true;
    }

    // Closes the screen on the home button
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home)
            finish();

        // Every item counts as handled, including ones other than home, which do nothing.
        return true;
    }


    @Override
    protected void onPause() {
        super.onPause();
        AdManager adManager = AdManager.getInstance();
        adManager.pause();
    }


    @Override
    protected void onResume() {
        // Set again on resume so that getInstance returns the screen resumed most recently.
        instance = this;
        super.onResume();
        AdManager adManager = AdManager.getInstance();
        adManager.resume();
    }

}
