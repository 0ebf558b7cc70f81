// Stand-in for Firebase Remote Config's settings (FirebaseRemoteConfigSettings).
package config;

public class FetchConfig {
    private final long fetchIntervalSeconds;

    private FetchConfig(long fetchIntervalSeconds) {
        this.fetchIntervalSeconds = fetchIntervalSeconds;
    }

    /** Builds the settings. */
    public static class Builder {
        private long fetchIntervalSeconds;

        public Builder setFetchIntervalSeconds(long seconds) {
            this.fetchIntervalSeconds = seconds;
            return this;
        }

        public FetchConfig build() {
            return new FetchConfig(fetchIntervalSeconds);
        }
    }
}
