// Stand-in for the ad library's start-up hook: there is nothing to start.
package common;

import android.content.Context;

public class Startup {

    public static void init(Context context) {
    }
}
