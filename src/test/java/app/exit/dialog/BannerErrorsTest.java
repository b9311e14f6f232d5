package app.exit.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.evnetia.star.Sdk;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.AdFlags;
import unnamed.AdListener;
import unnamed.AdObject;
import unnamed.ErrorInfo;

/** The banner views report to their listener: loaded, or an error code when their network has no id. */
@RunWith(RobolectricTestRunner.class)
public class BannerErrorsTest {
	private final List<String> heard = new ArrayList<String>();
	private final AdListener listener = new AdListener() {
		public void onReceiveAd(AdObject ad) {
			heard.add(ad.getClass().getSimpleName());
		}

		public void onFailedToReceiveAd(AdObject ad, ErrorInfo error) {
			heard.add(ad.getClass().getSimpleName() + " " + error.errorCode);
		}

		public void onDismissScreen(AdObject ad) {
		}
	};

	@Test
	public void withoutIdsEachBannerFailsWithItsNetworksCodeAndWithIdsItLoads() {
		Activity a = Sdk.startActivity(null);
		AdFlags.admobBannerId = AdFlags.facebookBannerId = AdFlags.inmobiBannerId = AdFlags.mqBannerId = null;
		AdMobBanner admob = new AdMobBanner(a);
		FacebookBanner facebook = new FacebookBanner(a);
		InMobiBanner inmobi = new InMobiBanner(a);
		MqBanner mq = new MqBanner(a);
		admob.setListener(listener);
		facebook.setListener(listener);
		inmobi.setListener(listener);
		mq.setListener(listener);
		admob.loadAd();
		facebook.loadAd();
		inmobi.loadAd();
		mq.loadAd();
		assertEquals("[AdMobBanner 1, FacebookBanner 1001, InMobiBanner 0, MqBanner 0]", heard.toString());
		assertFalse(admob.isReady());

		heard.clear();
		AdFlags.admobBannerId = "B1";
		admob.loadAd();
		Sdk.idle();
		assertEquals("[AdMobBanner]", heard.toString());
		assertTrue(admob.isReady());
		admob.destroy();
		assertFalse(admob.isReady());
	}
}
