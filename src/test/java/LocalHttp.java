import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

/*
LocalHttp.java

A small http server on this machine for the download tests:
/a.txt answers with TEXT as text/plain, /cut.txt announces twice its
length and ends the connection after it, anything else gets 404.
*/
public class LocalHttp
{
	public static final String TEXT = "hello download";

	/** requests the servers have had */
	public static final AtomicInteger requests = new AtomicInteger();

	/*
		start the server on a free port and
		return its base url
	*/
	public static String start() throws IOException
	{
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/", exchange -> {
			requests.incrementAndGet();
			byte[] body = TEXT.getBytes("UTF-8");
			String path = exchange.getRequestURI().getPath();
			if (!path.equals("/a.txt") && !path.equals("/cut.txt")) {
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
				return;
			}
			exchange.getResponseHeaders().set("Content-Type", "text/plain");
			exchange.sendResponseHeaders(200, path.equals("/cut.txt") ? 2 * body.length : body.length);
			try (OutputStream out = exchange.getResponseBody()) { out.write(body); }
		});
		server.start();
		return "http://localhost:" + server.getAddress().getPort();
	}
}
