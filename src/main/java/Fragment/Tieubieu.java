/*
 * Loads the "type=topweek" song list as JSON and shows each song's name and link in a ListView,
 * with no action on a tap. onCreateView shows a progress dialog and starts laydata. laydata builds
 * arraylist on a background thread, and its onPostExecute binds that list to the ListView and
 * closes the dialog.
 */
package Fragment;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import chandoi.tainghenhacdj.R;
import chandoi.tainghenhacdj.Support;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class Tieubieu extends Fragment {
	ListView tieubieu_list;
	ProgressDialog progressDialog;

	SimpleAdapter adapter;

	JSONArray data = null;
	String data_ = "data";
	String name = "SongName";
	String linkplay = "DownloadLink";

	// Hashmap for ListView
	ArrayList<HashMap<String, String>> arraylist = new ArrayList<HashMap<String, String>>();

	// Link lấy dữ liệu Json
	String link_json = "/DJ.aspx?";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fgtieubieu, null);

		tieubieu_list = (ListView) view.findViewById(R.id.tieubieu_listView1);

		// Indeterminate dialog, dismissed only at the end of onPostExecute.
		progressDialog = ProgressDialog.show(getActivity(), "Vui lòng ch\u01a1\u0300...",
				"Đang tải dữ liệu...", true);

		new laydata().execute();

		return view;
	}

	// AsyncTask lấy dữ liệu Json
	class laydata extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {

			// Tạo đối tượng class Support
			Support sh = new Support();

			// Lấy dữ liệu top tuần
			String url = link_json + "type=topweek";
			JSONObject jsonobject = sh.getJSONFromUrl(url);

			try {
				// A failure here skips the clear below, so rows from an earlier run would remain.
				data = jsonobject.getJSONArray(data_);
				arraylist.clear();

				// Each element needs both keys; a missing one throws, is caught below, and leaves
				// the rows built so far.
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
		 * Called on the main thread even after a caught failure, so whatever rows exist are shown
		 * and the dialog is closed.
		 */
		@Override
		protected void onPostExecute(Void thanhcong) {

			// The keys line up with tenbh and linkbh by index in the two arrays.
			String from[] = { "Name", "LinkVip" };
			adapter = new SimpleAdapter(getActivity(), arraylist,
					R.layout.item_dj, from,
					new int[] { R.id.tenbh, R.id.linkbh });

			tieubieu_list.setAdapter(adapter);

			progressDialog.dismiss();
		}
	}
}
