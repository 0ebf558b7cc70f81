/*
 * Plays one video, given as the "videoUrl" string extra, in a VideoView with a MediaController. It
 * shows a banner when the device is connected and lets the user share the video from the toolbar
 * menu. onCreate sets up analytics, the toolbar and ads, then setupVideoView parses the string
 * into videoUri and registers listeners. When the video is prepared it starts and the controls
 * stay visible; on completion the controls hide, and errors are logged. The ad view is paused,
 * resumed and destroyed along with the activity.
 */
package com.app.statussaverforwhatsapp.activities;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.MediaController;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.app.statussaverforwhatsapp.R;
import com.app.statussaverforwhatsapp.util.ConexionCheck;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;

import databinding.VideoPlayerActivityBinding;

import app.dialogs.AppDialogs;

public class VideoPlayerActivity extends AppCompatActivity {
    VideoPlayerActivityBinding binding;
    Uri videoUri;
    String videoUrl;
    ConexionCheck connectionCheck;
    AdView adView;
    MediaController mediaController;
    public FirebaseAnalytics analytics; // Firebase Analytics
    /**
     * Bundle key under which the exception message is logged when parsing the URL throws.
     */
    String nullUriEventName = "VideoUri Nulo";




    // Handlers
    private void onVideoPrepared(MediaPlayer mp) 
    {
        binding.videoView.requestFocus();
        binding.videoView.start();
        // show(0) keeps the controls visible with no timeout until onVideoCompletion hides them.
        mediaController.show(0);
    }

    private static boolean onVideoError(MediaPlayer mp, int what, int extra) 
    {
        Log.wtf("Video error", "what:" + what + " extra:" + extra);
        // Returning false leaves error reporting to VideoView's own default handling.
        return false;
    }

    private void onVideoCompletion(MediaPlayer mp) 
    {
        mediaController.hide();
    }
    private void setupVideoView() 
    {
        try {
            // When the extra is absent, videoUri stays null.
            if (videoUrl != null) 
            {
                videoUri = Uri.parse(videoUrl);
            }
        } catch (NullPointerException exe) 
        {
            // Sends a "VideoPlayerNulo" analytics event carrying the exception message.
            if (nullUriEventName != null) 
            {
                Bundle bundle = new Bundle();
                bundle.putString(nullUriEventName, exe.getMessage());
                analytics.logEvent("VideoPlayerNulo", bundle);
            }
        }

        // The controller is anchored to the video view before being attached, so it positions
        // itself over the video.
        mediaController.setAnchorView(binding.videoView);
        binding.videoView.setMediaController(mediaController);
        binding.videoView.setVideoURI(videoUri);

        binding.videoView.setOnPreparedListener(this::onVideoPrepared);
        binding.videoView.setOnErrorListener(VideoPlayerActivity::onVideoError);
        binding.videoView.setOnCompletionListener(this::onVideoCompletion);
    }



    // Lifecycle
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        binding = VideoPlayerActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Init
        analytics = FirebaseAnalytics.getInstance(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.navigation_clear);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);

        // Intent + Urls
        Intent intent = getIntent();
        videoUrl = intent.getStringExtra("videoUrl");

        connectionCheck = new ConexionCheck(this);

        // Ads
        if (connectionCheck.isConnected()) {
            // The ad view is created only when connected, so adView stays null offline and the
            // lifecycle methods check for that.
            adView = new AdView(this);
            AppDialogs.loadBannerAd(this, binding.adContainer, adView);

        } else {
            binding.adContainer.removeView(adView);
        }
        // Created before setupVideoView, which anchors and attaches it.
        mediaController = new MediaController(this);

        setupVideoView();
    }

    // Menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_vid, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.menu_share) {
            if (videoUrl != null) {
                // Parses videoUrl again so the share stream matches the current extra; no
                // read-grant flag is added.
                videoUri = Uri.parse(videoUrl);
            }
            Log.i("vidUrl Activity ", String.valueOf(videoUri));
            Intent shareIntent = new Intent();
            shareIntent.setType("video/*");
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
            startActivity(Intent.createChooser(shareIntent,getString(R.string.share)));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.removeAllViews();
            adView.destroy();
        }
    }
}
