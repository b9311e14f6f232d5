package app.exit.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnetia.star.SDK;
import com.evnetia.star.Sdk;
import com.evnetia.star.ads.dialog.listener.OnExitListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AdFlags;
import unnamed.AdManager;

/** SDK.exit shows the exit dialog of op_ctrl's type, 101 when the config has nothing for it. */
@RunWith(RobolectricTestRunner.class)
public class ExitDialogTest {
	private static final String APPS = "{'more':{'Puzzle':[{'action':'http://example.com/a','icon':'http://cdn.test/img/a.png',"
			+ "'name':'App A','desc':'Fun','pname':'com.example.a'}]},"
			+ "'exit':{'expire':'991231','items':[{'url':'http://example.com/b','weight':1,'optout':'http://cdn.test/img/b.png'}]}}";
	private int exits;
	private final OnExitListener listener = new OnExitListener() {
		public void onExitEvent() {
			exits++;
		}
	};

	@Before
	public void noDialogOpen() throws Exception { // as a fresh process starts
		java.lang.reflect.Field showing = AdManager.class.getDeclaredField("exitDialogShowing");
		showing.setAccessible(true);
		showing.set(null, false);
	}

	private Dialog exit(Activity activity, String type) {
		Sdk.idle(); // the last dialog's dismissal is posted
		AdFlags.exitDialogType = type;
		SDK.exit(activity, listener);
		Sdk.idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	/** The views of a dialog of a given class, in layout order. */
	private static <T extends View> List<T> views(View v, Class<T> type, List<T> found) {
		if (type.isInstance(v)) {
			found.add(type.cast(v));
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			views(((ViewGroup) v).getChildAt(i), type, found);
		}
		return found;
	}

	private static <T extends View> List<T> views(Dialog d, Class<T> type) {
		return views(d.getWindow().getDecorView(), type, new ArrayList<T>());
	}

	private static List<String> texts(Dialog d) {
		List<String> texts = new ArrayList<String>();
		for (TextView t : views(d, TextView.class)) {
			if (t.getText().length() > 0) {
				texts.add(t.getText().toString());
			}
		}
		return texts;
	}

	@Test
	public void plainDialogCancelsAndOpensAgainThenExits() throws Exception {
		Activity activity = Sdk.startActivity(null);
		Sdk.loadConfig("{}");
		Dialog dialog = exit(activity, "101");
		assertEquals("[Are you sure to exit?]", texts(dialog).toString());
		List<ImageButton> buttons = views(dialog, ImageButton.class); // yes, cancel
		assertEquals(2, buttons.size());
		buttons.get(1).performClick();
		assertFalse(dialog.isShowing());

		dialog = exit(activity, "101");
		dialog.onBackPressed();
		assertFalse(dialog.isShowing());

		dialog = exit(activity, "101");
		views(dialog, ImageButton.class).get(0).performClick();
		assertEquals(1, exits);
		assertTrue(activity.isFinishing());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void appRowsOpenTheAppAndMoreGamesIsOffered() throws Exception {
		Activity activity = Sdk.startActivity(null);
		Sdk.loadConfig(APPS);
		Dialog dialog = exit(activity, "2");
		assertEquals("[App A, Fun, Are you sure to exit?]", texts(dialog).toString());
		List<ImageButton> buttons = views(dialog, ImageButton.class); // free, yes, more, cancel
		assertEquals(4, buttons.size());
		buttons.get(0).performClick();
		Intent open = shadowOf(activity.getApplication()).getNextStartedActivity();
		assertEquals("http://example.com/a", open.getDataString());
		buttons.get(2).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof unnamed.MoreSplashDialog);
		buttons.get(1).performClick();
		assertEquals(1, exits);
	}

	@Test
	public void promoImageOpensItsPageAndWithoutImageTheDialogIsPlain() throws Exception {
		Activity activity = Sdk.startActivity(null);
		Sdk.loadConfig(APPS);
		Dialog plain = exit(activity, "103"); // the promo's image is not downloaded yet
		assertEquals("[Are you sure to exit?]", texts(plain).toString());
		plain.cancel();

		Sdk.cache("http://cdn.test/img/b.png");
		Dialog dialog = exit(activity, "103");
		ImageView promo = null;
		for (ImageView v : views(dialog, ImageView.class)) {
			if (v.hasOnClickListeners() && !(v instanceof ImageButton)) {
				promo = v;
			}
		}
		promo.performClick();
		assertEquals("http://example.com/b", shadowOf(activity.getApplication()).getNextStartedActivity().getDataString());
	}
}
