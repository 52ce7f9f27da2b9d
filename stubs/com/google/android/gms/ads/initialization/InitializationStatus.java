// Stand-in for the Google Mobile Ads SDK's initialisation status (an ad service, not rebuilt).
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
