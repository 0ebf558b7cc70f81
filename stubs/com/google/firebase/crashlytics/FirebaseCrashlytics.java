// Stand-in for Firebase Crashlytics: reports go to standard error instead of a server.
package com.google.firebase.crashlytics;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setCustomKey(String key, String value) {
        System.err.println("Crashlytics key " + key + ": " + value);
    }

    public void recordException(Throwable throwable) {
        System.err.println("Crashlytics exception: " + throwable);
    }

    public void log(String message) {
        System.err.println("Crashlytics log: " + message);
    }
}
