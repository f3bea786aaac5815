/*
 * Reads a whole HTTP response into a JSONObject. The server field is a mutable static, so
 * assigning it repoints every later fetch.
 */
package chandoi.tainghenhacdj;

import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;

/**
 * Fetches one chart from the chart server as JSON.
 */
public class Support {
	// The chart server's address, put in front of each path; by default the stand-in of stubs/ on
	// this machine.
	public static String server = "http://127.0.0.1:8089";

	// Gives the body of server + url as a JSONObject, or null when there is no server, an error
	// status or a body that is not JSON.
	public JSONObject getJSONFromUrl(String url) {
		try (Scanner body = new Scanner(new URL(server + url).openStream(), "UTF-8")) {
			// The "\\A" delimiter makes next() return the whole stream as one token. An empty body
			// throws NoSuchElementException there, which is caught and gives null.
			return new JSONObject(body.useDelimiter("\\A").next());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
