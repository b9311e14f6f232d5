/*
 * Builds and shows a full-screen promotional dialog for a cross-promoted game, choosing one of
 * three layouts in the constructor and reporting the outcome through AdListener. Each builder
 * takes a campaign from GameApplication.currentSplash(), from AdManager.splashAd, or from the
 * imageUrl passed in. It then checks the AdFlags expiry date and the cached image file, and builds
 * views whose taps open the campaign URL through AdHelper. The layout exists before onCreate,
 * which installs it and, when a builder set splashReady, starts a Timer that dismisses the dialog
 * after delaySeconds. That Timer is shared with dismissLater and cleared in onStop, and back-key
 * and close-button handlers choose between immediate and animated, delayed dismissal.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.evnetia.star.GameApplication;
import com.evnetia.star.ads.dialog.listener.OnMoreListener;
import com.umeng.analytics.game.UMGameAgent;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The whole content tree is created in the constructor, so the builders must run before onCreate
 * reads contentLayout.
 */
public final class SplashDialog extends Dialog {

    private Context context;
    private AdListener adListener;
    private OnMoreListener moreListener;
    /**
     * Formats today as a six-digit yyMMdd string so it can be compared as text against
     * AdFlags.expireDate; the instance is static and shared by every dialog.
     */
    private static DateFormat dateFormat = new SimpleDateFormat("yyMMdd");
    /**
     * Root view built by the constructor and handed to setContentView in onCreate.
     */
    private RelativeLayout contentLayout = null;
    /**
     * Inner container holding the framed image and close button. Only buildOverlayLayout and
     * buildFeaturedLayout set it, so onBackPressed treats null as the plain splash layout and
     * dismisses without animation.
     */
    private RelativeLayout animLayout = null;
    /**
     * When non-null, the builders skip the campaign lookup, load this URL's cached image and send
     * taps to fallbackUrl.
     */
    private String imageUrl;
    private String fallbackUrl;
    /**
     * Set only after a builder has found a usable cached image; onCreate starts the auto-dismiss
     * timer only when it is true. buildOverlayLayout never sets it.
     */
    private boolean splashReady = false;
    private SplashAd splash;
    /**
     * Auto-dismiss delay in seconds. The campaign paths of buildSplashLayout and
     * buildFeaturedLayout replace the default of 8 with the campaign's showSeconds.
     */
    private int delaySeconds = 8;
    /**
     * Shared by the auto-dismiss task and dismissLater, so cancelling it in onStop drops both.
     */
    private Timer timer;

    public SplashDialog(Context context, String mode, OnMoreListener moreListener, AdListener adListener, String imageUrl, String fallbackUrl) {
        super(context, ResourceUtils.getStyleId(context, "dialog_splash"));
        this.context = context;
        this.adListener = adListener;
        this.moreListener = moreListener;
        this.imageUrl = imageUrl;
        this.fallbackUrl = fallbackUrl;
        this.splashReady = false;
        // Mode "0" reports failure at once and builds nothing. Mode "1" and any unrecognised value
        // build the full-screen splash, and mode "2" picks a layout by orientation and chance.
        if (mode.equalsIgnoreCase("0")) {
            this.adListener.onFailedToReceiveAd(null, null);
        } else if (mode.equalsIgnoreCase("1")) {
            contentLayout = buildSplashLayout(this.context);
        } else if (mode.equalsIgnoreCase("2")) {
            // In landscape, mode "2" always uses the featured layout. In portrait, a draw below
            // 3000 from RandomUtils.nextRandom(10000) gives the splash layout and every other draw
            // gives the framed overlay.
            if (DisplayUtil.isLandscape()) {
                contentLayout = buildFeaturedLayout(this.context);
            } else {
                if (RandomUtils.nextRandom(10000) < 3000) {
                    contentLayout = buildSplashLayout(this.context);
                } else {
                    contentLayout = buildOverlayLayout(this.context);
                }
            }
        } else {
            contentLayout = buildSplashLayout(this.context);
        }
        // Clears the campaign override after the builder has read it, so the next splash layout
        // falls back to GameApplication.currentSplash() unless AdManager.splashAd is set again.
        AdManager.splashAd = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // contentLayout was created in the constructor, so every view and listener already exists
        // at this point.
        setContentView(contentLayout, params);
        // auto dismiss
        if (splashReady && delaySeconds > 0) {
            final TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    try {
                        // Runs on the Timer's background thread; any exception from dismiss is
                        // swallowed so it cannot end the Timer thread.
                        dismiss();
                    } catch (Exception e) {
                    }
                }
            };
            timer = new Timer();
            timer.schedule(task, delaySeconds * 1000);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancelling here discards any pending auto-dismiss or dismissLater task once the dialog
        // stops. The field is nulled so dismissLater creates a fresh Timer, because a cancelled
        // Timer rejects new tasks.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean res = false;
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                // A back press within 1000 ms plus RandomUtils.nextRandom(2000) ms of
                // AdManager.lastCheckTime is consumed and returns false without reaching the
                // dialog. Otherwise lastCheckTime becomes -1, which makes the elapsed time exceed
                // any window, so later presses also pass until something else resets it. Control
                // then falls through to the default case, since there is no break.
                if (System.currentTimeMillis() - AdManager.lastCheckTime < 1000 + RandomUtils.nextRandom(2000)) {
                    res = false;
                    break;
                } else {
                    AdManager.lastCheckTime = -1L;
                }
            // Every other key, and an allowed back press, goes through the normal Dialog dispatch,
            // which is what leads to onBackPressed.
            default:
                res = super.dispatchKeyEvent(event);
        }
        return res;
    }

    @Override
    public void onBackPressed() {
        // A null animLayout means the splash layout, or a layout whose build failed, is showing;
        // neither has an inner container to animate.
        if (animLayout == null) {
            dismiss();
        } else {
            // On SDK levels up to KITKAT_WATCH the dismissal is delayed 700 ms, and the slide-out
            // animation plays only when the current millisecond count is even. Newer levels
            // dismiss at once.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH) {
                if (System.currentTimeMillis() % 2 == 0) {
                    animLayout.startAnimation(new DismissAnimation());
                }
                dismissLater();
            } else {
                dismiss();
            }
        }
    }

    /**
     * Schedules dismiss 700 ms ahead so DismissAnimation has time to be seen. It reuses the
     * auto-dismiss Timer when one exists, so onStop cancels both together.
     */
    public void dismissLater() {
        final SplashDialog dialog = this;
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                }
            }
        };
        // onStop nulls a cancelled Timer, so this check also creates a new one after a stop.
        if (timer == null)
            timer = new Timer();
        timer.schedule(task, 700);
    }

    /**
     * 广告图片推广主题弹出框
     */
    private RelativeLayout buildSplashLayout(final Context context) {
        // This root is returned empty on every failure path, so the caller always gets a non-null
        // view even after the listener has been told no ad is available.
        RelativeLayout contentLayout = new RelativeLayout(context);
        String imagePath = null;
        try {
            String url = null;
            // Without an explicit imageUrl, the campaign comes from AdManager.splashAd when it is
            // set, otherwise from GameApplication.currentSplash().
            if (imageUrl == null) {
                if (AdManager.splashAd == null) {
                    splash = GameApplication.getInstance().currentSplash();
                } else {
                    splash = AdManager.splashAd;
                }
                if (splash == null || splash.imageUrl == null) {
                    adListener.onFailedToReceiveAd(null, null);
                    return contentLayout;
                }
                String today = dateFormat.format(new Date());
                // The yyMMdd strings are fixed width, so string order matches date order, and any
                // day after a non-empty expireDate compares greater and reports failure. A null or
                // empty expireDate disables the check.
                if (!"".equals(AdFlags.expireDate) && AdFlags.expireDate != null && today.compareTo(AdFlags.expireDate) > 0) {
                    adListener.onFailedToReceiveAd(null, null);
                    return contentLayout;
                }
                if (splash != null && splash.imageUrl != null) {
                    // The cache file is named img- plus the hashCode of the text after the last
                    // slash; a URL ending in /banner.png uses the hash of "banner.png". Only a URL
                    // with no slash after its first character uses the hash of the whole string.
                    // The image must already be in GameApplication.BITMAPCACHE, because nothing is
                    // downloaded here.
                    imagePath = GameApplication.BITMAPCACHE + File.separator + "img-" + splash.imageUrl.hashCode();
                    int index = splash.imageUrl.lastIndexOf('/');
                    if (index > 0) {
                        String fileName = splash.imageUrl.substring(index + 1);
                        imagePath = GameApplication.BITMAPCACHE + File.separator + "img-" + fileName.hashCode();
                    }
                }
                // A missing cache file reports failure instead of showing a blank dialog.
                if (TextUtils.isEmpty(imagePath) || !(new File(imagePath)).exists()) {
                    adListener.onFailedToReceiveAd(null, null);
                    return contentLayout;
                }
                url = splash.url;
            } else {
                // An explicit imageUrl follows the same cache naming rule, and taps go to
                // fallbackUrl instead of a campaign URL.
                imagePath = GameApplication.BITMAPCACHE + File.separator + "img-" + imageUrl.hashCode();
                int index = imageUrl.lastIndexOf('/');
                if (index > 0) {
                    String fileName = imageUrl.substring(index + 1);
                    imagePath = GameApplication.BITMAPCACHE + File.separator + "img-" + fileName.hashCode();
                }
                if (TextUtils.isEmpty(imagePath) || !(new File(imagePath)).exists()) {
                    adListener.onFailedToReceiveAd(null, null);
                    return contentLayout;
                }
                url = fallbackUrl;
            }
            // With an explicit imageUrl, delaySeconds keeps its default of 8 and splashReady still
            // becomes true, so that dialog also auto-dismisses.
            if (imageUrl == null) delaySeconds = splash.showSeconds;
            splashReady = true;
            if (!DisplayUtil.isLandscape()) {
                // In portrait the cached image becomes the full-screen background unchanged.
                contentLayout.setBackgroundDrawable(new BitmapDrawable(BitmapFactory.decodeFile(imagePath)));
            } else {
                // In landscape the bitmap is rotated 90 degrees counter-clockwise so portrait
                // artwork fills the landscape screen; the scale of 1 leaves its size unchanged.
                Bitmap bm = BitmapFactory.decodeFile(imagePath);
                Matrix m = new Matrix();
                m.postScale(1f, 1f);
                m.postRotate(-90f);
                Bitmap adBitmap = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), m, true);
                contentLayout.setBackgroundDrawable(new BitmapDrawable(adBitmap));
            }
            final String launchUrl = url;
            // The whole root is clickable, so a tap anywhere outside the close button logs
            // op_launch0_click and opens the campaign URL.
            contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UMGameAgent.onEvent(context, "op_launch0_click");
                    AdHelper.openUrl(context, launchUrl);
                }
            });

            // The badge is 70 dp square, which is 140 px at a density of 2.0.
            RelativeLayout.LayoutParams corner = new RelativeLayout.LayoutParams((int) (70 * DisplayUtil.getDensity()), (int) (70 * DisplayUtil.getDensity()));
            ImageView corner_image = new ImageView(context);
            // Portrait places a randomly chosen new, hot or free badge at the top right. Landscape
            // rotates the badge bitmap by the same -90 degrees and aligns it left, because the
            // background's top-right corner lands at the top left after that rotation.
            if (!DisplayUtil.isLandscape()) {
                corner.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                contentLayout.addView(corner_image, corner);

                switch (RandomUtils.nextRandom(3)) {
                    case 0:
                        corner_image.setBackgroundResource(ResourceUtils.getDrawableId(context, "evnetia_dialog_new"));
                        break;
                    case 1:
                        corner_image.setBackgroundResource(ResourceUtils.getDrawableId(context, "evnetia_dialog_hot"));
                        break;
                    case 2:
                        corner_image.setBackgroundResource(ResourceUtils.getDrawableId(context, "evnetia_dialog_free"));
                        break;
                }
            } else {
                Matrix m = new Matrix();
                m.postScale(1f, 1f);
                m.postRotate(-90f);
                corner.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                contentLayout.addView(corner_image, corner);
                String name = null;
                switch (RandomUtils.nextRandom(3)) {
                    case 0:
                        name = "evnetia_dialog_new";
                        break;
                    case 1:
                        name = "evnetia_dialog_hot";
                        break;
                    case 2:
                        name = "evnetia_dialog_free";
                        break;
                }
                // The cast to BitmapDrawable requires these badge resources to be bitmap images.
                Drawable d = GameApplication.getInstance().getResources().getDrawable(ResourceUtils.getDrawableId(context, name));
                Bitmap adBitmap = ((BitmapDrawable) d).getBitmap();
                Bitmap corner_bitmap = Bitmap.createBitmap(adBitmap, 0, 0, adBitmap.getWidth(), adBitmap.getHeight(), m, true);
                corner_image.setImageBitmap(corner_bitmap);
            }

            LayoutParams closeBtnParams = new LayoutParams((int) (30 * DisplayUtil.getDensity()), (int) (30 * DisplayUtil.getDensity()));
            // The portrait close button sits at the top left. In landscape, a bottom rule with no
            // horizontal rule puts it at the bottom left, where the rotated image's top-left
            // corner ends up.
            if (!DisplayUtil.isLandscape()) {
                closeBtnParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            } else {
                closeBtnParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            }
            ImageButton closeBtn = new ImageButton(context);
            // One of four close-button drawables is chosen by appending RandomUtils.nextRandom(4)
            // to the resource name.
            closeBtn.setBackgroundResource(ResourceUtils.getDrawableId(context, "evnetia_btn_x_" + RandomUtils.nextRandom(4)));
            contentLayout.addView(closeBtn, closeBtnParams);
            final SplashDialog dialog = this;
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // The op_launch0 event and onReceiveAd run only after every view is built, so a
            // decoding or resource failure before this point reports failure instead.
            UMGameAgent.onEvent(context, "op_launch0");
            adListener.onReceiveAd(null);
        } catch (Exception e) {
            adListener.onFailedToReceiveAd(null, null);
        }
        return contentLayout;
    }

    /**
     * 游戏推广页面广告线弹框
     */
    private RelativeLayout buildOverlayLayout(final Context context) {
        RelativeLayout contentLayout = new RelativeLayout(context);
        String imagePath = null;
        try {
            String url = null;
            // Unlike buildSplashLayout, this builder ignores AdManager.splashAd and always asks
            // GameApplication.currentSplash(). The expiry and cache checks that follow are the
            // same.
            if (imageUrl == null) {
                splash = GameApplication.getInstance().currentSplash();
                if (splash == null || splash.imageUrl == null) {
                    adListener.onFailedToReceiveAd(null, null);
                    return contentLayout;
                }

                Logger.info("Show Self:" + splash.label);
                String today = dateFormat.format(new java.util.Date());
                if (!"".equals(AdFlags.expireDate) && AdFlags.expireDate != null && today.compareTo(AdFlags.expireDate) > 0) {
                    adListener.onFailedToReceiveAd(null, null);
                    return contentLayout;
                }
                if (splash != null && splash.imageUrl != null) {
                    imagePath = GameApplication.BITMAPCACHE + File.separator + "img-" + splash.imageUrl.hashCode();
                    int index = splash.imageUrl.lastIndexOf('/');
                    if (index > 0) {
                        String fileName = splash.imageUrl.substring(index + 1);
                        imagePath = GameApplication.BITMAPCACHE + File.separator + "img-" + fileName.hashCode();
                    }
                }
                if (TextUtils.isEmpty(imagePath) || !(new File(imagePath)).exists()) {
                    adListener.onFailedToReceiveAd(null, null);
                    return contentLayout;
                }
                url = splash.url;
            } else {
                imagePath = GameApplication.BITMAPCACHE + File.separator + "img-" + imageUrl.hashCode();
                int index = imageUrl.lastIndexOf('/');
                if (index > 0) {
                    String fileName = imageUrl.substring(index + 1);
                    imagePath = GameApplication.BITMAPCACHE + File.separator + "img-" + fileName.hashCode();
                }
                if (TextUtils.isEmpty(imagePath) || !(new File(imagePath)).exists()) {
                    adListener.onFailedToReceiveAd(null, null);
                    return contentLayout;
                }
                url = fallbackUrl;
            }
            // The root becomes a black scrim at alpha 0x80, about half opacity, over the game.
            contentLayout.setBackgroundColor(0x80000000);

            LayoutParams fullSize = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            // animLayout holds the frame and the close button, so DismissAnimation moves them
            // together while the scrim stays in place. Setting it also switches onBackPressed to
            // the animated path.
            animLayout = new RelativeLayout(context);
            contentLayout.addView(animLayout, fullSize);

            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            // The frame is inset 15 dp at the sides and 27 dp at top and bottom, and gets one of
            // six frame drawables.
            params.setMargins((int) (15 * DisplayUtil.getDensity()), (int) (27 * DisplayUtil.getDensity()), (int) (15 * DisplayUtil.getDensity()), (int) (27 * DisplayUtil.getDensity()));
            RelativeLayout frameContent = new RelativeLayout(context);
            frameContent.setBackgroundResource(ResourceUtils.getDrawableId(context, "evnetia_dialog_frame_" + RandomUtils.nextRandom(6)));
            animLayout.addView(frameContent, params);

            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            ImageView iv = new ImageView(context);
            frameContent.addView(iv, p);

            // setBackground exists from JELLY_BEAN onward; older levels use setBackgroundDrawable
            // with the same decoded file.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                Bitmap bm = BitmapFactory.decodeFile(imagePath);
                Drawable d = new BitmapDrawable(GameApplication.getInstance().getResources(), bm);
                iv.setBackground(d);
            } else {
                iv.setBackgroundDrawable(new BitmapDrawable(BitmapFactory.decodeFile(imagePath)));
            }

            final String launchUrl = url;
            // Only the image is clickable here, so taps on the scrim do nothing; a tap on the
            // image logs op_launch1_click.
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UMGameAgent.onEvent(context, "op_launch1_click");
                    AdHelper.openUrl(context, launchUrl);
                }
            });

            // The badge is 70 dp square and sits at the top right of the frame, not of the whole
            // screen.
            LayoutParams corner = new LayoutParams((int) (70 * DisplayUtil.getDensity()), (int) (70 * DisplayUtil.getDensity()));
            corner.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            ImageView corner_image = new ImageView(context);
            frameContent.addView(corner_image, corner);
            switch (RandomUtils.nextRandom(3)) {
                case 0:
                    corner_image.setBackgroundResource(ResourceUtils.getDrawableId(context, "evnetia_dialog_new"));
                    break;
                case 1:
                    corner_image.setBackgroundResource(ResourceUtils.getDrawableId(context, "evnetia_dialog_hot"));
                    break;
                case 2:
                    corner_image.setBackgroundResource(ResourceUtils.getDrawableId(context, "evnetia_dialog_free"));
                    break;
            }

            ImageButton close = new ImageButton(context);
            close.setBackgroundResource(ResourceUtils.getDrawableId(context, "evnetia_btn_x_" + RandomUtils.nextRandom(4)));
            LayoutParams closeBtnParams = new LayoutParams((int) (30 * DisplayUtil.getDensity()), (int) (30 * DisplayUtil.getDensity()));
            // The close button's side and margins come from six cases that alternate right and
            // left. The button is added to animLayout rather than to the frame, so its rules refer
            // to the full-screen container.
            switch (RandomUtils.nextRandom(6)) {
                case 0:
                    closeBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    closeBtnParams.setMargins(0, (int) (20 * DisplayUtil.getDensity()), (int) (10 * DisplayUtil.getDensity()), 0);
                    break;
                case 1:
                    closeBtnParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    closeBtnParams.setMargins(10, (int) (20 * DisplayUtil.getDensity()), 0, 0);
                    break;
                case 2:
                    closeBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    closeBtnParams.setMargins(0, 0, 0, 0);
                    break;
                case 3:
                    closeBtnParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    closeBtnParams.setMargins(0, 0, 0, 0);
                    break;
                case 4:
                    closeBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    closeBtnParams.setMargins(0, (int) (5 * DisplayUtil.getDensity()), (int) (5 * DisplayUtil.getDensity()), 0);
                    break;
                case 5:
                    closeBtnParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    closeBtnParams.setMargins((int) (5 * DisplayUtil.getDensity()), (int) (5 * DisplayUtil.getDensity()), 0, 0);
                    break;
            }
            animLayout.addView(close, closeBtnParams);

            final SplashDialog dialog = this;
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the same SDK-level split as onBackPressed, except that on older levels
                    // the animation always plays before the 700 ms delayed dismiss.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH) {
                        animLayout.startAnimation(new DismissAnimation());
                        dialog.dismissLater();
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            // These run only when the whole layout was built without an exception.
            UMGameAgent.onEvent(context, "op_launch1");
            adListener.onReceiveAd(null);
        } catch (Exception e) {
            adListener.onFailedToReceiveAd(null, null);
        }
        // This runs after the try block, so a build that threw can still animate, but the early
        // failure returns skip it. On older levels the PageFlipAnimation plays only when the
        // millisecond count is even.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH) {
            if (System.currentTimeMillis() % 2 == 0) {
                contentLayout.startAnimation(new PageFlipAnimation());
            }
        }
        return contentLayout;
    }

    /**
     * 横屏使用的，广告内容为游戏内容
     */
    private RelativeLayout buildFeaturedLayout(final Context context) {
        RelativeLayout contentLayout = new RelativeLayout(context);
        String imagePath = null;
        // This default title is shown only with an explicit imageUrl; a campaign replaces it with
        // splash.title.
        String title = "Featured Game";
        try {
            String url = null;
            if (imageUrl == null) {
                splash = GameApplication.getInstance().currentSplash();
                if (splash == null || splash.imageUrl == null) {
                    adListener.onFailedToReceiveAd(null, null);
                    return contentLayout;
                }
                String today = dateFormat.format(new java.util.Date());
                if (!"".equals(AdFlags.expireDate) && AdFlags.expireDate != null && today.compareTo(AdFlags.expireDate) > 0) {
                    adListener.onFailedToReceiveAd(null, null);
                    return contentLayout;
                }
                if (splash != null && splash.imageUrl != null) {
                    imagePath = GameApplication.BITMAPCACHE + File.separator + "img-" + splash.imageUrl.hashCode();
                    int index = splash.imageUrl.lastIndexOf('/');
                    if (index > 0) {
                        String fileName = splash.imageUrl.substring(index + 1);
                        imagePath = GameApplication.BITMAPCACHE + File.separator + "img-" + fileName.hashCode();
                    }
                }
                if (TextUtils.isEmpty(imagePath) || !(new File(imagePath)).exists()) {
                    adListener.onFailedToReceiveAd(null, null);
                    return contentLayout;
                }
                url = splash.url;
                title = splash.title;
                // Only the campaign path sets splashReady here, so an explicit imageUrl in this
                // layout never auto-dismisses.
                delaySeconds = splash.showSeconds;
                splashReady = true;
            } else {
                imagePath = GameApplication.BITMAPCACHE + File.separator + "img-" + imageUrl.hashCode();
                int index = imageUrl.lastIndexOf('/');
                if (index > 0) {
                    String fileName = imageUrl.substring(index + 1);
                    imagePath = GameApplication.BITMAPCACHE + File.separator + "img-" + fileName.hashCode();
                }
                if (TextUtils.isEmpty(imagePath) || !(new File(imagePath)).exists()) {
                    adListener.onFailedToReceiveAd(null, null);
                    return contentLayout;
                }
                url = fallbackUrl;
            }
            // Dark grey scrim at alpha 0xd5, mostly opaque.
            contentLayout.setBackgroundColor(0xd5303030);

            LayoutParams fullSize = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            animLayout = new RelativeLayout(context);
            contentLayout.addView(animLayout, fullSize);

            // The row wraps its content and is centred horizontally, with the framed image on the
            // left and the text column on the right.
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            LinearLayout content = new LinearLayout(context);
            content.setGravity(Gravity.CENTER);
            content.setOrientation(LinearLayout.HORIZONTAL);
            animLayout.addView(content, layoutParams);
            int screenWidth = DisplayUtil.getScreenWidth();
            double ratio = 0.7;
            // The image width is 70 percent of the screen width and the text column is 7/8 of
            // that. On a 1280 px wide screen these come to 896 px and 784 px.
            int imageWidth = (int) (screenWidth * ratio);


            LinearLayout.LayoutParams imageLayout = new LinearLayout.LayoutParams(imageWidth, LayoutParams.MATCH_PARENT);

            RelativeLayout frameContent = new RelativeLayout(context);
            frameContent.setBackgroundResource(ResourceUtils.getDrawableId(context, "evnetia_dialog_frame_" + RandomUtils.nextRandom(6)));
            content.addView(frameContent, imageLayout);


            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            ImageView iv = new ImageView(context);
            frameContent.addView(iv, p);
            iv.setBackgroundDrawable(new BitmapDrawable(BitmapFactory.decodeFile(imagePath)));

            final String launchUrl = url;
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UMGameAgent.onEvent(context, "op_launch1_click");
                    AdHelper.openUrl(context, launchUrl);
                }
            });

            // The badge is smaller here at 45 dp, sitting at the top right of the frame.
            LayoutParams corner = new LayoutParams((int) (45 * DisplayUtil.getDensity()), (int) (45 * DisplayUtil.getDensity()));
            corner.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            ImageView corner_image = new ImageView(context);
            frameContent.addView(corner_image, corner);
            switch (RandomUtils.nextRandom(3)) {
                case 0:
                    corner_image.setBackgroundResource(ResourceUtils.getDrawableId(context, "evnetia_dialog_new"));
                    break;
                case 1:
                    corner_image.setBackgroundResource(ResourceUtils.getDrawableId(context, "evnetia_dialog_hot"));
                    break;
                case 2:
                    corner_image.setBackgroundResource(ResourceUtils.getDrawableId(context, "evnetia_dialog_free"));
                    break;
            }

            LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams((imageWidth * 7 / 8), LayoutParams.WRAP_CONTENT);
            LinearLayout textLayout = new LinearLayout(context);
            textLayout.setGravity(Gravity.CENTER);
            textLayout.setOrientation(LinearLayout.VERTICAL);
            content.addView(textLayout, textLayoutParams);

            TextView titleText = new TextView(context);
            titleText.setText(title);
            titleText.setTextColor(Color.WHITE);
            titleText.setTextSize(22f);
            titleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD_ITALIC));
            titleText.setGravity(Gravity.CENTER);
            textLayout.addView(titleText);

            // The same params object is passed for the tagline and for the stars image, so both
            // get a 10 dp top margin.
            LinearLayout.LayoutParams layoutDesc = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutDesc.setMargins(0, (int) (10 * DisplayUtil.getDensity()), 0, 0);
            TextView desText = new TextView(context);
            // One of three fixed taglines is picked at random.
            switch (RandomUtils.nextRandom(3)) {
                case 0:
                    desText.setText("Come on,play with your friends!!");
                    break;
                case 1:
                    desText.setText("Wow,can you break the record?");
                    break;
                case 2:
                    desText.setText("Oh,Your friends break a new record!!");
                    break;

            }
            desText.setTextColor(Color.WHITE);
            desText.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
            desText.setTextSize(14f);
            desText.setGravity(Gravity.CENTER);
            textLayout.addView(desText, layoutDesc);

            ImageView stars = new ImageView(context);
            stars.setBackgroundResource(ResourceUtils.getDrawableId(context, "evnetia_dialog_stars"));
            textLayout.addView(stars, layoutDesc);

            LinearLayout.LayoutParams btnLayout = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Leaves a 35 dp gap between the stars and the button row.
            btnLayout.setMargins(0, (int) (35 * DisplayUtil.getDensity()), 0, 0);
            LinearLayout btnContent = new LinearLayout(context);
            btnContent.setGravity(Gravity.CENTER);
            btnContent.setOrientation(LinearLayout.HORIZONTAL);
            textLayout.addView(btnContent, btnLayout);
            final ImageButton getBtn = new ImageButton(context);
            getBtn.setImageResource(ResourceUtils.getDrawableId(context, "evnetia_btns_get"));
            getBtn.setBackgroundColor(Color.TRANSPARENT);
            btnContent.addView(getBtn);

            // The more button appears only when MoreSplashDialog reports its app data as loaded.
            // Its click is forwarded to moreListener when one was given.
            if (MoreSplashDialog.checkAppDataLoaded()) {
                final ImageButton moreBtn = new ImageButton(context);
                moreBtn.setImageResource(ResourceUtils.getDrawableId(context, "evnetia_btns_more"));
                moreBtn.setBackgroundColor(Color.TRANSPARENT);
                btnContent.addView(moreBtn);
                moreBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (moreListener != null) {
                            moreListener.onMoreClick();
                        }
                    }
                });
            }

            LayoutParams closeBtnParams = new LayoutParams((int) (30 * DisplayUtil.getDensity()), (int) (30 * DisplayUtil.getDensity()));
            closeBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            ImageButton close = new ImageButton(context);
            close.setBackgroundResource(ResourceUtils.getDrawableId(context, "evnetia_btn_x_" + RandomUtils.nextRandom(4)));
            animLayout.addView(close, closeBtnParams);
            // The get button opens the same URL and logs the same event as tapping the image.
            getBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UMGameAgent.onEvent(context, "op_launch1_click");
                    AdHelper.openUrl(context, launchUrl);
                }
            });
            final SplashDialog dialog = this;
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The choice reads the clock twice. An even first reading takes the delayed
                    // path, and an even second reading also plays DismissAnimation; an odd first
                    // reading dismisses at once. Unlike the other close handlers, this choice does
                    // not depend on SDK level.
                    if (System.currentTimeMillis() % 2 == 0) {
                        if (System.currentTimeMillis() % 2 == 0) {
                            animLayout.startAnimation(new DismissAnimation());
                        }
                        dialog.dismissLater();
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            UMGameAgent.onEvent(context, "op_launch1");
            adListener.onReceiveAd(null);
        } catch (Exception e) {
            adListener.onFailedToReceiveAd(null, null);
        }
        // Same opening animation rule as the overlay: on SDK levels up to KITKAT_WATCH, the flip
        // plays only when the millisecond count is even.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH) {
            if (System.currentTimeMillis() % 2 == 0) {
                contentLayout.startAnimation(new PageFlipAnimation());
            }
        }
        return contentLayout;
    }

}
