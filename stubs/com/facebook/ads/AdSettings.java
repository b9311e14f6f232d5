// Stand-in for Facebook Audience Network's settings (com.facebook.ads.AdSettings); the SDK only probes
// that the class exists (unnamed.AdHelper.isAdNetworkEnabled).
package com.facebook.ads;

public class AdSettings {
}
