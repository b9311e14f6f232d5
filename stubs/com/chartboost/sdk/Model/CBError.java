// Stand-in for Chartboost's errors (com.chartboost.sdk.Model.CBError).
package com.chartboost.sdk.Model;

public final class CBError {
	public enum CBImpressionError {
	}

	private CBError() {
	}
}
