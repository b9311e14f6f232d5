/*
 * Banner placements a caller passes to SDK.adRequestBanner.
 */
package com.evnetia.star.ads;

public enum AdBannerType {
	LEFT_BOTTOM, LEFT_TOP, RIGHT_BOTTOM, RIGHT_TOP, CENTER_TOP, CENTER_BOTTOM
}
