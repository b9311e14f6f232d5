// Stand-in for Facebook Audience Network's error (com.facebook.ads.AdError).
package com.facebook.ads;

public class AdError {
	public static final int NETWORK_ERROR_CODE = 1000;
	public static final int SERVER_ERROR_CODE = 2000;
	public static final int INTERNAL_ERROR_CODE = 2001;

	private final int code;
	private final String message;

	public AdError(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public int getErrorCode() {
		return code;
	}

	public String getErrorMessage() {
		return message;
	}
}
