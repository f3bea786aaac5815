/*
 * Shows the type=topbest song list. onCreateView opens a progress dialog, then launches laydata,
 * which requests /DJ.aspx?type=topbest and rebuilds arraylist from the data array off the UI
 * thread. onPostExecute hands the finished list to a SimpleAdapter and dismisses the dialog. Each
 * row carries its download link in the linkbh view. The click handler reads the link from that
 * view and opens MusicDj with it.
 */
package Fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import chandoi.tainghenhacdj.MusicDj;
import chandoi.tainghenhacdj.R;
import chandoi.tainghenhacdj.Support;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class Haynhat extends Fragment {
	ListView haynhat_list;
	String name = "SongName";
	String linkplay = "DownloadLink";// key linkplay
	JSONArray data = null;
	String data_ = "data";// key data
	/**
	 * Each entry maps Name to the song title and LinkVip to its link; the background task writes
	 * it before the adapter reads it.
	 */
	ArrayList<HashMap<String, String>> arraylist = new ArrayList<HashMap<String, String>>();
	SimpleAdapter adapter;

	ProgressDialog progressDialog;
	String link_json = "/DJ.aspx?";

	/**
	 * Set on each click to the tapped row's link.
	 */
	String uri;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View haynhat = inflater.inflate(R.layout.fghaynhat, null);

		haynhat_list = (ListView) haynhat.findViewById(R.id.haynhat_listView1);
		progressDialog = ProgressDialog.show(getActivity(), "Vui l\u00f2ng ch\u01a1\u0300...",
				"\u0110ang t\u1ea3i d\u1eef li\u1ec7u...", true);
		new laydata().execute();
		haynhat_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The value comes from what SimpleAdapter bound to linkbh, not from arraylist by
				// position.
				String link_music = ((TextView) arg1.findViewById(R.id.linkbh))
						.getText().toString();
				uri = link_music;
				Intent intent = new Intent(getActivity(), MusicDj.class);
				intent.putExtra("link", uri);
				getActivity().startActivity(intent);

			}
		});

		return haynhat;
	}

	class laydata extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			Support json = new Support();
			String url = link_json + "type=topbest";
			JSONObject jsonobject = json.getJSONFromUrl(url);
			try {
				// Any failure here, including a null response causing NullPointerException, skips
				// the clear and the loop, and the dialog is still closed later.
				data = jsonobject.getJSONArray(data_);
				arraylist.clear();
				for (int i = 0; i < data.length(); i++) {
					JSONObject onetcontac = data.getJSONObject(i);
					String name_string = onetcontac.getString(name);
					// getString throws JSONException on a missing DownloadLink, aborting the loop;
					// rows built before it stay in the list.
					String link = onetcontac.getString(linkplay);
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("Name", name_string);
					map.put("LinkVip", link);
					arraylist.add(map);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		protected void onPostExecute(Void thanhcong) {
			String[] from = { "Name", "LinkVip" };
			// Order matches from, so from[0] Name goes to tenbh and from[1] LinkVip goes to
			// linkbh.
			int[] to = { R.id.tenbh, R.id.linkbh };
			adapter = new SimpleAdapter(getActivity(), arraylist,R.layout.item_dj, from, to);
			haynhat_list.setAdapter(adapter);
			progressDialog.dismiss();

		}

	}
}
