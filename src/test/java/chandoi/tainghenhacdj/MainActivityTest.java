/*
 * Drives the app end to end under Robolectric through the Start helpers. Tests that need charts
 * write catalogue lines to a temp file, start DjServer on a free port and point Support.server at
 * it. The tests check that each page shows its own chart every time it is opened, and that taps
 * open MusicDj with the row's link except on page 7. They also check that MusicDj plays and then
 * releases its player, that a song without a link cuts the list short, and that an unreachable
 * server leaves an empty list with the dialog dismissed. The server field is shared by serve and
 * the @After stop, which shuts the server down after each test.
 */
package chandoi.tainghenhacdj;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.sun.net.httpserver.HttpServer;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stubs.DjServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	// The chart each page asks for, in page order; Tieubieu's page is 7.
	static final String[] CHARTS = { "topdecu", "nonstophot", "topbest", "topyear", "topmonth",
			"vietremixhot", "topdown", "topweek", "vndjhot" };

	HttpServer server;

	// Starts the chart server's stand-in on a free port with these catalogue lines.
	void serve(List<String> songs) throws Exception {
		Path catalogue = Files.createTempFile("catalogue", ".tsv");
		Files.write(catalogue, songs);
		// Port 0 lets the OS pick a free port, and the real port is read back on the next line.
		server = DjServer.start(0, catalogue);
		// Support.server is static and stays set after a test ends, so every test that loads a
		// chart sets it again before start().
		Support.server = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stop() {
		if (server != null) {
			server.stop(0);
		}
	}

	static MainActivity start() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	// Two songs for each chart: "Bài 1 topdecu | http://nhac/topdecu/1.mp3" and so on.
	void serveTwoSongsEach() throws Exception {
		List<String> songs = new ArrayList<String>();
		for (String chart : CHARTS) {
			for (int i = 1; i <= 2; i++) {
				songs.add(chart + "\tBài " + i + " " + chart + "\thttp://nhac/" + chart + "/" + i + ".mp3");
			}
		}
		serve(songs);
	}

	// Turned to twice: the second time each page's view is built anew and loads its chart again.
	@Test
	public void eachPageShowsItsOwnChartOnceEachTimeItIsTurnedTo() throws Exception {
		serveTwoSongsEach();
		MainActivity activity = start();
		for (int turn = 0; turn < 2 * CHARTS.length; turn++) {
			// turn runs from 0 to 17, so turn 9 gives page 0 again, the second visit.
			int page = turn % CHARTS.length;
			String chart = CHARTS[page];
			assertEquals(Arrays.asList("Bài 1 " + chart + " | http://nhac/" + chart + "/1.mp3",
					"Bài 2 " + chart + " | http://nhac/" + chart + "/2.mp3"), Start.rows(Start.openPage(activity, page)));
		}
	}

	@Test
	public void tappedRowOpensMusicDjWithItsLinkButTieubieusOpensNothing() throws Exception {
		serveTwoSongsEach();
		MainActivity activity = start();
		for (int page = 0; page < CHARTS.length; page++) {
			// Row 1 is the second song, which is why the expected link ends in /2.mp3.
			MusicDj player = Start.tap(activity, Start.openPage(activity, page), 1);
			if (page == 7) {
				assertNull(player);
			} else {
				assertEquals("http://nhac/" + CHARTS[page] + "/2.mp3", player.getIntent().getStringExtra("link"));
			}
		}
	}

	@Test
	public void musicDjPlaysItsLinkAndReleasesThePlayer() {
		String link = "http://nhac/topdecu/1.mp3";
		// Registers the link with duration 1000 ms and preparation delay 0. Without it,
		// Robolectric's player does not accept the data source.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(link), new ShadowMediaPlayer.MediaInfo(1000, 0));
		ActivityController<MusicDj> screen = Robolectric.buildActivity(MusicDj.class,
				new Intent().putExtra("link", link)).setup();
		// Idling runs the onPrepared callback, which starts playback.
		shadowOf(getMainLooper()).idle();
		MusicDj player = screen.get();

		assertEquals(link, Start.shown(player));
		assertEquals(DataSource.toDataSource(link), shadowOf(player.player).getDataSource());
		assertTrue(player.player.isPlaying());
		screen.destroy();
		// release() puts the shadow player in its END state.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player.player).getState());
	}

	@Test
	public void malformedSongEndsTheListAfterTheRowsBeforeIt() throws Exception {
		// The second line has only chart and name, so it is served without "DownloadLink". Only A
		// reaches the list, and C, which comes after it, does not.
		serve(Arrays.asList("topdecu\tA\thttp://nhac/a.mp3", "topdecu\tB", "topdecu\tC\thttp://nhac/c.mp3"));
		assertEquals(Arrays.asList("A | http://nhac/a.mp3"), Start.rows(Start.openPage(start(), 0)));
	}

	@Test
	public void withNoServerTheListStaysEmptyAndTheDialogIsDismissed() throws Exception {
		// The port is bound and then closed at once, so nothing listens there and getJSONFromUrl
		// gets a refused connection and returns null.
		try (ServerSocket closed = new ServerSocket(0)) {
			Support.server = "http://127.0.0.1:" + closed.getLocalPort();
		}
		assertEquals(0, Start.openPage(start(), 0).getAdapter().getCount());
		// Page 0's fragment is created, and shows its dialog, first.
		assertFalse(ShadowDialog.getShownDialogs().get(0).isShowing());
	}
}
