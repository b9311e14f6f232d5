// Stand-in for ironSource MobileCore's ad unit listener (com.ironsource.mobilcore.AdUnitEventListener);
// the project subclasses it with an empty body, so it has no abstract method.
package com.ironsource.mobilcore;

public abstract class AdUnitEventListener {
}
