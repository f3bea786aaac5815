/*
 * Requests the type=topyear list and displays it. The view is inflated, a progress dialog is shown
 * and laydata starts. On a worker thread, laydata maps each JSON entry's SongName and DownloadLink
 * into a row. onPostExecute then attaches those rows to the ListView and hides the dialog. Row
 * taps forward the row's link to MusicDj through the extra named link.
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

public class Hotnam extends Fragment {
	ListView hotnam_list;
	String name = "SongName";
	String linkplay = "DownloadLink";// key linkplay
	/**
	 * Last parsed data array, replaced on each successful request.
	 */
	JSONArray data = null;
	String data_ = "data";// key data
	ArrayList<HashMap<String, String>> arraylist = new ArrayList<HashMap<String, String>>();
	SimpleAdapter adapter;

	ProgressDialog progressDialog;
	/**
	 * Combined with the query in doInBackground into /DJ.aspx?type=topyear.
	 */
	String link_json = "/DJ.aspx?";

	/**
	 * Overwritten with the tapped row's link on every click.
	 */
	String uri;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View hotnam = inflater.inflate(R.layout.fghotnam, null);

		hotnam_list = (ListView) hotnam.findViewById(R.id.hotnam_listView1);
		progressDialog = ProgressDialog.show(getActivity(), "Vui l\u00f2ng ch\u01a1\u0300...",
				"\u0110ang t\u1ea3i d\u1eef li\u1ec7u...", true);
		new laydata().execute();
		hotnam_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The row's linkbh TextView holds the LinkVip value bound in onPostExecute, which
				// is why this lookup finds the link.
				String link_music = ((TextView) arg1.findViewById(R.id.linkbh))
						.getText().toString();
				uri = link_music;
				Intent intent = new Intent(getActivity(), MusicDj.class);
				intent.putExtra("link", uri);
				getActivity().startActivity(intent);

			}
		});

		return hotnam;
	}

	class laydata extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			Support json = new Support();
			String url = link_json + "type=topyear";
			// Should this come back null, the next line throws NullPointerException, and the catch
			// leaves arraylist as it was.
			JSONObject jsonobject = json.getJSONFromUrl(url);
			try {
				data = jsonobject.getJSONArray(data_);
				arraylist.clear();
				for (int i = 0; i < data.length(); i++) {
					JSONObject onetcontac = data.getJSONObject(i);
					String name_string = onetcontac.getString(name);
					// With {SongName: A, DownloadLink: x} the row map is {Name=A, LinkVip=x};
					// without either key JSONException ends the loop early.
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
			int[] to = { R.id.tenbh, R.id.linkbh };
			adapter = new SimpleAdapter(getActivity(), arraylist,R.layout.item_dj, from, to);
			hotnam_list.setAdapter(adapter);
			// Called regardless of how many rows were parsed, including zero.
			progressDialog.dismiss();

		}

	}
}
