// Stand-in for Firebase Remote Config. The server is a local properties file named by the system
// property remoteconfig.file; each fetch re-reads it and makes its values the active ones.
package com.google.firebase.remoteconfig;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import config.FetchConfig;
import tasks.RemoteConfigResult;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private final Map<String, String> defaults = new HashMap<>();
    private final Map<String, String> active = new HashMap<>();
    private FetchConfig settings;

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    /** Sets the defaults (setDefaultsAsync). */
    public void u(Map<String, Object> newDefaults) {
        defaults.clear();
        for (Map.Entry<String, Object> entry : newDefaults.entrySet()) {
            defaults.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
    }

    /** Keeps the settings (setConfigSettingsAsync). */
    public void t(FetchConfig settings) {
        this.settings = settings;
    }

    /** Fetches and activates the file's values; without a readable file the task fails and nothing changes. */
    public RemoteConfigResult<Boolean> i() {
        String path = System.getProperty("remoteconfig.file");
        if (path == null) {
            return new RemoteConfigResult<>(false);
        }
        Properties values = new Properties();
        try (Reader reader = new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8)) {
            values.load(reader);
        } catch (IOException e) {
            return new RemoteConfigResult<>(false);
        }
        active.clear();
        for (String key : values.stringPropertyNames()) {
            active.put(key, values.getProperty(key));
        }
        return new RemoteConfigResult<>(true);
    }

    /** The active value, else the default, else "". */
    public String getString(String key) {
        if (active.containsKey(key)) {
            return active.get(key);
        }
        return defaults.containsKey(key) ? defaults.get(key) : "";
    }
}
