/*
 * Stand-in for the PLC (a device): a small web server on this machine that serves the applet's page and jar,
 * and the PLC's alarm file, diagbuffer.txt, which the diag buffer's stand-in reads.
 * java -cp target/rae.jar PlcStandIn [port] [folder...]: answers GET /NAME with the file NAME
 * from the first folder that has it, else 404. Port 80 by default.
 */
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;

public class PlcStandIn {
	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 80, Arrays.copyOfRange(args, Math.min(1, args.length), args.length));
	}

	public static HttpServer start(int port, String... folders) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
		server.createContext("/", exchange -> {
			byte[] body = null;
			for (String folder : folders) {
				File file = new File(folder, exchange.getRequestURI().getPath());
				if (body == null && file.isFile())
					body = Files.readAllBytes(file.toPath());
			}
			if (exchange.getRequestURI().getPath().endsWith(".jnlp"))
				exchange.getResponseHeaders().set("Content-Type", "application/x-java-jnlp-file");
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
			if (body != null)
				exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		return server;
	}
}
