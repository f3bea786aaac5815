/*
 * Loads the type=nonstophot song list in the background and shows it as a tappable list.
 * onCreateView shows a progress dialog, starts laydata and installs the row click handler. laydata
 * fills the shared arraylist off the UI thread. Only after that does onPostExecute wrap the list
 * in a SimpleAdapter and dismiss the dialog. A tapped row's link is sent to MusicDj under the
 * extra key link.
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

public class Djhot extends Fragment {
	ListView djhot_listview;
	String name = "SongName";
	String linkplay = "DownloadLink";// key linkplay
	JSONArray data = null;
	String data_ = "data";// key data
	/**
	 * Row data for the adapter, cleared and refilled by each laydata run; every map has the keys
	 * Name and LinkVip.
	 */
	ArrayList<HashMap<String, String>> arraylist = new ArrayList<HashMap<String, String>>();
	SimpleAdapter adapter;
	ProgressDialog progressDialog;
	String link_json = "/DJ.aspx?";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View djhot = inflater.inflate(R.layout.fghot, null);
		
		djhot_listview = (ListView) djhot.findViewById(R.id.hot_listView1);
		progressDialog = ProgressDialog.show(getActivity(), "Vui l\u00f2ng ch\u01a1\u0300...",
				"\u0110ang t\u1ea3i d\u1eef li\u1ec7u...", true);
		new laydata().execute();
		djhot_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				String link_music = ((TextView) arg1.findViewById(R.id.linkbh))
						.getText().toString();
				// The link is kept only in this local and passed on through the Intent.
				String uri = link_music;
				Intent intent = new Intent(getActivity(), MusicDj.class);
				intent.putExtra("link", uri);
				getActivity().startActivity(intent);

			}
		});
		return djhot;
	}

	class laydata extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			Support json = new Support();
			String url = link_json + "type=nonstophot";
			JSONObject jsonobject = json.getJSONFromUrl(url);
			try {
				data = jsonobject.getJSONArray(data_);
				// Clearing only after the array was read means a failed request keeps the previous
				// rows instead of emptying the list.
				arraylist.clear();
				// For data [{SongName: A, DownloadLink: x}] one map {Name=A, LinkVip=x} is added;
				// a missing key throws JSONException and stops the loop with earlier rows kept.
				for (int i = 0; i < data.length(); i++) {
					JSONObject onetcontac = data.getJSONObject(i);
					String name_string = onetcontac.getString(name);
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
			// Name fills tenbh and LinkVip fills linkbh; the click handler reads its link from
			// that second view.
			int[] to = { R.id.tenbh, R.id.linkbh };
			adapter = new SimpleAdapter(getActivity(), arraylist,
					R.layout.item_dj, from, to);
			djhot_listview.setAdapter(adapter);
			// Runs even after a failed request with an empty list, so the dialog does not stay
			// open.
			progressDialog.dismiss();

		}
	}
}
