package app.exit.dialog;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evnetia.star.GameApplication;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdHelper;
import unnamed.AppListAdapter;
import unnamed.MoreSplashDialog;
import unnamed.NotificationInfo;

/**
 * The More Games list: every app of config.json's "more" categories, in order; a tap opens the app.
 */
public class AppListView extends ListView {
	private MoreSplashDialog.VisibilityListener visibility;

	public AppListView(Context context, MoreSplashDialog.VisibilityListener visibility) {
		super(context);
		this.visibility = visibility;
	}

	public void loadData() {
		final List<NotificationInfo> apps = new ArrayList<NotificationInfo>();
		for (List<NotificationInfo> list : GameApplication.getInstance().getAppData().values()) {
			apps.addAll(list);
		}
		setAdapter(new AppListAdapter(getContext(), apps));
		setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				NotificationInfo app = apps.get(position);
				AdHelper.openMarket(getContext(), app.action, app.packageName);
			}
		});
		if (apps.isEmpty()) {
			visibility.hide();
		} else {
			visibility.show();
		}
	}
}
