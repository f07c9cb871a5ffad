import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

/*
LocalHttp.java

A small http server on this machine for the download tests:
/a.txt answers with TEXT as text/plain, anything else with 404.
*/
public class LocalHttp
{
	public static final String TEXT = "hello download";

	/*
		start the server on a free port and
		return its base url
	*/
	public static String start() throws IOException
	{
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = TEXT.getBytes("UTF-8");
			if (!exchange.getRequestURI().getPath().equals("/a.txt")) {
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
				return;
			}
			exchange.getResponseHeaders().set("Content-Type", "text/plain");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) { out.write(body); }
		});
		server.start();
		return "http://localhost:" + server.getAddress().getPort();
	}
}
