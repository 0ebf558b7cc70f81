// Stand-in for the AdMob mediation adapter: only the key that banner requests file their extras
// under.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
