// A stand-in of the chart server, for this machine only. It answers GET /DJ.aspx?type=T with
// {"data":[{"SongName":…,"DownloadLink":…},…]}: the songs of chart T, in the order of the catalogue
// file, which it reads anew on every request. The catalogue has one song a line, tab-separated:
// chart, name, link; a song without a link is served without "DownloadLink".
// Run from the project's root: java stubs/DjServer.java [port, 8089] [catalogue, stubs/catalogue.tsv]
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class DjServer {

	public static HttpServer start(int port, Path catalogue) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/DJ.aspx", exchange -> {
			String type = null;
			String query = exchange.getRequestURI().getQuery();
			for (String parameter : query == null ? new String[0] : query.split("&")) {
				if (parameter.startsWith("type=")) {
					type = parameter.substring(5);
				}
			}
			StringBuilder json = new StringBuilder("{\"data\":[");
			for (String line : Files.readAllLines(catalogue, StandardCharsets.UTF_8)) {
				String[] song = line.split("\t");
				if (song.length < 2 || !song[0].equals(type)) {
					continue;
				}
				json.append(json.charAt(json.length() - 1) == '[' ? "" : ",");
				json.append("{\"SongName\":").append(quote(song[1]));
				if (song.length > 2) {
					json.append(",\"DownloadLink\":").append(quote(song[2]));
				}
				json.append('}');
			}
			byte[] body = json.append("]}").toString().getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server;
	}

	static String quote(String text) {
		StringBuilder quoted = new StringBuilder("\"");
		for (char c : text.toCharArray()) {
			if (c == '"' || c == '\\') {
				quoted.append('\\').append(c);
			} else if (c < ' ') {
				quoted.append(String.format("\\u%04x", (int) c));
			} else {
				quoted.append(c);
			}
		}
		return quoted.append('"').toString();
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
		Path catalogue = Paths.get(args.length > 1 ? args[1] : "stubs/catalogue.tsv");
		HttpServer server = start(port, catalogue);
		System.out.println("Chart server stand-in on http://127.0.0.1:" + server.getAddress().getPort()
				+ "/DJ.aspx?type=…, serving " + catalogue);
	}
}
