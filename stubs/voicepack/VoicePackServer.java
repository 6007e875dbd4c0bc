package voicepack;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Arrays;

/**
 * Stand-in for the server of the offline voice pack (speaker dmf32e), which can't be had: a small
 * HTTP server on loopback. GET /dmf32e.dat sends a 16 KB placeholder pack, with its length; the
 * offline TTS stand-in (com.ht.tts.SVTTS) does not read its contents. Point the app at it with the
 * system property voizard.tts.url = url().
 */
public class VoicePackServer implements HttpHandler {

	private final byte[] pack = new byte[16 * 1024];
	private final HttpServer server;

	private VoicePackServer() throws IOException {
		Arrays.fill(pack, (byte) '0');
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/dmf32e.dat", this);
		server.start();
	}

	public static VoicePackServer start() throws IOException {
		return new VoicePackServer();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/dmf32e.dat";
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		exchange.sendResponseHeaders(200, pack.length);
		OutputStream out = exchange.getResponseBody();
		out.write(pack);
		out.close();
	}
}
