// Stand-in for InMobi's banner listener (com.inmobi.monetization.IMBannerListener).
package com.inmobi.monetization;

public interface IMBannerListener {
	void onBannerRequestSucceeded(IMBanner banner);

	void onBannerRequestFailed(IMBanner banner, IMErrorCode errorCode);
}
