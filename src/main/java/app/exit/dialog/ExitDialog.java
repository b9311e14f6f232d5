/*
 * Builds the exit-confirmation screen as a view hierarchy made entirely in code, with one of three
 * layouts chosen by the constructor's type argument. Type 101 shows a plain question with yes,
 * optional more and cancel buttons. Type 102 adds one or two promoted app entries read from
 * ExitAdManager.getItems(). Type 103 shows a single large promotional image from
 * ExitAdManager.getCurrent(), laid out differently on tablets and phones. In every layout the
 * buttons only forward to the three listener callbacks passed in, so hiding the view or quitting
 * is the caller's job, except that the type 101 yes button also finishes AdManager.activity.
 */
package app.exit.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnetia.star.ads.dialog.listener.OnExitListener;
import com.evnetia.star.ads.dialog.listener.OnMoreListener;
import com.evnetia.star.ads.dialog.listener.OnNoListener;
import com.umeng.analytics.game.UMGameAgent;

import java.util.List;

import unnamed.AdHelper;
import unnamed.AdManager;
import unnamed.BitmapCache;
import unnamed.DisplayUtil;
import unnamed.ExitAdManager;
import unnamed.MoreSplashDialog;
import unnamed.NotificationInfo;
import unnamed.RandomUtils;
import unnamed.ResourceUtils;

/**
 * A RelativeLayout that fills itself with one exit layout at construction time; nothing is rebuilt
 * later, so changing the type means creating a new instance.
 */
public class ExitDialog extends RelativeLayout{
	/**
	 * The three callbacks may be null; every click handler checks its listener for null before
	 * calling it, so a null listener makes that button do nothing.
	 */
	private OnExitListener exitListener;
    private OnNoListener cancelListener;
    private OnMoreListener moreListener;

	/**
	 * The whole layout is built here in one pass, and each branch adds its finished root to this
	 * view through addView at the end. Sizes in pixels are design units times
	 * DisplayUtil.getScale(), so with a scale of 2 a 320-unit width becomes 640 pixels. Any type
	 * other than 101, 102 or 103 matches no case and leaves this view empty.
	 */
	public ExitDialog(final Context context, int type,OnExitListener exitListener,OnNoListener cancelListener,OnMoreListener moreListener) {
		super(context);
		
		this.exitListener = exitListener;
		this.cancelListener = cancelListener;
		this.moreListener = moreListener;
		
		// Each case builds its own views and listeners; no view object is shared between cases.
		switch (type) {
		// Type 101 is the plain dialog: a fixed 320 by 160 unit panel with the question, a button
		// row and a hidden close button.
		case 101: {
            // Full-screen holder; the panel inside it is centered, so the area around the panel is
            // this holder's empty space.
            RelativeLayout exit = new RelativeLayout(context);
			RelativeLayout.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			
			RelativeLayout layout = new RelativeLayout(context);
			layout.setBackgroundResource(ResourceUtils.getDrawableId(context, "evnetia_dialog_bg"));
			// With a scale of 1.5 the panel measures 480 by 240 pixels; the int casts drop any
			// fraction.
			RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams((int)(320 * DisplayUtil.getScale()), (int)(160 * DisplayUtil.getScale()));
			lp1.addRule(RelativeLayout.CENTER_IN_PARENT);
            exit.addView(layout, lp1);

			// The question is centered in the panel with a fixed 50-unit height, while the button
			// row below is pushed to the bottom edge.
			RelativeLayout.LayoutParams lp7 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,(int)(50 * DisplayUtil.getScale()));
			lp7.addRule(RelativeLayout.CENTER_IN_PARENT);
			TextView txtExit = new TextView(context);
			txtExit.setText("Are you sure to exit?");
			txtExit.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			txtExit.setTextColor(Color.BLACK);
			txtExit.setTextSize(18);
			txtExit.setGravity(Gravity.TOP);
			layout.addView(txtExit, lp7);
			
			// The button row fills the whole panel, and its bottom gravity moves the buttons down,
			// so the 20-unit side and bottom margins set their distance from the panel's edges.
			RelativeLayout.LayoutParams lp8 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			lp8.setMargins((int)(20 * DisplayUtil.getScale()), 0, (int)(20 * DisplayUtil.getScale()), (int)(20 * DisplayUtil.getScale()));
			LinearLayout btnLayout = new LinearLayout(context);
			btnLayout.setOrientation(LinearLayout.HORIZONTAL);
			btnLayout.setGravity(Gravity.BOTTOM);
			layout.addView(btnLayout, lp8);
			
			// One params object with weight 1 is reused for every button, so the row's width is
			// split equally: halves with two buttons, thirds when the more button is added.
			LinearLayout.LayoutParams btnlp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			btnlp.weight = 1;
			ImageButton yesBtn = new ImageButton(context);
			yesBtn.setImageResource(ResourceUtils.getDrawableId(context, "evnetia_btns_yes"));
            yesBtn.setBackgroundColor(Color.TRANSPARENT);
			btnLayout.addView(yesBtn, btnlp);
            // The more button is added only when MoreSplashDialog reports its app data loaded;
            // being added second, it sits between yes and cancel.
            if(MoreSplashDialog.checkAppDataLoaded()){
                ImageButton moreBtn = new ImageButton(context);
                moreBtn.setImageResource(ResourceUtils.getDrawableId(context, "evnetia_btns_more"));
                moreBtn.setBackgroundColor(Color.TRANSPARENT);
                btnLayout.addView(moreBtn, btnlp);
                moreBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(ExitDialog.this.moreListener != null){
                        	ExitDialog.this.moreListener.onMoreClick();
                        }
                    }
                });
            }
			// Cancel is added last, so it is always the right-most button in the row.
			ImageButton cancelBtn = new ImageButton(context);
			cancelBtn.setImageResource(ResourceUtils.getDrawableId(context, "evnetia_btns_cancel"));
			cancelBtn.setBackgroundColor(Color.TRANSPARENT);
			btnLayout.addView(cancelBtn, btnlp);

            // A 50 by 50 unit button with a transparent background in the panel's top-right
            // corner; only the panel background shows through it, and a tap reports cancel exactly
            // like the cancel button.
            RelativeLayout.LayoutParams lpCloseBtn = new RelativeLayout.LayoutParams((int)(50*DisplayUtil.getScale()), (int)(50*DisplayUtil.getScale()));
            lpCloseBtn.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            Button closeBtn = new Button(context);
            closeBtn.setBackgroundColor(Color.TRANSPARENT);
            layout.addView(closeBtn, lpCloseBtn);
            
            // The finished holder is attached to this view only after every child is added; the
            // click listeners below can still be set afterwards because they reference the same
            // objects.
            addView(exit, lp);

            // In this layout yes finishes AdManager.activity first and only then notifies the exit
            // listener, so the listener runs while the activity is already finishing.
            yesBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdManager.activity.finish();
                    if(ExitDialog.this.exitListener != null){
                    	ExitDialog.this.exitListener.onExitEvent();
                    }
                }
            });
            cancelBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(ExitDialog.this.cancelListener != null){
                    	ExitDialog.this.cancelListener.onCancelEvent();
                    }
                }
            });
            
            closeBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(ExitDialog.this.cancelListener != null){
                    	ExitDialog.this.cancelListener.onCancelEvent();
                    }
                }
            });
			break;
		}
		// Type 102 shows one or two promoted apps above the question, and the panel's height
		// depends on how many are shown.
		case 102: {
			// Records the display of this layout as the analytics event op_exit0 once, when the
			// view is built.
			UMGameAgent.onEvent(context, "op_exit0");
            RelativeLayout exit2 = new RelativeLayout(context);
			RelativeLayout.LayoutParams lp9 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			
			// The list is read once here; the picked entries are captured into the click handlers,
			// so later changes to the list do not affect this dialog.
			List<NotificationInfo> infos = ExitAdManager.getItems();
			NotificationInfo info1 = null;
            int size = infos.size();
            NotificationInfo info3 = null;
            int h = 0;
            // With a single item the dialog shows one entry and is shorter
            if(size == 1){
                info1 = infos.get(0);
                h = 90;
            } else{
                // Picks two indices from 0 to size-1 through AdHelper.randomSample; h stays 0,
                // which the code below uses as the sign that a second entry exists.
                int[] nums = AdHelper.randomSample(0, size-1, 2);
                info1 = infos.get(nums[0]);
                info3 = infos.get(nums[1]);
            }
			
            RelativeLayout layout5 = new RelativeLayout(context);
			layout5.setBackgroundResource(ResourceUtils.getDrawableId(context, "evnetia_dialog_bg"));
			// The panel is 320 units tall for two entries and 320 - 90 = 230 units for one,
			// removing exactly one 90-unit item row.
			RelativeLayout.LayoutParams lp14 = new RelativeLayout.LayoutParams((int)(320 * DisplayUtil.getScale()), (int)((320 - h) * DisplayUtil.getScale()));
			lp14.addRule(RelativeLayout.CENTER_IN_PARENT);
            exit2.addView(layout5, lp14);
			
			RelativeLayout itemLayout = new RelativeLayout(context);
    		itemLayout.setBackgroundResource(ResourceUtils.getDrawableId(context, "evnetia_dialog_itembg"));
    		// The first entry's row is 280 by 90 units, and its 20-unit side margins center it in
    		// the 320-unit panel because 20 + 280 + 20 = 320; it starts 35 units from the top.
    		RelativeLayout.LayoutParams itemlp0 = new RelativeLayout.LayoutParams((int)(280*DisplayUtil.getScale()), (int)(90*DisplayUtil.getScale()));
    		itemlp0.setMargins((int)(20*DisplayUtil.getScale()), (int)(35*DisplayUtil.getScale()), (int)(20*DisplayUtil.getScale()), 0);
            layout5.addView(itemLayout, itemlp0);

    		// These params objects are shared by the views of both entries, so changing one of
    		// them moves the matching view in both rows.
    		RelativeLayout.LayoutParams itemlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            itemlp.addRule(RelativeLayout.CENTER_VERTICAL);
            itemlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    		RelativeLayout.LayoutParams iconlp = new RelativeLayout.LayoutParams((int)(60*DisplayUtil.getScale()), (int)(60*DisplayUtil.getScale()));
    		iconlp.setMargins((int)(10*DisplayUtil.getScale()), (int)(10*DisplayUtil.getScale()), (int)(10*DisplayUtil.getScale()), 0);
    		RelativeLayout.LayoutParams aplp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    		// The name and description start 85 units from the left because the icon's 10-unit
    		// margin plus its 60-unit width end at 70, which leaves a 15-unit gap.
    		aplp.setMargins((int)(85*DisplayUtil.getScale()), (int)(10*DisplayUtil.getScale()), 0, 0);
    		RelativeLayout.LayoutParams detaillp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    		// The 85-unit right margin keeps the single-line description clear of the
    		// right-aligned free button.
    		detaillp.setMargins((int)(85*DisplayUtil.getScale()), (int)(40*DisplayUtil.getScale()), (int)(85*DisplayUtil.getScale()), 0);
            ImageButton btn1 = new ImageButton(context);
            btn1.setImageResource(ResourceUtils.getDrawableId(context, "evnetia_btns_free"));
            btn1.setBackgroundColor(Color.TRANSPARENT);
            itemLayout.addView(btn1, itemlp);
            // The action string is copied into a final local so the anonymous click handler can
            // capture it.
            final String ids = info1.action;
            btn1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only this first entry's click is recorded, as op_exit0_click, before the
					// action is opened through AdHelper.openUrl.
					UMGameAgent.onEvent(context, "op_exit0_click");
					AdHelper.openUrl(context, ids);					
				}
            });
            ImageView iconImg = new ImageView(context);
            // Any exception while building the key or loading the bitmap is caught and ignored,
            // leaving the icon view with no image at all, not even the default icon.
            try{
            // Cache key is built from the image's file name when the path has one
            String key = "img-"+info1.iconUrl.hashCode();
            // For an iconUrl such as a/b/icon.png the last slash is at index 3, so the key becomes
            // img- plus the hash of icon.png; with no slash (-1) or only a leading slash (0) the
            // hash of the whole URL is kept.
            int index = info1.iconUrl.lastIndexOf('/');
            if(index > 0){
            	key = "img-"+info1.iconUrl.substring(index+1).hashCode();
            }
            
            // Only bitmaps already in BitmapCache are shown; nothing is downloaded here, and a
            // cache miss falls back to the bundled default icon.
            Bitmap b = BitmapCache.getBitmap(key);
            if(b != null){
            	iconImg.setImageBitmap(b);
            } else{
            	iconImg.setImageResource(ResourceUtils.getDrawableId(context, "evnetia_more_icon"));
            }
            } catch(Exception e){
            	
            }
            itemLayout.addView(iconImg, iconlp);
            TextView appname = new TextView(context);
            appname.setText(info1.name);
            appname.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            appname.setTextColor(Color.WHITE);
            appname.setTextSize(16);
            itemLayout.addView(appname, aplp);
            TextView apdetail = new TextView(context);
            apdetail.setText(info1.description);
            // The description is kept to one line so that long text cannot grow past the 90-unit
            // row.
            apdetail.setSingleLine();
            apdetail.setTextColor(Color.WHITE);
            apdetail.setTextSize(12);
            itemLayout.addView(apdetail, detaillp);
			// h equal to 0 means the two-entry branch ran, so info3 is set and a second row can be
			// built.
			if(h == 0){
    			RelativeLayout itemLayout1 = new RelativeLayout(context);
    			itemLayout1.setBackgroundResource(ResourceUtils.getDrawableId(context, "evnetia_dialog_itembg"));
    			RelativeLayout.LayoutParams itemlp2 = new RelativeLayout.LayoutParams((int)(280*DisplayUtil.getScale()), (int)(90*DisplayUtil.getScale()));
    			// The second row starts 130 units from the top, just below the first row, which
    			// ends at 35 + 90 = 125, leaving a 5-unit gap.
    			itemlp2.setMargins((int)(20*DisplayUtil.getScale()), (int)(130*DisplayUtil.getScale()), (int)(20*DisplayUtil.getScale()), 0);
    			layout5.addView(itemLayout1, itemlp2);
    			RelativeLayout.LayoutParams aplp1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        		aplp1.setMargins((int)(85*DisplayUtil.getScale()), (int)(10*DisplayUtil.getScale()), 0, 0);
        		RelativeLayout.LayoutParams detaillp1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        		detaillp1.setMargins((int)(85*DisplayUtil.getScale()), (int)(40*DisplayUtil.getScale()), (int)(85*DisplayUtil.getScale()), 0);
    			ImageButton btn2 =  new ImageButton(context);
    			btn2.setImageResource(ResourceUtils.getDrawableId(context, "evnetia_btns_free"));
    			btn2.setBackgroundColor(Color.TRANSPARENT);
    			// Reuses the first row's itemlp, so the second free button is also placed at the
    			// right edge and centered vertically.
    			itemLayout1.addView(btn2, itemlp);
    			final String ids2 = info3.action;
    			btn2.setOnClickListener(new OnClickListener() {
    				@Override
    				public void onClick(View v) {
    					// This second entry opens its action without recording a click event.
    					AdHelper.openUrl(context, ids2);					
    				}
    			});
    			ImageView iconImg1 = new ImageView(context);
    			try{
                // Builds the cache key by the same file-name rule as the first entry, with the
                // same default-icon fallback and silent catch.
                String key = "img-"+info3.iconUrl.hashCode();
                int index = info3.iconUrl.lastIndexOf('/');
                if(index > 0){
                	key = "img-"+info3.iconUrl.substring(index+1).hashCode();
                }
                
                Bitmap b = BitmapCache.getBitmap(key);
                if(b != null){
                	iconImg1.setImageBitmap(b);
                } else{
                	iconImg1.setImageResource(ResourceUtils.getDrawableId(context, "evnetia_more_icon"));
                }
    			}catch(Exception e){
    	        	
    	        }
    			itemLayout1.addView(iconImg1, iconlp);
    			TextView appname1 = new TextView(context);
    			appname1.setText(info3.name);
    			appname1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    			appname1.setTextColor(Color.WHITE);
    			appname1.setTextSize(16);
    			itemLayout1.addView(appname1, aplp1);
    			TextView apdetail1 = new TextView(context);
    			apdetail1.setText(info3.description);
    			apdetail1.setSingleLine();
    			apdetail1.setTextColor(Color.WHITE);
    			apdetail1.setTextSize(12);
    			itemLayout1.addView(apdetail1, detaillp1);
            }

            // The question sits 45 units above the panel's bottom edge, in the space between the
            // item rows and the button row.
            RelativeLayout.LayoutParams lp10 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,(int)(50 * DisplayUtil.getScale()));
			lp10.addRule(RelativeLayout.CENTER_HORIZONTAL);
			lp10.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			lp10.setMargins(0, 0, 0, (int)(45 * DisplayUtil.getScale()));
			TextView txtExit1 = new TextView(context);
			txtExit1.setText("Are you sure to exit?");
			txtExit1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			txtExit1.setTextColor(Color.BLACK);
			txtExit1.setTextSize(18);
			layout5.addView(txtExit1, lp10);
			
			// The button row fills the panel with a 10-unit bottom margin; its bottom gravity puts
			// the buttons along the lower edge, below the question.
			RelativeLayout.LayoutParams lp11 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			lp11.setMargins((int)(20 * DisplayUtil.getScale()), 0, (int)(20 * DisplayUtil.getScale()), (int)(10 * DisplayUtil.getScale()));
			LinearLayout btnLayout1 = new LinearLayout(context);
			btnLayout1.setOrientation(LinearLayout.HORIZONTAL);
			btnLayout1.setGravity(Gravity.BOTTOM);
			layout5.addView(btnLayout1, lp11);
			
			LinearLayout.LayoutParams btnlp1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			btnlp1.weight = 1;
			ImageButton yesBtn1 = new ImageButton(context);
			yesBtn1.setImageResource(ResourceUtils.getDrawableId(context, "evnetia_btns_yes"));
			yesBtn1.setBackgroundColor(Color.TRANSPARENT);
			btnLayout1.addView(yesBtn1, btnlp1);
            // As in type 101, the more button appears only when the app data is loaded, and the
            // weights again split the row into halves or thirds.
            if(MoreSplashDialog.checkAppDataLoaded()){
                ImageButton moreBtn1 = new ImageButton(context);
                moreBtn1.setImageResource(ResourceUtils.getDrawableId(context, "evnetia_btns_more"));
                moreBtn1.setBackgroundColor(Color.TRANSPARENT);
                btnLayout1.addView(moreBtn1, btnlp1);
                moreBtn1.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(ExitDialog.this.moreListener != null){
                        	ExitDialog.this.moreListener.onMoreClick();
                        }
                    }
                });
            }

			ImageButton cancelBtn1 = new ImageButton(context);
			cancelBtn1.setImageResource(ResourceUtils.getDrawableId(context, "evnetia_btns_cancel"));
			cancelBtn1.setBackgroundColor(Color.TRANSPARENT);
			btnLayout1.addView(cancelBtn1, btnlp1);
            // A transparent 50-unit button in the panel's top-right corner that reports cancel,
            // like the one in type 101.
            RelativeLayout.LayoutParams lpCloseBtn1 = new RelativeLayout.LayoutParams((int)(50*DisplayUtil.getScale()), (int)(50*DisplayUtil.getScale()));
            lpCloseBtn1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            Button closeBtn1 = new Button(context);
            closeBtn1.setBackgroundColor(Color.TRANSPARENT);
            layout5.addView(closeBtn1, lpCloseBtn1);			
            addView(exit2, lp9);
			
            // Unlike type 101, yes here only notifies the exit listener and does not finish the
            // activity itself.
            yesBtn1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(ExitDialog.this.exitListener != null){
                    	ExitDialog.this.exitListener.onExitEvent();
                    }
                }
            });
            
            cancelBtn1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(ExitDialog.this.cancelListener != null){
                    	ExitDialog.this.cancelListener.onCancelEvent();
                    }
                }
            });
            
            closeBtn1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(ExitDialog.this.cancelListener != null){
                    	ExitDialog.this.cancelListener.onCancelEvent();
                    }
                }
            });
			break;
		}
		// Type 103 shows the current promotional image from ExitAdManager.getCurrent(), with a
		// side-by-side layout on tablets and a stacked one otherwise.
		case 103: {
			// Both branches record op_exit1 when built and op_exit1_click when the image or get
			// button is tapped.
			if(DisplayUtil.isTablet()){
				UMGameAgent.onEvent(context, "op_exit1");
				RelativeLayout exit3 = new RelativeLayout(context);
				// The overlay covers the whole view with this ARGB background color, behind the
				// dialog content.
				exit3.setBackgroundColor(0xd5303030);
				RelativeLayout.LayoutParams lp6 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                RelativeLayout exit3Layout = new RelativeLayout(context);
                exit3.addView(exit3Layout, lp6);
				
                // The horizontal row is centered and as wide as its two children, so the content
                // is centered on screen as a whole.
                RelativeLayout.LayoutParams lp12 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
				lp12.addRule(RelativeLayout.CENTER_HORIZONTAL);
				LinearLayout realDialog = new LinearLayout(context);
				realDialog.setGravity(Gravity.CENTER);
				realDialog.setOrientation(LinearLayout.HORIZONTAL);
				exit3Layout.addView(realDialog, lp12);
				
				// The image side takes 70 percent of the screen width; on a 1080-pixel-wide screen
				// that is 756 pixels.
				int width = (int)(DisplayUtil.getScreenWidth() * 0.7);
                LinearLayout.LayoutParams lp13 = new LinearLayout.LayoutParams(width, LayoutParams.MATCH_PARENT);
                RelativeLayout frontLayout = new RelativeLayout(context);
                // The frame drawable is chosen at random by appending the value of
                // RandomUtils.nextRandom(6) to the resource name.
                frontLayout.setBackgroundResource(ResourceUtils.getDrawableId(context, "evnetia_dialog_frame_"+RandomUtils.nextRandom(6)));
                realDialog.addView(frontLayout, lp13);
                    
                RelativeLayout.LayoutParams lp14 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                ImageView imageLayout = new ImageView(context);
                frontLayout.addView(imageLayout, lp14);
                // The image is decoded from the file path of the current item each time the dialog
                // is built; nothing is cached here.
                Drawable dra = new BitmapDrawable(BitmapFactory.decodeFile(ExitAdManager.getCurrent().imagePath));
                imageLayout.setBackgroundDrawable(dra);
                // The click handler calls getCurrent() again at tap time, so it opens the item
                // that is current then, which may differ from the one whose image was decoded
                // above.
                imageLayout.setOnClickListener(new OnClickListener() {
        			@Override
        			public void onClick(View v) {
        				UMGameAgent.onEvent(context, "op_exit1_click");
        				AdHelper.openMarket(context, ExitAdManager.getCurrent().url, ExitAdManager.getCurrent().packageName);					
        			}
                });
                
                // A 45 by 45 unit badge in the image's top-right corner; which badge appears is
                // picked at random below.
                RelativeLayout.LayoutParams hotlp = new RelativeLayout.LayoutParams((int)(45 * DisplayUtil.getScale()), (int)(45 * DisplayUtil.getScale()));
                hotlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                ImageView hotlayout = new ImageView(context);
                frontLayout.addView(hotlayout, hotlp);
                // Only results 0, 1 and 2 set a badge image; any other value leaves the badge view
                // empty.
                switch (RandomUtils.nextRandom(3)) {
				case 0:
					hotlayout.setBackgroundResource(ResourceUtils.getDrawableId(context, "evnetia_dialog_new"));
					break;
				case 1:
					hotlayout.setBackgroundResource(ResourceUtils.getDrawableId(context, "evnetia_dialog_hot"));
					break;
				case 2:
					hotlayout.setBackgroundResource(ResourceUtils.getDrawableId(context, "evnetia_dialog_free"));
					break;
				default:
					break;
				}
 
                // The text column is 7/8 of the image width with integer division, so 756 * 7 / 8
                // = 5292 / 8 gives 661 pixels.
                LinearLayout.LayoutParams lp15 = new LinearLayout.LayoutParams(width * 7 / 8, LayoutParams.MATCH_PARENT);

                LinearLayout backLayout = new LinearLayout(context);
                backLayout.setOrientation(LinearLayout.VERTICAL);
                realDialog.addView(backLayout, lp15);
                    
                // This single params object with weight 1 is used for both halves of the column,
                // so they split its height equally.
                LinearLayout.LayoutParams splp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                splp.weight = 1;
                 
                // The top half holds the title, a tagline, the stars and the get and more buttons;
                // the bottom half holds the question with yes and cancel.
                RelativeLayout BottomsLayout = new RelativeLayout(context);
                BottomsLayout.setGravity(Gravity.BOTTOM);
                backLayout.addView(BottomsLayout, splp);

                LinearLayout.LayoutParams lp16 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                LinearLayout contentLayout = new LinearLayout(context);
                contentLayout.setGravity(Gravity.CENTER);
                contentLayout.setOrientation(LinearLayout.VERTICAL);
                BottomsLayout.addView(contentLayout, lp16);

                TextView txtTitle = new TextView(context);
                txtTitle.setText(ExitAdManager.getCurrent().title);
                txtTitle.setTextColor(Color.WHITE);
                txtTitle.setTextSize(22);
                txtTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD_ITALIC));
                txtTitle.setGravity(Gravity.CENTER);
                contentLayout.addView(txtTitle);
                    
                LinearLayout.LayoutParams lpText = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                lpText.setMargins(0, (int)(10*DisplayUtil.getScale()), 0, 0);
                TextView txtText = new TextView(context);
                // The tagline is picked at random; a result outside 0 to 2 leaves it empty.
                switch (RandomUtils.nextRandom(3)) {
				case 0:
					txtText.setText("Come on,play with your friends!!");
					break;
				case 1:
					txtText.setText("Wow,can you break the record?");
					break;
				case 2:
					txtText.setText("Oh,Your friends break a new record!!");
					break;

				default:
					break;
				}
				
                txtText.setTextColor(Color.WHITE);
                txtText.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
                txtText.setTextSize(14);
                txtText.setGravity(Gravity.CENTER);
                contentLayout.addView(txtText, lpText);
                // The star image reuses lpText, so it gets the same 10-unit top margin as the
                // tagline.
                ImageView starLayout = new ImageView(context);
                starLayout.setBackgroundResource(ResourceUtils.getDrawableId(context, "evnetia_dialog_stars"));
                contentLayout.addView(starLayout, lpText);
                LinearLayout.LayoutParams lp17 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                lp17.setMargins(0, (int)(20*DisplayUtil.getScale()), 0, 0);
                LinearLayout buttonLayout = new LinearLayout(context);
                buttonLayout.setGravity(Gravity.CENTER);
                buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
                contentLayout.addView(buttonLayout, lp17);
                ImageButton getClick = new ImageButton(context);
                getClick.setImageResource(ResourceUtils.getDrawableId(context, "evnetia_btns_get"));
                getClick.setBackgroundColor(Color.TRANSPARENT);
                buttonLayout.addView(getClick);
                // The more button is added beside get only when MoreSplashDialog reports its app
                // data loaded.
                if(MoreSplashDialog.checkAppDataLoaded()){
                    ImageButton moreClick = new ImageButton(context);
                    moreClick.setImageResource(ResourceUtils.getDrawableId(context, "evnetia_btns_more"));
                    moreClick.setBackgroundColor(Color.TRANSPARENT);
                    buttonLayout.addView(moreClick);
                    moreClick.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(ExitDialog.this.moreListener != null){
                            	ExitDialog.this.moreListener.onMoreClick();
                            }
                        }
                    });
                }
                // Get does the same as tapping the image: it records the click and opens the
                // current item's market page with its url and package name.
                getClick.setOnClickListener(new OnClickListener() {
        			@Override
        			public void onClick(View v) {
        				UMGameAgent.onEvent(context, "op_exit1_click");
        				AdHelper.openMarket(context, ExitAdManager.getCurrent().url, ExitAdManager.getCurrent().packageName);					
        			}
                });    
                    
                RelativeLayout buttomStarLayout = new RelativeLayout(context);
                backLayout.addView(buttomStarLayout, splp);
                RelativeLayout.LayoutParams lp18 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                lp18.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                lp18.addRule(RelativeLayout.CENTER_HORIZONTAL);
                // The yes and cancel row is anchored 20 units above the bottom of the lower half
                // and centered horizontally.
                lp18.setMargins(0, 0, 0, (int)(20 * DisplayUtil.getScale()));
                LinearLayout buttonLayout1 = new LinearLayout(context);
                buttonLayout1.setGravity(Gravity.CENTER);
                buttonLayout1.setOrientation(LinearLayout.HORIZONTAL);
                buttomStarLayout.addView(buttonLayout1, lp18);
                ImageButton yesClick = new ImageButton(context);
                yesClick.setImageResource(ResourceUtils.getDrawableId(context, "evnetia_btns_yes"));
                yesClick.setBackgroundColor(Color.TRANSPARENT);
                buttonLayout1.addView(yesClick);
                ImageButton cancelClick = new ImageButton(context);
                cancelClick.setImageResource(ResourceUtils.getDrawableId(context, "evnetia_btns_cancel"));
                cancelClick.setBackgroundColor(Color.TRANSPARENT);
                buttonLayout1.addView(cancelClick);
                    
                
                yesClick.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(ExitDialog.this.exitListener != null){
                        	ExitDialog.this.exitListener.onExitEvent();
                        }
                    }
                });
                cancelClick.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(ExitDialog.this.cancelListener != null){
                        	ExitDialog.this.cancelListener.onCancelEvent();
                        }
                    }
                });
                
                RelativeLayout.LayoutParams lp21 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                lp21.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                lp21.addRule(RelativeLayout.CENTER_HORIZONTAL);
                // The question is anchored 85 units above the bottom, so it sits above the yes and
                // cancel row, whose bottom is 20 units up.
                lp21.setMargins(0, 0, 0, (int)(85*DisplayUtil.getScale()));
                TextView sure = new TextView(context);
                sure.setText("Are you sure to exit?");
                sure.setGravity(Gravity.CENTER);
                sure.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
                sure.setTextColor(Color.GRAY);
                sure.setTextSize(16);
                // This later setGravity(TOP) replaces the CENTER set a few lines above, so TOP is
                // the gravity that applies.
                sure.setGravity(Gravity.TOP);
                buttomStarLayout.addView(sure, lp21);
                
                // The tablet overlay is attached with lp6, the same params object that also sizes
                // exit3Layout inside it.
                addView(exit3, lp6);
			}else{
				// Phone layout: a title image at the top, the framed ad image in the middle, and
				// the button bar along the bottom.
				UMGameAgent.onEvent(context, "op_exit1");
				RelativeLayout exit3 = new RelativeLayout(context);
				exit3.setBackgroundColor(0xd5303030);
                RelativeLayout.LayoutParams lp6 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				
				RelativeLayout.LayoutParams lp5 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				lp5.addRule(RelativeLayout.CENTER_HORIZONTAL);
				ImageView title = new ImageView(context);
				title.setImageResource(ResourceUtils.getDrawableId(context, "evnetia_title_exit"));
				exit3.addView(title, lp5);
				
                // The button bar is a fixed 48 units tall and pinned to the bottom of the overlay.
                RelativeLayout.LayoutParams lp10 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,(int)(48 * DisplayUtil.getScale()));
				lp10.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				LinearLayout btnLayout = new LinearLayout(context);
				btnLayout.setOrientation(LinearLayout.HORIZONTAL);
				exit3.addView(btnLayout, lp10);
				
				LinearLayout.LayoutParams btnlp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				btnlp.weight = 1;
				// The weighted buttons split the bar equally, each with 15 units of space at the
				// sides and 5 units above and below.
				btnlp.setMargins((int)(15 * DisplayUtil.getScale()), (int)(5 * DisplayUtil.getScale()), (int)(15 * DisplayUtil.getScale()), (int)(5 * DisplayUtil.getScale()));
				ImageButton yesBtn2 = new ImageButton(context);
				yesBtn2.setImageResource(ResourceUtils.getDrawableId(context, "evnetia_btns_yes"));
				yesBtn2.setBackgroundColor(Color.TRANSPARENT);
				btnLayout.addView(yesBtn2, btnlp);
                if(MoreSplashDialog.checkAppDataLoaded()){
                    ImageButton btnMoreApps = new ImageButton(context);
                    btnMoreApps.setImageResource(ResourceUtils.getDrawableId(context, "evnetia_btns_more"));
                    btnMoreApps.setBackgroundColor(Color.TRANSPARENT);
                    btnLayout.addView(btnMoreApps, btnlp);
                    btnMoreApps.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(ExitDialog.this.moreListener != null){
                            	ExitDialog.this.moreListener.onMoreClick();
                            }
                        }
                    });
                }
				
                ImageButton cancelBtn2 = new ImageButton(context);
				cancelBtn2.setImageResource(ResourceUtils.getDrawableId(context, "evnetia_btns_cancel"));
				cancelBtn2.setBackgroundColor(Color.TRANSPARENT);
				btnLayout.addView(cancelBtn2, btnlp);
				
				RelativeLayout.LayoutParams lp15 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				// The framed image fills the overlay except for a 55-unit band at the top for the
				// title and one at the bottom for the 48-unit button bar.
				lp15.setMargins((int)(30 * DisplayUtil.getScale()), (int)(55 * DisplayUtil.getScale()), (int)(30 * DisplayUtil.getScale()), (int)(55 * DisplayUtil.getScale()));
				RelativeLayout layout1 = new RelativeLayout(context);
				layout1.setBackgroundResource(ResourceUtils.getDrawableId(context, "evnetia_dialog_frame_"+RandomUtils.nextRandom(6)));
                exit3.addView(layout1, lp15);
				
				RelativeLayout.LayoutParams lp11 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				ImageView ad = new ImageView(context);
                layout1.addView(ad, lp11);
				// The image is decoded from the current item's file path, as in the tablet branch.
				Drawable dra = new BitmapDrawable(BitmapFactory.decodeFile(ExitAdManager.getCurrent().imagePath));
				ad.setBackgroundDrawable(dra);				
				
				// A larger 70-unit badge sits in the frame's top-right corner, chosen at random as
				// in the tablet branch.
				RelativeLayout.LayoutParams lp17 = new RelativeLayout.LayoutParams((int)(70 * DisplayUtil.getScale()), (int)(70 * DisplayUtil.getScale()));
                lp17.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				ImageView hot = new ImageView(context);
                layout1.addView(hot, lp17);
                switch (RandomUtils.nextRandom(3)) {
				case 0:
					hot.setBackgroundResource(ResourceUtils.getDrawableId(context, "evnetia_dialog_new"));
					break;
				case 1:
					hot.setBackgroundResource(ResourceUtils.getDrawableId(context, "evnetia_dialog_hot"));
					break;
				case 2:
					hot.setBackgroundResource(ResourceUtils.getDrawableId(context, "evnetia_dialog_free"));
					break;
				default:
					break;
				}
 
				// The overlay is attached before the listeners are set; this works because the
				// listeners are set on the same button objects either way.
				addView(exit3, lp6);
				
                // As in types 102 and tablet 103, yes only notifies the exit listener.
                yesBtn2.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(ExitDialog.this.exitListener != null){
                        	ExitDialog.this.exitListener.onExitEvent();
                        }
                    }
                });
                cancelBtn2.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(ExitDialog.this.cancelListener != null){
                        	ExitDialog.this.cancelListener.onCancelEvent();
                        }
                    }
                });
                
                // Tapping the image records op_exit1_click and opens the market page of the item
                // that is current at tap time.
                ad.setOnClickListener(new OnClickListener() {
        			@Override
        			public void onClick(View v) {
        				UMGameAgent.onEvent(context, "op_exit1_click");
        				AdHelper.openMarket(context, ExitAdManager.getCurrent().url, ExitAdManager.getCurrent().packageName);					
        			}
                });    
			}
			// Ends type 103; both the tablet and phone branches attach their overlay before
			// reaching this point.
			break;
		}
		}
		}
}
