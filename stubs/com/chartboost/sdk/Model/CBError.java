// Stand-in for Chartboost's errors (com.chartboost.sdk.Model.CBError).
package com.chartboost.sdk.Model;

public final class CBError {
	public enum CBImpressionError {
		INTERNAL, NO_AD_FOUND, NETWORK_FAILURE
	}

	private CBError() {
	}
}
