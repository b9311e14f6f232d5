package app.exit.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.qq.e.ads.AdRequest;
import com.qq.e.ads.AdSize;
import com.qq.e.ads.AdView;

import unnamed.AdFlags;
import unnamed.AdListener;
import unnamed.AdObject;
import unnamed.ErrorInfo;

/**
 * Tencent GDT ("mq") banner (ad_ids mq_appid, mq) of the banner rotation.
 */
public class MqBanner extends RelativeLayout implements AdObject {
	private AdView adView;
	private AdListener listener;
	private boolean ready = false;

	public MqBanner(Activity activity) {
		super(activity);
		adView = new AdView(activity, AdSize.BANNER, AdFlags.tencentAppId, AdFlags.mqBannerId);
		adView.setAdListener(new com.qq.e.ads.AdListener() {
			@Override
			public void onAdReceive() {
				ready = true;
				if (listener != null) {
					listener.onReceiveAd(MqBanner.this);
				}
			}

			@Override
			public void onFail() {
				fail();
			}
		});
		float density = getResources().getDisplayMetrics().density;
		addView(adView, new LayoutParams((int) (320 * density), (int) (50 * density)));
	}

	private void fail() {
		ready = false;
		if (listener != null) {
			listener.onFailedToReceiveAd(this, new ErrorInfo("GDT banner failed", 0));
		}
	}

	public void setListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		if (TextUtils.isEmpty(AdFlags.tencentAppId) || TextUtils.isEmpty(AdFlags.mqBannerId)) {
			fail();
		} else {
			adView.fetchAd(new AdRequest());
		}
	}

	public boolean isReady() {
		return ready;
	}

	public void destroy() {
		ready = false;
		adView.destroy();
	}
}
