/*
 * Fetches the type=vietremixhot song list and lists it. onCreateView shows an indeterminate
 * progress dialog, starts laydata and sets the click handler. laydata's background step parses the
 * data array into arraylist. Its UI-thread step then binds arraylist through a SimpleAdapter and
 * dismisses the dialog. Selecting a row hands its link, read from the row view, to MusicDj.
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

public class Remixtop extends Fragment {
	ListView remixtop_list;
	String name = "SongName";
	String linkplay = "DownloadLink";// key linkplay
	JSONArray data = null;
	String data_ = "data";// key data
	/**
	 * Rows for the adapter; each map has Name for the title and LinkVip for the link, keys that
	 * onPostExecute's from array must match.
	 */
	ArrayList<HashMap<String, String>> arraylist = new ArrayList<HashMap<String, String>>();
	SimpleAdapter adapter;

	ProgressDialog progressDialog;
	/**
	 * doInBackground appends type=vietremixhot, giving /DJ.aspx?type=vietremixhot.
	 */
	String link_json = "/DJ.aspx?";

	/**
	 * Updated to the tapped row's link before the Intent is built.
	 */
	String uri;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View remixtop = inflater.inflate(R.layout.fgremix, null);

		remixtop_list = (ListView) remixtop.findViewById(R.id.remix_listView1);
		progressDialog = ProgressDialog.show(getActivity(), "Vui l\u00f2ng ch\u01a1\u0300...",
				"\u0110ang t\u1ea3i d\u1eef li\u1ec7u...", true);
		new laydata().execute();
		remixtop_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Takes the link from the linkbh TextView that the adapter filled from LinkVip.
				String link_music = ((TextView) arg1.findViewById(R.id.linkbh))
						.getText().toString();
				uri = link_music;
				Intent intent = new Intent(getActivity(), MusicDj.class);
				intent.putExtra("link", uri);
				getActivity().startActivity(intent);

			}
		});

		return remixtop;
	}

	class laydata extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			Support json = new Support();
			String url = link_json + "type=vietremixhot";
			JSONObject jsonobject = json.getJSONFromUrl(url);
			try {
				// A null response makes this throw NullPointerException; the catch swallows it,
				// arraylist keeps its prior rows and onPostExecute still runs.
				data = jsonobject.getJSONArray(data_);
				arraylist.clear();
				for (int i = 0; i < data.length(); i++) {
					JSONObject onetcontac = data.getJSONObject(i);
					String name_string = onetcontac.getString(name);
					// Missing keys raise JSONException and end the loop early; rows already added
					// remain.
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
			// Shows whatever arraylist holds, which is empty if the first request failed.
			remixtop_list.setAdapter(adapter);
			progressDialog.dismiss();

		}

	}
}
