/*
 * Fetches the type=topdecu song list and shows it in a ListView. onCreateView opens an
 * indeterminate progress dialog and starts the laydata task. That task's doInBackground turns each
 * element of the response's data array into a row map in arraylist. onPostExecute then binds those
 * maps to the list on the UI thread and closes the dialog, whether or not any rows were built.
 * Tapping a row passes the link shown in that row to MusicDj.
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

public class Decu extends Fragment {
	ListView decu_list;
	String name = "SongName";
	String linkplay = "DownloadLink";// key linkplay
	JSONArray data = null;
	String data_ = "data";// key data
	ArrayList<HashMap<String, String>> arraylist = new ArrayList<HashMap<String, String>>();
	SimpleAdapter adapter;

	ProgressDialog progressDialog;
	/**
	 * Relative request path; doInBackground appends the query, so /DJ.aspx? plus type=topdecu
	 * gives /DJ.aspx?type=topdecu.
	 */
	String link_json = "/DJ.aspx?";

	/**
	 * Holds the most recently tapped link after each click.
	 */
	String uri;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View decu = inflater.inflate(R.layout.frg_decu, null);

		decu_list = (ListView) decu.findViewById(R.id.decu_listView1);
		progressDialog = ProgressDialog.show(getActivity(), "Vui l\u00f2ng ch\u01a1\u0300...",
				"\u0110ang t\u1ea3i d\u1eef li\u1ec7u...", true);
		new laydata().execute();
		decu_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Reads the link back from the row's linkbh TextView, which holds a value only
				// because onPostExecute binds LinkVip to that id.
				String link_music = ((TextView) arg1.findViewById(R.id.linkbh))
						.getText().toString();
				uri = link_music;
				Intent intent = new Intent(getActivity(), MusicDj.class);
				intent.putExtra("link", uri);
				getActivity().startActivity(intent);
			}
		});

		return decu;
	}

	class laydata extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			Support json = new Support();
			String url = link_json + "type=topdecu";
			JSONObject jsonobject = json.getJSONFromUrl(url);
			try {
				// If getJSONFromUrl returned null, this throws NullPointerException, which the
				// catch below swallows, so clear() is skipped and arraylist keeps its old rows.
				data = jsonobject.getJSONArray(data_);
				arraylist.clear();
				for (int i = 0; i < data.length(); i++) {
					JSONObject onetcontac = data.getJSONObject(i);
					String name_string = onetcontac.getString(name);
					// A missing key throws JSONException and ends the loop, keeping rows already
					// added; e.g. {SongName: A, DownloadLink: x} becomes {Name=A, LinkVip=x}.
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
			decu_list.setAdapter(adapter);
			progressDialog.dismiss();

		}

	}
}
