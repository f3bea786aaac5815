/*
 * Plays one stream. The URL comes from the starting Intent's "link" extra and is shown as the
 * screen's only view. It goes to a MediaPlayer that prepares asynchronously and starts itself from
 * the prepared callback. The player lives as long as the activity and is released in onDestroy.
 */
package chandoi.tainghenhacdj;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.TextView;

import java.io.IOException;

/**
 * The player: streams the "link" it is given and shows which link it plays.
 */
public class MusicDj extends Activity {
	MediaPlayer player = new MediaPlayer();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String link = getIntent().getStringExtra("link");

		TextView view = new TextView(this);
		view.setText(link);
		setContentView(view);

		// The listener is set before prepareAsync, so the prepared event always has a handler.
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				mp.start();
			}
		});
		try {
			player.setDataSource(link);
			player.prepareAsync();
		} catch (IOException e) {
			// Only logged: the link still shows, but nothing plays.
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		player.release();
		super.onDestroy();
	}
}
