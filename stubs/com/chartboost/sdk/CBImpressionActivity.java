// Stand-in for Chartboost's ad activity (com.chartboost.sdk.CBImpressionActivity); the SDK only probes
// that the class exists (unnamed.AdHelper.isAdNetworkEnabled).
package com.chartboost.sdk;

import android.app.Activity;

public class CBImpressionActivity extends Activity {
}
