package com.app.statussaverforwhatsapp.activities;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.app.statussaverforwhatsapp.R;

import databinding.ActivityAboutBinding;

/**
 * Shows the app's name and its version name.
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityAboutBinding binding = ActivityAboutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.aboutName.setText(R.string.app_name);
        try {
            binding.aboutVersion.setText(
                    getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always installed, so this does not happen.
        }
    }
}
