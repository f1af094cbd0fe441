// Stand-in for the stock exchange's quote page server that Stock and StockNS read (TSE_URL).
// Run: java stubs/QuoteServer.java [port]   (0 or none: any free port; the port is printed first)
// Point a JVM at it with -Dhttp.proxyHost=localhost -Dhttp.proxyPort=PORT. The quotes come from
// quotes.txt beside this file, one "SYMBOL NAME... PRICE" per line.

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class QuoteServer
{
	public static void main (String[] args) throws Exception
	{
		Path data = Path.of(QuoteServer.class.getProtectionDomain().getCodeSource().getLocation().toURI()).resolveSibling("quotes.txt");
		for (String line : Files.readAllLines(data))
		{
			String[] word = line.trim().split("\\s+");
			if (word.length >= 3)
			{
				String name = line.trim().substring(word[0].length(), line.trim().length() - word[word.length - 1].length()).trim();
				quotes.put(word[0].toUpperCase(), new String[] {name, word[word.length - 1]});
			}
		}
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", QuoteServer::answer);
		server.start();
		System.out.println(server.getAddress().getPort());
		System.out.flush();
	}

	// A proxied request names the full URL; only its query matters here
	static void answer (HttpExchange exchange) throws java.io.IOException
	{
		StringBuffer page = new StringBuffer("<HTML><BODY>\n");
		String symbol = "";
		String query = exchange.getRequestURI().getRawQuery();
		for (String pair : (query == null ? "" : query).split("&"))
		{
			if (pair.startsWith("QuoteSymbol_1="))
			{
				symbol = URLDecoder.decode(pair.substring(14), StandardCharsets.UTF_8).toUpperCase();
			}
		}
		String[] quote = quotes.get(symbol);
		if (quote == null)
		{
			page.append("<P>The following invalid symbols were found: ").append(symbol).append("</P>\n");
		}
		else
		{
			page.append("<TABLE>\n<TR><TD>Instrument<BR>Name:</TD>\n<TD>").append(quote[0]).append("</TD></TR>\n");
			page.append("<TR><TD>Last Traded</TD>\n<TD>").append(quote[1]).append("</TD></TR>\n</TABLE>\n");
		}
		byte[] body = page.append("</BODY></HTML>\n").toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody())
		{
			out.write(body);
		}
	}

	static Map<String, String[]> quotes = new HashMap<> ();
}
