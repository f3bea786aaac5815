/*
 * Loads the "type=topdown" song list as JSON, shows each song's name and link in a ListView, and
 * opens MusicDj with the link of a tapped row. onCreateView inflates the layout, puts up a
 * progress dialog and starts laydata. laydata fills the shared arraylist on a background thread,
 * then onPostExecute binds the list to the ListView and dismisses the dialog. The click listener
 * reads the link back from the tapped row's own views rather than from arraylist.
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

public class Tainhieu extends Fragment {
	ListView tainhieu_list;
	ProgressDialog progressDialog;

	SimpleAdapter adapter;

	String uri;

	JSONArray data = null;
	String data_ = "data";
	String name = "SongName";
	/**
	 * JSON keys read from each element of the "data" array; the rows store these values under the
	 * different keys "Name" and "LinkVip".
	 */
	String linkplay = "DownloadLink";

	// Hashmap for ListView
	ArrayList<HashMap<String, String>> arraylist = new ArrayList<HashMap<String, String>>();

	// Link lấy dữ liệu Json
	String link_json = "/DJ.aspx?";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fgtainhieu, null);

		tainhieu_list = (ListView) view.findViewById(R.id.tainhieu_listView1);

		// The dialog is indeterminate and stays up until onPostExecute dismisses it.
		progressDialog = ProgressDialog.show(getActivity(), "Vui lòng ch\u01a1\u0300...",
				"Đang tải dữ liệu...", true);

		new laydata().execute();

		tainhieu_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The link comes from the row's linkbh TextView, which onPostExecute fills from
				// "LinkVip"; position is not used.
				String link_music = ((TextView) view.findViewById(R.id.linkbh))
						.getText().toString();

				uri = link_music;

				Intent intent = new Intent(getActivity(), MusicDj.class);
				intent.putExtra("link", uri);
				getActivity().startActivity(intent);

			}
		});

		return view;
	}

	// AsyncTask lấy dữ liệu Json
	class laydata extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {

			// Tạo đối tượng class Support
			Support sh = new Support();

			// Lấy dữ liệu bài hát tải nhiều
			String url = link_json + "type=topdown";
			JSONObject jsonobject = sh.getJSONFromUrl(url);

			try {
				// If this throws, clear is skipped and any rows from an earlier run stay in the
				// list.
				data = jsonobject.getJSONArray(data_);
				arraylist.clear();

				// getString throws when an element lacks SongName or DownloadLink, which ends the
				// loop and keeps only the rows added so far.
				for (int i = 0; i < data.length(); i++) {
					JSONObject onetcontac = data.getJSONObject(i);

					String name_string = onetcontac.getString(name);
					String link = onetcontac.getString(linkplay);

					HashMap<String, String> map = new HashMap<String, String>();

					map.put("Name", name_string);
					map.put("LinkVip", link);

					arraylist.add(map);
				}
				return null;

			} catch (Exception ex) {
				ex.printStackTrace();
			}

			return null;
		}

		/**
		 * Runs on the main thread after doInBackground, whether or not the load failed, so the
		 * dialog is dismissed even when the list is empty or partial.
		 */
		@Override
		protected void onPostExecute(Void thanhcong) {

			// Matched to the view ids by position: "Name" goes to tenbh and "LinkVip" to linkbh,
			// so both arrays must keep the same length and order.
			String from[] = { "Name", "LinkVip" };
			adapter = new SimpleAdapter(getActivity(), arraylist,
					R.layout.item_dj, from,
					new int[] { R.id.tenbh, R.id.linkbh });

			tainhieu_list.setAdapter(adapter);

			progressDialog.dismiss();
		}
	}
}
