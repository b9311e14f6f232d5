// Stand-in for ironSource MobileCore's install tracker (com.ironsource.mobilcore.InstallationTracker);
// the SDK only probes that the class exists (unnamed.AdHelper.isAdNetworkEnabled).
package com.ironsource.mobilcore;

public class InstallationTracker {
}
