/*
 * Adapter that turns a list of NotificationInfo entries into rows built entirely in code for a
 * list view. Each getView call creates a new RelativeLayout: a 49dp icon loaded from the entry's
 * icon URL, an arrow at the bottom right, a "Free" badge at the top right, and a title and summary
 * column between icon and badge. Sizes are dp values scaled by DisplayUtil.getDensity(), and
 * drawables are found by name through ResourceUtils.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnetia.star.ads.dialog.widget.AsyncImageView;

import java.util.List;

public final class AppListAdapter extends BaseAdapter {
    
    private Context context;
    private List<NotificationInfo> items;
    
    public AppListAdapter(final Context context, final List<NotificationInfo> items) {
        super();
        this.context = context;
        this.items = items;
    }
    
    @Override
    public final int getCount() {
        // A null list reports zero rows, so the framework never calls getView or getItem for it.
        return (null == items ? 0 : items.size());
    }
    
    @Override
    public final Object getItem(final int position) {
        return (null == items ? null : items.get(position));
    }
    
    @Override
    public final long getItemId(final int position) {
        // Ids are simply positions, so they are not stable if the list changes.
        return position;
    }
    
    @Override
    public final View getView(final int position, final View convertView, final ViewGroup parent) {
    	RelativeLayout relative = new RelativeLayout(context);
		
    	// Pixel values are dp times density, truncated: 10.8 at density 2.0 gives 21.6, stored as
    	// 21.
    	int padding = (int) (10.8 * DisplayUtil.getDensity());
    	
        relative.setPadding(padding, padding, padding, padding);

        AsyncImageView thumb = new AsyncImageView(context);
        // Ids 1 and 2 exist only so the RelativeLayout rules below can refer to the icon and the
        // badge; they only need to be unique within this row.
        thumb.setId(1);

        // The bundled icon shows until the async image from the entry's URL replaces it.
        thumb.setImageResource(ResourceUtils.getDrawableId(context, "evnetia_more_icon"));
		relative.addView(thumb, new RelativeLayout.LayoutParams((int)(49 * DisplayUtil.getDensity()), (int)(49 * DisplayUtil.getDensity())));
    	
    	{
            ImageView arrows = new ImageView(context);
            arrows.setImageResource(ResourceUtils.getDrawableId(context, "evnetia_more_arrows"));
        	RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
        			RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        	// Arrow bottoms line up with the icon's bottom edge, pinned to the right with a 3dp
        	// gap.
        	params.addRule(RelativeLayout.ALIGN_BOTTOM, thumb.getId());
        	params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        	params.setMargins(0, 0, (int)(3 * DisplayUtil.getDensity()), 0);
        	
        	relative.addView(arrows, params);
    	}
    	
		TextView label = new TextView(context);
		label.setText("Free");
		label.setId(2);
		
		label.setTextColor(0xFFEDEDED);
		label.setTextSize(9);
		label.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		label.setGravity(Gravity.CENTER);
		
		label.setBackgroundResource(ResourceUtils.getDrawableId(context, "evnetia_more_free"));
		
    	{
        	RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
        			RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        	// With no vertical rule the badge sits at the top right of the padded row.
        	params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        	
        	relative.addView(label, params);
    	}
    	
		LinearLayout layout = new LinearLayout(context);
		
		layout.setOrientation(LinearLayout.VERTICAL);
		
		TextView title = new TextView(context);
		title.setEllipsize(TextUtils.TruncateAt.END);
		title.setSingleLine(true);
		title.setTextColor(0xFF203752);
		title.setTextSize(16);
		title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		
		{
    		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
    				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    		params.setMargins(0, 0, 0, (int)(3 * DisplayUtil.getDensity()));
    		layout.addView(title, params);
		}

		TextView summary = new TextView(context);
		summary.setEllipsize(TextUtils.TruncateAt.END);
		summary.setSingleLine(true);
		summary.setTextColor(0xFF8F9092);
		summary.setTextSize(12);
		summary.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		
		layout.addView(summary, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    	
    	// The text column fills the space right of the icon and left of the badge, and aligns its
    	// bottom with the icon's bottom.
    	RelativeLayout.LayoutParams params;
    	
    	{
			params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_BOTTOM, thumb.getId());
			params.addRule(RelativeLayout.RIGHT_OF, thumb.getId());
			params.addRule(RelativeLayout.LEFT_OF, label.getId());
			params.setMargins((int)(8 * DisplayUtil.getDensity()), 0, 0, 0);
    	}
    	
    	relative.addView(layout, params);
    	
        // A null entry leaves the row with the placeholder icon and empty texts rather than
        // failing.
        final NotificationInfo t = items.get(position);
        if (null != t) {
            thumb.setImageUrl(context, t.iconUrl);
    		title.setText(t.name);
    		summary.setText(t.description);
        }
        return relative;
    }
    
}
