import java.io.IOException;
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

import type.lang.IO;

/**
 * Stands in for the eCheck server: the outside web service that gives eCheck the go-ahead for
 * a lab and records the marks of the apps that pass.
 *   java -cp type.jar ECheckServer.java [port]   (0 or none: a free port, printed first)
 * It listens on loopback; set the eCheck URL in Options to http://localhost:PORT/
 * Accounts and the labs that carry marks come from echeck.txt beside this file; the marks
 * (and uploaded sources) it records last while it runs.
 **/
public class ECheckServer
{

public static void main (String[] args) throws Exception
{
	Path data = Path.of (ECheckServer.class.getProtectionDomain ().getCodeSource ()
		.getLocation ().toURI ()).resolveSibling ("echeck.txt");
	for (String line : Files.readAllLines (data))
	{
		String[] w = line.trim ().split ("\\s+");
		if (w[0].equals ("user"))
			passwords.put (w[1], w[2]);
		else if (w[0].equals ("lab"))
			labs.put (w[1], w);
	}
	int port = args.length > 0 ? Integer.parseInt (args[0]) : 0;
	HttpServer server = HttpServer.create (
		new InetSocketAddress (InetAddress.getLoopbackAddress (), port), 0);
	server.createContext ("/", ECheckServer::answer);
	server.start ();
	System.out.println (server.getAddress ().getPort ());
}


//- the body is what=<coded packet>[&prog=<url-encoded source>]
static void answer (HttpExchange ex) throws IOException
{
	Map<String, String> form = new HashMap<> ();
	String body = new String (ex.getRequestBody ().readAllBytes (), StandardCharsets.UTF_8);
	for (String pair : body.trim ().split ("&"))
	{
		int eq = pair.indexOf ('=');
		if (eq > 0)
			form.put (pair.substring (0, eq),
				URLDecoder.decode (pair.substring (eq + 1), StandardCharsets.UTF_8));
	}
	try
	{
		byte[] b = (reply (IO.format (form.get ("what"), "2kestrel3"), form.get ("prog")) + "\n")
			.getBytes (StandardCharsets.UTF_8);
		ex.sendResponseHeaders (200, b.length);
		ex.getResponseBody ().write (b);
	} catch (RuntimeException e)
	{
		ex.sendResponseHeaders (400, -1);
	}
	ex.close ();
}


//- packet: request ('1' go-ahead, '2' record), login and password lengths (2 digits each),
//- login, password, version, lab.  A go-ahead is "00000" + upload flag + tolerance; a refusal
//- sets one flag: [1] '2' no marks for the lab, [2] already checked off, [3] old version,
//- [4] login not authenticated.
static String reply (String what, String prog)
{
	int n = Integer.parseInt (what.substring (1, 3));
	int m = Integer.parseInt (what.substring (3, 5));
	String login = what.substring (5, 5 + n);
	String password = what.substring (5 + n, 5 + n + m);
	String version = what.substring (5 + n + m, 7 + n + m);
	String lab = what.substring (7 + n + m);
	String[] marks = labs.get (lab);
	String key = login + " " + lab;

	if (! version.equals ("3A"))
		return "00010000";
	if (! password.equals (passwords.get (login)))
		return "00001000";
	if (marks == null)
		return "02000000";
	if (recorded.containsKey (key))
		return "00100000";
	if (what.charAt (0) == '1')
		return "00000" + marks[3] + marks[2];

	recorded.put (key, prog == null ? "" : prog);
	System.out.println ("recorded " + key +
		(prog == null ? "" : " with its source (" + prog.length () + " characters)"));
	return "0The mark of " + login + " for lab " + lab + " is recorded.";
}


private static Map<String, String> passwords = new HashMap<> ();
private static Map<String, String[]> labs = new HashMap<> ();
private static Map<String, String> recorded = new HashMap<> ();
}
