package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's servers, on this machine: one HTTP server on 127.0.0.1 at the port that the
 * server-address strings in res/values name. Each part of the app registers its handlers here; state
 * is kept in memory by the handler classes.
 */
public final class StubServer {

	public static final String HOST = "127.0.0.1";
	public static final int PORT = 18080;
	public static final String BASE = "http://" + HOST + ":" + PORT;

	private static StubServer instance;

	private final HttpServer http;

	private StubServer() throws IOException {
		http = HttpServer.create(new InetSocketAddress(HOST, PORT), 0);
		http.setExecutor(Executors.newCachedThreadPool());
	}

	/** Starts the server once; later calls return the running one. */
	public static synchronized StubServer start() throws IOException {
		if (instance == null) {
			instance = new StubServer();
			// each part's handlers
			FileServerHandlers.register(instance);
			BaseServiceHandlers.register(instance);
			StoresHandlers.register(instance);
			MerchantsHandlers.register(instance);
			OAuthHandlers.register(instance);
			LoginHandlers.register(instance);
			ChatHandlers.register(instance);
			CircleHandlers.register(instance);
			OfficeHandlers.register(instance);
			OfficeAppsHandlers.register(instance);
			ParkServiceHandlers.register(instance);
			CockpitHandlers.register(instance);
			instance.http.start();
		}
		return instance;
	}

	/** Answers requests whose path starts with the given prefix, e.g. "/im_login_address/". */
	public void route(String prefix, HttpHandler handler) {
		http.createContext(prefix, exchange -> {
			try {
				handler.handle(exchange);
			} catch (RuntimeException e) {
				e.printStackTrace();
				reply(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			}
		});
	}

	public static byte[] body(HttpExchange exchange) throws IOException {
		try (InputStream in = exchange.getRequestBody()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			in.transferTo(out);
			return out.toByteArray();
		}
	}

	public static void reply(HttpExchange exchange, int status, String contentType, byte[] data) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(data);
		}
	}

	public static void replyJson(HttpExchange exchange, String json) throws IOException {
		reply(exchange, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
	}
}
