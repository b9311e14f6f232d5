/*
 * Process-wide holder for the VunglePub singleton. It initializes the SDK only when
 * AdFlags.vungleAppId is non-empty, and plays an ad only when initialized and the SDK reports one
 * playable.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.vungle.publisher.VunglePub;

public final class VungleAdManager {
	private static VungleAdManager instance = null;

	
	private Activity activity = null;
	private boolean initialized = false;
	

	/**
	 * Created lazily on the first call, without synchronization.
	 */
	public static VungleAdManager getInstance() {
		if (instance == null) {
          instance = new VungleAdManager();
		}
		
		return instance;
	}
	
	public void init(Activity activity) {
		this.activity = activity;
		Logger.log("Vungle", "Vungle.id"+AdFlags.vungleAppId);
		if (!TextUtils.isEmpty(AdFlags.vungleAppId)) {
			VunglePub.getInstance().init(
					this.activity,
					AdFlags.vungleAppId);
			// Stays false for an empty id, which makes isReady return false and showAd do nothing.
			this.initialized = true;
		}		
	}
	
	/**
	 * Forwards to the SDK whether or not init succeeded.
	 */
	public void onResume() {
		final VunglePub vunglePub = VunglePub.getInstance();

		vunglePub.onResume();
	}
	
	public void showAd() {
		boolean cache = isReady();
		Logger.log("Vungle", "Vungle cache result:"+cache);
        if (cache) {
        	final VunglePub vunglePub = VunglePub.getInstance();
        	vunglePub.playAd();
		}
	}
	
	public boolean isReady() {
		return (this.initialized && VunglePub.getInstance().isAdPlayable());
	}
}
