/*
 * Stand-in server for the hosts the app names, which this machine cannot reach. It serves, from a
 * catalogue file of songs (title, artist, album, genre, video id, lyric):
 *  - the lyrics site (www.songlyrics.com, HTTP): search pages with paging, song, artist and album
 *    pages, and pictures, in the markup the app's loaders read;
 *  - the suggestion form (docs.google.com, HTTPS): POST /forms/d/<id>/formResponse keeps each
 *    posted entry.1067751039 value, and GET /forms/d/<id>/responses lists them;
 *  - the YouTube Data API video search (www.googleapis.com, HTTPS): GET /youtube/v3/search.
 * Run: java StandInServer.java <keystore.jks> <catalogue.tsv>  (port 80 and 443 on 127.0.0.1;
 * serve.sh beside this file makes the keystore and points the host names here).
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer {

	static final String SITE = "http://www.songlyrics.com";
	static final String API = "https://www.googleapis.com";
	static final int PAGE_SIZE = 3;

	record Song(String title, String artist, String album, String genre, String video, String lyric) {
		String link() { return SITE + "/song/" + slug(artist + " " + title) + ".html"; }
		String artistLink() { return SITE + "/artist/" + slug(artist) + ".html"; }
		String albumLink() { return SITE + "/album/" + slug(album) + ".html"; }
		String genreLink() { return SITE + "/genre/" + slug(genre) + ".html"; }
		String pic() { return SITE + "/pic/" + slug(album) + ".png"; }
	}

	static List<Song> songs = new ArrayList<>();
	static final List<String> responses = Collections.synchronizedList(new ArrayList<>());

	public static void main(String[] args) throws Exception {
		for (String line : Files.readAllLines(Paths.get(args[1]), StandardCharsets.UTF_8)) {
			String[] f = line.split("\t");
			if (line.startsWith("#") || f.length < 6) continue;
			songs.add(new Song(f[0], f[1], f[2], f[3], f[4], f[5].replace("\\n", "\n")));
		}
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
		HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
		KeyStore ks = KeyStore.getInstance("JKS");
		try (FileInputStream in = new FileInputStream(args[0])) {
			ks.load(in, "changeit".toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, "changeit".toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		for (HttpServer s : List.of(http, https)) {
			s.createContext("/", StandInServer::handle);
			s.start();
		}
		System.out.println("Stand-in server ready with " + songs.size() + " songs");
	}

	static void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, String> q = query(ex.getRequestURI().getRawQuery());
			if (path.equals("/index.php") && "search".equals(q.get("section"))) {
				int page = Math.max(1, Integer.parseInt(q.getOrDefault("pageNo", "1")));
				search(ex, q.getOrDefault("searchW", ""), page);
			} else if (path.startsWith("/song/")) {
				Song s = find(x -> x.artist + " " + x.title, path);
				if (s == null) send(ex, 404, "text/html", "Not found");
				else songPage(ex, s);
			} else if (path.startsWith("/artist/")) {
				list(ex, path, Song::artist, "<table class=\"tracklist\">", "</table>", null);
			} else if (path.startsWith("/album/")) {
				list(ex, path, Song::album, "<div class=\"embedbox\"><img src=\"%s\"/><div class=\"rightcol rightcol-thin\"><table>",
						"</table></div></div>", Song::pic);
			} else if (path.startsWith("/pic/") || path.startsWith("/vi/")) {
				picture(ex, path);
			} else if (path.matches("/forms/d/[^/]+/formResponse") && ex.getRequestMethod().equals("POST")) {
				String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				String entry = query(body).get("entry.1067751039");
				if (entry == null) send(ex, 400, "text/plain", "Missing entry");
				else {
					responses.add(entry);
					send(ex, 200, "text/html", "<html><body>Your response has been recorded.</body></html>");
				}
			} else if (path.matches("/forms/d/[^/]+/responses")) {
				send(ex, 200, "text/plain; charset=utf-8", String.join("\n", responses));
			} else if (path.equals("/youtube/v3/search")) {
				videoSearch(ex, q);
			} else {
				send(ex, 404, "text/html", "Not found");
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e));
		}
	}

	static void search(HttpExchange ex, String words, int page) throws IOException {
		String w = words.toLowerCase(Locale.ROOT).trim();
		List<Song> hits = songs.stream().filter(s -> !w.isEmpty() && (s.title + "\n" + s.artist + "\n" + s.album + "\n" + s.lyric)
				.toLowerCase(Locale.ROOT).contains(w)).collect(Collectors.toList());
		StringBuilder sb = new StringBuilder("<html><body><div class=\"coltwo-wide-2\">");
		for (Song s : hits.subList(Math.min(hits.size(), (page - 1) * PAGE_SIZE), Math.min(hits.size(), page * PAGE_SIZE))) {
			String preview = s.lyric.length() > 100 ? s.lyric.substring(0, 100) + "..." : s.lyric;
			sb.append(String.format("<div class=\"serpresult\"><a href=\"%1$s\" title=\"%2$s\"><img src=\"%3$s\"/></a>"
					+ "<h3><a href=\"%1$s\" title=\"%2$s\">%2$s</a></h3><div class=\"serpdesc-2\"><p>by <a href=\"%4$s\">%5$s</a>"
					+ " on album <a href=\"%6$s\">%7$s</a></p><p>%8$s</p></div></div>", s.link(), esc(s.title), s.pic(),
					s.artistLink(), esc(s.artist), s.albumLink(), esc(s.album), esc(preview.replace('\n', ' '))));
		}
		send(ex, 200, "text/html; charset=utf-8", sb.append("</div></body></html>").toString());
	}

	static void songPage(HttpExchange ex, Song s) throws IOException {
		StringBuilder sb = new StringBuilder("<html><body><div class=\"col-one col-one-leftad\"><div class=\"pagetitle\">");
		sb.append("<h1>").append(esc(s.title)).append("</h1>");
		sb.append(String.format("<p>Artist: <a href=\"%s\">%s</a></p><p>Album: <a href=\"%s\">%s</a></p><p>Genre: <a href=\"%s\">%s</a></p></div>",
				s.artistLink(), esc(s.artist), s.albumLink(), esc(s.album), s.genreLink(), esc(s.genre)));
		if (!s.video.isEmpty()) {
			sb.append("<div class=\"video-link\"><a href=\"http://www.youtube.com/watch?v=").append(s.video).append("\">Video</a></div>");
		}
		sb.append("<div id=\"songLyricsDiv-outer\"><p id=\"songLyricsDiv\">").append(esc(s.lyric).replace("\n", "<br />\n"));
		send(ex, 200, "text/html; charset=utf-8", sb.append("</p></div></div></body></html>").toString());
	}

	static void list(HttpExchange ex, String path, java.util.function.Function<Song, String> key, String open, String close,
			java.util.function.Function<Song, String> cover) throws IOException {
		List<Song> hits = songs.stream().filter(s -> slug(key.apply(s)).equals(name(path))).collect(Collectors.toList());
		if (hits.isEmpty()) {
			send(ex, 404, "text/html", "Not found");
			return;
		}
		StringBuilder sb = new StringBuilder("<html><body><h1>").append(esc(key.apply(hits.get(0)))).append("</h1>");
		sb.append(cover == null ? open : String.format(open, cover.apply(hits.get(0))));
		for (Song s : hits) sb.append("<tr><td><a href=\"").append(s.link()).append("\">").append(esc(s.title)).append("</a></td></tr>");
		send(ex, 200, "text/html; charset=utf-8", sb.append(close).append("</body></html>").toString());
	}

	/** A plain picture: one colour taken from the address, with a lighter square in the middle. */
	static void picture(HttpExchange ex, String path) throws IOException {
		BufferedImage img = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
		Color c = Color.getHSBColor((path.hashCode() & 0xffff) / 65536f, 0.6f, 0.7f);
		for (int y = 0; y < 200; y++)
			for (int x = 0; x < 200; x++)
				img.setRGB(x, y, (x > 50 && x < 150 && y > 50 && y < 150 ? c.brighter() : c).getRGB());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		send(ex, 200, "image/png", out.toByteArray());
	}

	/** Videos whose title, artist or album share words with q, most shared words first. */
	static void videoSearch(HttpExchange ex, Map<String, String> q) throws IOException {
		// Any non-empty key passes here; the real YouTube Data API also answers 400 to a key it
		// does not recognise.
		if (q.get("key") == null || q.get("key").isEmpty()) {
			send(ex, 400, "application/json", "{\"error\":{\"code\":400,\"message\":\"The request is missing a valid API key.\","
					+ "\"errors\":[{\"domain\":\"global\",\"reason\":\"badRequest\",\"message\":\"The request is missing a valid API key.\"}]}}");
			return;
		}
		String[] words = q.getOrDefault("q", "").toLowerCase(Locale.ROOT).split("\\W+");
		Map<Song, Integer> score = new HashMap<>();
		for (Song s : songs) {
			String text = " " + (s.title + " " + s.artist + " " + s.album).toLowerCase(Locale.ROOT).replaceAll("\\W+", " ") + " ";
			int n = 0;
			for (String w : words) if (!w.isEmpty() && text.contains(" " + w + " ")) n++;
			if (n > 0 && !s.video.isEmpty()) score.put(s, n);
		}
		// Ranking is by the count of shared words, with ties kept in catalogue order since the
		// stream sort is stable, unlike the real API's relevance order.
		List<Song> hits = songs.stream().filter(score::containsKey).sorted((a, b) -> score.get(b) - score.get(a)).collect(Collectors.toList());
		int max = Integer.parseInt(q.getOrDefault("maxResults", "5"));
		// The page token here is a decimal offset into the hits, so a token that is not a number
		// ends as a 500 through the catch in handle; the real API issues opaque token strings.
		int from = Math.min(hits.size(), Integer.parseInt(q.getOrDefault("pageToken", "0")));
		int to = Math.min(hits.size(), from + max);
		// Only kind, nextPageToken, pageInfo and items with an id, title and default thumbnail are
		// written; the real search response also carries etag, regionCode and snippet fields such
		// as channelId, description and publishedAt.
		StringBuilder sb = new StringBuilder("{\"kind\":\"youtube#searchListResponse\",");
		if (to < hits.size()) sb.append("\"nextPageToken\":\"").append(to).append("\",");
		sb.append("\"pageInfo\":{\"totalResults\":").append(hits.size()).append(",\"resultsPerPage\":").append(max).append("},\"items\":[");
		for (int i = from; i < to; i++) {
			Song s = hits.get(i);
			sb.append(i > from ? "," : "").append("{\"kind\":\"youtube#searchResult\",\"id\":{\"kind\":\"youtube#video\",\"videoId\":\"")
					.append(json(s.video)).append("\"},\"snippet\":{\"title\":\"").append(json(s.title + " - " + s.artist))
					.append("\",\"thumbnails\":{\"default\":{\"url\":\"").append(API).append("/vi/").append(json(s.video))
					.append("/default.png\",\"width\":120,\"height\":90}}}}");
		}
		send(ex, 200, "application/json; charset=utf-8", sb.append("]}").toString());
	}

	static Song find(java.util.function.Function<Song, String> key, String path) {
		return songs.stream().filter(s -> slug(key.apply(s)).equals(name(path))).findFirst().orElse(null);
	}

	/** The page name of /kind/name.html. */
	static String name(String path) {
		return path.substring(path.indexOf('/', 1) + 1).replace(".html", "");
	}

	static Map<String, String> query(String raw) {
		Map<String, String> m = new HashMap<>();
		if (raw == null) return m;
		for (String pair : raw.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0) m.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
					URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
		}
		return m;
	}

	static String slug(String s) {
		return s.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-").replaceAll("^-|-$", "");
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	static String json(String s) {
		return s.replace("\\", "\\\\").replace("\"", "\\\"");
	}

	static void send(HttpExchange ex, int code, String type, String body) throws IOException {
		send(ex, code, type, body.getBytes(StandardCharsets.UTF_8));
	}

	static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}
}
