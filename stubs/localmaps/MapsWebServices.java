/*
 * Stand-in for Google's Places search and Directions web services, which can't be reached here: a
 * small local HTTP server over a places file (stubs/localmaps/places.txt). Point the app at it
 * with the system property maps.api.url set to getBaseUrl().
 *   /maps/api/place/search/json?location=lat,lng&radius=m&name=a|b&types=x|y : the places within
 *     radius metres whose name contains one of the names (case insensitive) and that have one of
 *     the types, nearest first, in one page; a place's id is its position among the file's places.
 *   /maps/api/directions/json?origin=lat,lng&destination=lat,lng : one route, origin to a corner to
 *     destination, as an encoded polyline.
 */
package localmaps;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MapsWebServices {

	private final List<String[]> places = new ArrayList<String[]>();
	private final HttpServer server;

	public MapsWebServices(Path placesFile) throws IOException {
		for (String line : Files.readAllLines(placesFile, StandardCharsets.UTF_8)) {
			if (!line.isEmpty() && !line.startsWith("#")) places.add(line.split("\\|"));
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/maps/api/place/search/json", handler(this::search));
		server.createContext("/maps/api/directions/json", handler(this::directions));
		server.start();
	}

	public String getBaseUrl() {
		return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private interface Service {
		JSONObject answer(Map<String, String> params) throws Exception;
	}

	private static HttpHandler handler(Service service) {
		return (HttpExchange exchange) -> {
			Map<String, String> params = new HashMap<String, String>();
			String query = exchange.getRequestURI().getRawQuery();
			for (String pair : query == null ? new String[0] : query.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
			int status = 200;
			byte[] body;
			try {
				body = service.answer(params).toString().getBytes(StandardCharsets.UTF_8);
			} catch (Exception e) {
				// A bad or missing parameter gives HTTP 400 with the exception text as a plain
				// body, while Google's services answer HTTP 200 with a JSON status such as
				// INVALID_REQUEST.
				status = 400;
				body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
			}
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
			exchange.sendResponseHeaders(status, body.length);
			try (OutputStream os = exchange.getResponseBody()) {
				os.write(body);
			}
		};
	}

	private JSONObject search(Map<String, String> params) throws Exception {
		double[] from = latLng(params.get("location"));
		double radius = Double.parseDouble(params.get("radius"));
		List<String> names = Arrays.asList(params.get("name").toLowerCase().split("\\|"));
		List<String> types = Arrays.asList(params.get("types").split("\\|"));
		List<String[]> found = new ArrayList<String[]>();
		for (String[] place : places) {
			boolean named = names.stream().anyMatch(n -> place[0].toLowerCase().contains(n));
			boolean typed = Arrays.stream(place[4].split(",")).anyMatch(types::contains);
			if (named && typed && metres(from, place) <= radius) found.add(place);
		}
		Collections.sort(found, Comparator.comparingDouble(place -> metres(from, place)));
		JSONArray results = new JSONArray();
		for (String[] place : found) {
			JSONObject location = new JSONObject().put("lat", Double.parseDouble(place[1])).put("lng", Double.parseDouble(place[2]));
			// The id is a 1-based number, where the Places service gives a string id, and each
			// result has only these fields, without the icon or reference the service also sends.
			results.put(new JSONObject().put("id", places.indexOf(place) + 1).put("name", place[0]).put("vicinity", place[3])
					.put("types", new JSONArray(Arrays.asList(place[4].split(","))))
					.put("geometry", new JSONObject().put("location", location)));
		}
		return new JSONObject().put("status", found.isEmpty() ? "ZERO_RESULTS" : "OK").put("results", results);
	}

	private JSONObject directions(Map<String, String> params) throws Exception {
		double[] from = latLng(params.get("origin"));
		double[] to = latLng(params.get("destination"));
		String points = encode(new double[][] {from, {from[0], to[1]}, to});
		// The route has only overview_polyline, without the legs, steps or bounds that the
		// Directions service also returns.
		JSONObject route = new JSONObject().put("overview_polyline", new JSONObject().put("points", points));
		return new JSONObject().put("status", "OK").put("routes", new JSONArray().put(route));
	}

	private static double[] latLng(String value) {
		String[] parts = value.split(",");
		return new double[] {Double.parseDouble(parts[0]), Double.parseDouble(parts[1])};
	}

	/** Great-circle distance in metres from a point to a place. */
	private static double metres(double[] from, String[] place) {
		double lat1 = Math.toRadians(from[0]), lat2 = Math.toRadians(Double.parseDouble(place[1]));
		double dLng = Math.toRadians(Double.parseDouble(place[2]) - from[1]);
		double a = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(a));
	}

	/** The encoded polyline format: each coordinate times 1E5, as a delta from the point before. */
	private static String encode(double[][] points) {
		StringBuilder sb = new StringBuilder();
		long[] last = new long[2];
		for (double[] point : points) {
			for (int k = 0; k < 2; k++) {
				long value = Math.round(point[k] * 1E5);
				long delta = value - last[k];
				last[k] = value;
				long bits = delta < 0 ? ~(delta << 1) : delta << 1;
				while (bits >= 0x20) {
					sb.append((char) ((0x20 | (bits & 0x1f)) + 63));
					bits >>= 5;
				}
				sb.append((char) (bits + 63));
			}
		}
		return sb.toString();
	}
}
