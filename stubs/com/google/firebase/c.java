// Stand-in for Firebase's app start-up (FirebaseApp initialisation): there is no Firebase to start.
package com.google.firebase;

import android.content.Context;

public class c {

    public static void n(Context context) {
    }
}
