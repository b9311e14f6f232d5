/*
 * Full-screen dialog that shows a promoted-app list under a title bar. onCreate builds a white
 * vertical layout in code: a title strip with a text image, then an AppListView that loads its own
 * data and receives a VisibilityListener. checkAppDataLoaded is a static check callers can run
 * before showing the dialog, to see whether GameApplication holds any app data and categories.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.exit.dialog.AppListView;

import com.evnetia.star.GameApplication;

import java.util.List;
import java.util.Map;

public final class MoreSplashDialog extends Dialog {
    
    private Context context;
    
    /**
     * Callbacks handed to the list view; they take no action.
     */
    public class VisibilityListener {
    	
    	public void hide() {
    	}
    	
    	public void show() {
    	}
    }

    public MoreSplashDialog(final Context context) {
        // The theme is looked up by the name "dialog_splash" at runtime, so that style resource
        // must exist in the app's package.
        super(context, ResourceUtils.getStyleId(context, "dialog_splash"));

        // Kept so onCreate can build its views with the same context the dialog was created with.
        this.context = context;
    }
    
    /**
     * Returns true only when the app-data map and the category list are both non-empty. Any
     * exception, such as a null category list failing in toArray, gives false.
     */
    public static boolean checkAppDataLoaded() {
        try {
            Map<String, List<NotificationInfo>> data = GameApplication.getInstance().getAppData();
            String[] categories = GameApplication.getInstance().getAppCategoryList().toArray(new String[0]);
            if (data == null || data.size() == 0 || categories == null || categories.length == 0) {
                return false;
            }

            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FrameLayout.LayoutParams params;

        // Passed to setContentView so the content fills the whole dialog window.
        params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
        
        LinearLayout linear = new LinearLayout(context);
        linear.setOrientation(LinearLayout.VERTICAL);
        linear.setBackgroundColor(0xFFFFFFFF);
        
        {
	        // top layout
	        RelativeLayout layout = new RelativeLayout(context);
            // The title strip wraps its height, so its size comes from the background drawable and
            // the text image.
            linear.addView(layout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            layout.setBackgroundResource(ResourceUtils.getDrawableId(context, "evnetia_more_title"));
            
            {
	            ImageView texts = new ImageView(context);
				RelativeLayout.LayoutParams tParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				// Indents the title text 12dp from the left and centres it vertically in the
				// strip.
				tParams.setMargins((int) (12 * DisplayUtil.getDensity()), 0, 0, 0);
				tParams.addRule(RelativeLayout.CENTER_VERTICAL);
	            texts.setBackgroundResource(ResourceUtils.getDrawableId(context, "evnetia_more_text"));
	            layout.addView(texts, tParams);
            }
        }

        AppListView listview = new AppListView(getContext(), new VisibilityListener());
        // loadData runs before the view is attached, so the list starts filling during dialog
        // creation.
        listview.loadData();
        linear.addView(listview, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));

        setContentView(linear, params);

    }

}
