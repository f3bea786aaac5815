/*
 * Holds the UI helpers that the tests share, plus a manual entry point. openPage, rows, tap and
 * shown act on the screens as a user would and read back what they show, and start() chains them
 * from system properties. openPage must come first for a page, because it waits for the list's
 * adapter. tap consumes the next started Intent from the activity's shadow, so each Intent is seen
 * once.
 */
package chandoi.tainghenhacdj;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The app's start, with Robolectric playing the device: it builds MainActivity, turns to page
 * -Dpage (0 to 8), prints the page's title and its songs, and taps row -Drow (from 0) if given,
 * starting what the tap opens. -Dserver points Support at another chart server.
 * Run: mvn -q test -Dtest=Start -Dpage=3 -Drow=1
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		// Without -Dserver, Support keeps its current address.
		Support.server = System.getProperty("server", Support.server);
		int page = Integer.parseInt(System.getProperty("page", "0"));
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		ListView list = openPage(activity, page);
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		System.out.println("Page " + page + ": " + pager.getAdapter().getPageTitle(page));
		List<String> rows = rows(list);
		for (int i = 0; i < rows.size(); i++) {
			System.out.println(i + ". " + rows.get(i));
		}
		// -Drow is optional: without it, only the page is printed.
		if (System.getProperty("row") != null) {
			int row = Integer.parseInt(System.getProperty("row"));
			MusicDj player = tap(activity, list, row);
			System.out.println("Tap on row " + row + ": " + (player == null ? "opens nothing"
					: "MusicDj shows " + shown(player) + ", playing: " + player.player.isPlaying()));
		}
	}

	// Turns to the page and waits, up to ten seconds, until its list is loaded.
	static ListView openPage(MainActivity activity, int page) throws InterruptedException {
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		// false turns to the page without smooth scrolling. The idle then runs the pending
		// fragment work, so the page's view exists below.
		pager.setCurrentItem(page, false);
		shadowOf(getMainLooper()).idle();
		// The support library wraps each fragment's own view, here its ListView.
		ListView list = (ListView) ((ViewGroup) ((FragmentPagerAdapter) pager.getAdapter()).getItem(page)
				.getView()).getChildAt(0);
		// Polls every 20 ms and idles the main looper so posted work runs. After ten seconds it
		// returns the list even if the adapter is still null.
		for (long end = System.currentTimeMillis() + 10000; list.getAdapter() == null
				&& System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(getMainLooper()).idle();
		}
		return list;
	}

	// Each row as it shows: "name | link".
	static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// A null convertView builds a fresh row each time, and the text is read from its tenbh
			// and linkbh views.
			View row = list.getAdapter().getView(i, null, list);
			rows.add(((TextView) row.findViewById(R.id.tenbh)).getText() + " | "
					+ ((TextView) row.findViewById(R.id.linkbh)).getText());
		}
		return rows;
	}

	// The text MusicDj shows.
	static CharSequence shown(MusicDj player) {
		// android.R.id.content holds the view given to setContentView, here MusicDj's only
		// TextView.
		return ((TextView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0)).getText();
	}

	// Taps the row; where that starts an activity, builds it as Android would, with the link it is
	// to play registered as playable media, and gives it.
	static MusicDj tap(MainActivity activity, ListView list, int row) {
		// Clicks with position and id both equal to row, passing a freshly built row view rather
		// than the one on screen.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		// Gives the next started Intent and removes it, or null when the click started nothing.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		if (intent == null) {
			return null;
		}
		// Registers the link with a duration of 180000 ms and no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(intent.getStringExtra("link")),
				new ShadowMediaPlayer.MediaInfo(180000, 0));
		MusicDj player = Robolectric.buildActivity(MusicDj.class, intent).setup().get();
		// Idling delivers onPrepared, so the returned player is already playing.
		shadowOf(getMainLooper()).idle();
		return player;
	}
}
