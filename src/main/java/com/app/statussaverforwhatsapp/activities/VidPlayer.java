/*
 * Plays a list of status videos from the launching intent as one ExoPlayer playlist, starting
 * paused at a chosen index, and lets the user share or save whichever item is current. onCreate
 * reads the "list" of paths, the start "position" and the ad settings from the extras. It requests
 * audio focus if music is playing, colors the time bar, builds one media source per path and
 * attaches the player to the view. Each path becomes a URI according to API level, and the share
 * handler repeats the same split. The player's window index maps back to videoPaths through
 * getVideoPath, so the list order must match the playlist order.
 */
package com.app.statussaverforwhatsapp.activities;

import android.content.Context;
import android.content.Intent;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.app.statussaverforwhatsapp.R;
import com.app.statussaverforwhatsapp.adaptador.StatusAdapter.MediaType;
import com.app.statussaverforwhatsapp.util.ConexionCheck;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import ads.AdManager;

import databinding.VidPlayerBinding;

import app.dialogs.AppDialogs;

import java.io.File;
import java.util.ArrayList;

import app.status.StatusPresenter.MediaSaver;

public class VidPlayer extends AppCompatActivity implements View.OnClickListener {
    private final String tag = VidPlayer.class.getSimpleName();
    VidPlayerBinding binding;
    /**
     * Replaced in onCreate by the intent extra, which is null when the extra is absent; the source
     * loop guards that case.
     */
    private ArrayList<String> videoPaths = new ArrayList<>();
    /**
     * Writes a File to storage on pre-Q devices, and is also used when sharing fails.
     */
    private MediaSaver fileSaver;

    DefaultTrackSelector trackSelector;
    DefaultLoadControl loadControl;
    DefaultRenderersFactory renderersFactory;
    private SimpleExoPlayer player;
    /**
     * Playlist index to start from; it stays 0 when the extras are null or lack "position".
     */
    int position;
    Bundle extras;

    // Audio Focus
    private AudioManager audioManager;

    // Other
    private static boolean backPressed;
    /**
     * Sets result code 113 with an empty intent only after a back press. It is called before
     * super.onBackPressed so the result is in place before the activity finishes.
     */
    private void setResultIfBackPressed() 
    {
        if (backPressed) {
            Intent intent = new Intent();
            setResult(113, intent);
        }
    }

    private MediaSource buildMediaSource(Uri uri) 
    {
        // A progressive (single-file) source; the data source factory picks the reader by URI
        // scheme and sends a user agent built from the app name.
        return new ProgressiveMediaSource.Factory(new DefaultDataSourceFactory(this, Util.getUserAgent(this, getString(R.string.app_name)))).createMediaSource(MediaItem.fromUri(uri));
    }

    // Consent & Ads (EEA)
    ConexionCheck connectionCheck;
    /**
     * Both are strings from the extras; adsEnabled goes through Boolean.parseBoolean, so any value
     * other than a case-insensitive "true" counts as disabled.
     */
    String adsType, adsEnabled;

    // Ads
    void loadAds() 
    {
        // A banner loads only when the device is connected and ads are enabled; otherwise the
        // container's banner is hidden.
        if (connectionCheck.isConnected() && Boolean.parseBoolean(adsEnabled)) 
        {
            if (adsType.equals("admob")) 
            {
                try {
                    // Exceptions from the ad load are swallowed, so an ad failure does not stop
                    // the player screen.
                    AdManager.getInstance().loadBanner(this, binding.adContainer, 1);
                } catch (Exception ignored) {

                }
            } 
            else 
            {
                if (adsType.equals("facebook")) {

                }
            }
        } 
        else 
        {
            AdManager.getInstance().hideBanner(binding.adContainer);
        }
    }

    /**
     * Maps a player window index to the path at the same position; an index outside the list
     * throws IndexOutOfBoundsException, which the click handlers catch.
     */
    synchronized String getVideoPath(int vidorder) 
    {
        return videoPaths.get(vidorder);
    }

    @Override
    public void onBackPressed() 
    {
        backPressed = true;
        setResultIfBackPressed();
        super.onBackPressed();
    }
    
    @Override
    public void onClick(@NonNull View view) 
    {
        int id = view.getId();
        if (id == R.id.buttonShare) 
        {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                {
                    // From Q the stored path is parsed directly as a URI, and an empty path shares
                    // nothing. The read-grant flag lets the receiving app open the content URI.
                    String path = getVideoPath(player.getCurrentWindowIndex());
                    if (!TextUtils.isEmpty(path)) {

                        Intent singleIntent = new Intent();
                        singleIntent.setAction(Intent.ACTION_SEND); // - Send
                        singleIntent.setType("video/*"); // File type
                        Uri uri =  Uri.parse(path);
                        singleIntent.putExtra(Intent.EXTRA_STREAM, uri); // - Uri
                        singleIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // - Flag Grant
                        startActivity(Intent.createChooser(singleIntent, getString(R.string.share)));
                    }

                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                {
                    String path = getVideoPath(player.getCurrentWindowIndex());
                    File video = new File(path);
                    // The authority must match the provider declared for the app; a file outside
                    // the provider's configured paths throws IllegalArgumentException, which leads
                    // to the save fallback below.
                    Uri uri = FileProvider.getUriForFile(this, "com.app.statussaverforwhatsapp.provider", video);
                    System.out.println("getSingleVid: " + uri);
                    Intent singleIntent = new Intent();
                    singleIntent.setAction(Intent.ACTION_SEND); // - Send
                    singleIntent.setType("video/*"); // File type
                    singleIntent.putExtra(Intent.EXTRA_STREAM, uri); //  - Uri
                    singleIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); //  - Flag Grant
                    startActivity(Intent.createChooser(singleIntent, getString(R.string.share)));

                } else {

                    String path = getVideoPath(player.getCurrentWindowIndex());
                    String uriStr = "file://" + new File(path).getAbsolutePath();
                    System.out.println("getSingleVid: " + uriStr);
                    Uri uri = Uri.parse(uriStr);
                    Intent singleIntent = new Intent();
                    singleIntent.setAction(Intent.ACTION_SEND); // -Send
                    singleIntent.setType("video/*"); // File type
                    singleIntent.putExtra(Intent.EXTRA_STREAM, uri); //  - Uri
                    startActivity(Intent.createChooser(singleIntent, getString(R.string.share)));

                }
            } catch (Exception e) 
            {
                Log.d(tag, e.toString());
                // On any share failure the current video is saved instead, and a snackbar reports
                // success or failure.
                try {
                    // Exception -> Save video
                    boolean saved = fileSaver.saveVideo(new File(getVideoPath(player.getCurrentWindowIndex())));
                    AppDialogs.showSnackbar(VidPlayer.this, binding.coordinator,
                            saved ? R.string.videosaved : R.string.error_save_file);
                } catch (Exception e1) 
                {
                    Log.d(tag, e1.toString());
                }
            }

        }
        else if (id == R.id.buttonSave) {
            // Save video; from Q the path is a content URI string, copied into MediaStore
            try {
                // From Q the path string is copied into MediaStore; earlier versions save the File
                // through fileSaver. Either result selects the snackbar text.
                String path = getVideoPath(player.getCurrentWindowIndex());
                boolean saved = true;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                    saved = MediaSaver.copyToMediaStore(this, path, MediaType.VIDEO);
                else
                    saved = fileSaver.saveVideo(new File(path));
                AppDialogs.showSnackbar(VidPlayer.this, binding.coordinator,
                        saved ? R.string.videosaved : R.string.error_save_file);
            } catch (Exception e) {
                Log.d(tag, e.toString());
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        binding = VidPlayerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        fileSaver = new MediaSaver(VidPlayer.this);

        // Intent
        Intent intent = getIntent();
        videoPaths = intent.getStringArrayListExtra("list");

        // Bundle
        extras = intent.getExtras();
        if (extras != null) {
            // getInt returns 0 when the key is missing, so the first video plays.
            position = extras.getInt("position");
            // adsType, adsEnabled
            adsType = extras.getString("tipoads", "admob");
            adsEnabled = extras.getString("habilitado", "true");
        }
        // Reset on each creation, so an earlier back press does not change this instance's result.
        backPressed = false;


        // AudioFocus
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Focus is requested with AUDIOFOCUS_GAIN only while other audio is playing. API 26+ needs
        // an AudioFocusRequest; older versions use the stream-based call with no listener.
        if (audioManager != null) 
        {
            if (audioManager.isMusicActive()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    AudioFocusRequest audioFocusRequestBuilder = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN).build();
                    audioManager.requestAudioFocus(audioFocusRequestBuilder);
                } else {
                    audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                }
            }
        }

        // Theme
        DefaultTimeBar exoplayerProgress = findViewById(R.id.exo_progress);
        exoplayerProgress.setScrubberColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
        exoplayerProgress.setPlayedColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimaryDark));
        exoplayerProgress.setUnplayedColor(ContextCompat.getColor(VidPlayer.this, R.color.colorPrimaryDark));
        exoplayerProgress.setBufferedColor(ContextCompat.getColor(VidPlayer.this, R.color.white));

        AdaptiveTrackSelection.Factory selectionFactory = new AdaptiveTrackSelection.Factory();
        renderersFactory = new DefaultRenderersFactory(this);
        trackSelector = new DefaultTrackSelector(this, selectionFactory);
        loadControl = new DefaultLoadControl();
        ConcatenatingMediaSource concatenatingMediaSource = new ConcatenatingMediaSource();



        // Build sources
        for (int i = 0; i < (videoPaths != null ? videoPaths.size() : 0); i++) 
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) 
            {
                // From Q each entry is parsed as a URI, from N it is wrapped through the
                // FileProvider, and earlier it is turned into a file URI.
                concatenatingMediaSource.addMediaSource(buildMediaSource(Uri.parse(videoPaths.get(i))));
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) 
            {
                File video = new File(videoPaths.get(i));
                Uri uri = FileProvider.getUriForFile(this, "com.app.statussaverforwhatsapp.provider", video);
                concatenatingMediaSource.addMediaSource(buildMediaSource(uri));
            } else 
            {
                concatenatingMediaSource.addMediaSource(buildMediaSource(Uri.fromFile(new File(videoPaths.get(i)))));
            }
        }

        // Build player, starting at the selected video with no start time set

        player = new SimpleExoPlayer.Builder(this, renderersFactory).setTrackSelector(trackSelector).setLoadControl(loadControl).build();
        // The seek is applied before the source is set, and setMediaSource with resetPosition
        // false keeps that window. For example, position 2 with three paths starts the third video
        // at its beginning.
        player.seekTo(position, C.TIME_UNSET);
        player.setMediaSource(concatenatingMediaSource, false);
        player.prepare();
        // The player is prepared but stays paused until the user presses play.
        player.setPlayWhenReady(false);

        binding.playerView.setPlayer(player);
        binding.playerView.setKeepScreenOn(true);
        binding.playerView.requestFocus();

        // ConsentCheck
        connectionCheck = new ConexionCheck(this);

        // Ads
        loadAds();
    }



    // Lifecycle
    @Override
    protected void onDestroy()
    {
        if (player != null) 
        {
            // The player is released before the activity is torn down, so decoders and buffers are
            // freed.
            player.release();
        }
        super.onDestroy();

        AdManager.getInstance().destroy();
    }

    @Override
    protected void onPause()
    {
        if (player != null) 
        {
            // Playback is paused, not released, so resuming continues from the same point.
            player.setPlayWhenReady(false);
        }
        super.onPause();

        AdManager.getInstance().pause();

        // Abandon AudioFocus
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) 
        {
            // Focus is abandoned on every pause, whether or not onCreate requested it.
            AudioFocusRequest audioFocusRequestBuilder = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN).build();
            audioManager.abandonAudioFocusRequest(audioFocusRequestBuilder);
        } 
        else 
        {
            audioManager.abandonAudioFocus(null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        AdManager.getInstance().resume();
    }
}
