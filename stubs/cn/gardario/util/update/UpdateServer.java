package cn.gardario.util.update;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * Stand-in for the update server, which can't be had: a small HTTP server on 127.0.0.1 holding one
 * file, the update package or the offline voice pack. GET /check?version=V answers the file's
 * download address when it is of another version than V, "" otherwise; GET /files/NAME sends the
 * file with its length. getAddress() is what the "voizard.update.server" setting takes, and
 * getAddress() + "/files/NAME" the voice pack's "voizard.tts.url".
 */
public class UpdateServer {
	private final HttpServer server;
	private final File apk;
	private final String version;

	public UpdateServer(File apk, String version) throws IOException {
		this.apk = apk;
		this.version = version;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/check", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String query = exchange.getRequestURI().getQuery();
				String asked = "";
				for (String pair : (query == null ? "" : query).split("&")) {
					if (pair.startsWith("version=")) {
						asked = java.net.URLDecoder.decode(pair.substring(8), "UTF-8");
					}
				}
				String body = "";
				if (!UpdateServer.this.version.equals(asked) && UpdateServer.this.apk.exists()) {
					body = getAddress() + "/files/" + UpdateServer.this.apk.getName();
				}
				byte[] bytes = body.getBytes("UTF-8");
				exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
				exchange.getResponseBody().write(bytes);
				exchange.close();
			}
		});
		server.createContext("/files/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String name = exchange.getRequestURI().getPath().substring("/files/".length());
				if (!name.equals(UpdateServer.this.apk.getName()) || !UpdateServer.this.apk.exists()) {
					exchange.sendResponseHeaders(404, -1);
					exchange.close();
					return;
				}
				exchange.sendResponseHeaders(200, UpdateServer.this.apk.length());
				InputStream in = new FileInputStream(UpdateServer.this.apk);
				OutputStream out = exchange.getResponseBody();
				byte[] buffer = new byte[4096];
				for (int len; (len = in.read(buffer)) != -1;) {
					out.write(buffer, 0, len);
				}
				in.close();
				exchange.close();
			}
		});
		server.start();
	}

	public String getAddress() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}
}
