/*
 * Keeps the user's eCheck settings in one static eight-slot string array, shared by every Options
 * instance and read directly by eCheck through getOptions. The array is filled from the ".UCrc"
 * file in the user's home directory the first time an Options is built, and it is written back
 * whenever a setter or the dialog's Apply button changes it. The first file line holds an encoded
 * fixed-width record. The URL, working directory and offline flag follow as plain lines. action
 * builds a modal Swing dialog for editing the login, password, URL and offline flag.
 */
package type.ec;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

import type.lang.IO;
import type.lang.UniReader;
import type.lang.UniWriter;

public class Options
{

public Options ()
{
	// Because data is static, only the first Options built in the JVM reads the file; later
	// instances reuse the same array.
	if (data == null)
	{
		data = new String[8];
		getCookie ();
	}
}

public String getStartup ()
{
	return data[5];
}


/**
 * The new directory is written to the file at once, together with every other current setting.
 */
public void setStartup (String cmd)
{
	data[5] = cmd;
	setCookie ();
}


String[] getOptions ()
{
	// Returns the live shared array, so callers see later changes and their own writes go into the
	// next setCookie.
	return data;
}


void setOptions (String[] data)
{
	// The caller's array becomes the shared one, so it needs eight slots with 0 to 5 and 7
	// non-null, because setCookie trims and concatenates them.
	Options.data = data;
	setCookie ();
}


private static void getCookie ()
{
	data[0] = "0";	// last version
	data[1] = "";	// name
	data[2] = "";	// password 
	data[3] = "9999";	// initialized to a big number
	data[4] = "http://echeck.example/type/ec/ec.cgi";	// ec url
	data[5] = HOME; // working directory
	data[7] = "F";	// offline flag

	UniReader ur = null;
	try
	{
		ur = new UniReader (HOME + SLASH + ".UCrc");
		// After decoding, the line is version(4), index 3 (4), name length(2), password length(2),
		// name, password; for example "0001999903" + "04" + "amy" + "pw12" gives name "amy" and
		// password "pw12".
		String line = IO.format (ur.readLine (), "2kestrel3");	
		data[0] = line.substring (0, 4);
		data[3] = line.substring (4, 8);
		int nameLn = Integer.parseInt (line.substring (8, 10));
		data[1] = line.substring (12, 12 + nameLn);
		int pswrdLn = Integer.parseInt (line.substring (10, 12));
		data[2] = line.substring (12 + nameLn, 12 + nameLn + pswrdLn);
		line = ur.readLine ();
		// A URL line of 9 characters or fewer after trimming is ignored and the default is kept.
		if (!ur.eof () && line != null && line.trim ().length () > 9)
			data[4] = line.trim ();
		line = ur.readLine ();
		if (!ur.eof () && line != null && line.trim ().length () > 0)
			data[5] = line.trim ();
		line = ur.readLine ();
		if (!ur.eof () && line != null && line.trim ().length () > 0)
			data[7] = line.trim ();
	} catch (Exception e)
	{
	}
	// Any failure above, such as a missing file, a short line or a bad length, stops parsing and
	// leaves each later slot at its default.
	if (ur != null)
		ur.close ();
	setPacket ();
}


private static void setCookie ()
{
	// The packet is rebuilt first, so the encoded line always carries the current name and
	// password.
	setPacket ();
	UniWriter uw = new UniWriter (HOME + SLASH + ".UCrc");
	// The reader expects the version and index 3 at fixed widths of 4 characters each, ahead of
	// the packet.
	uw.println (IO.format (IO.format (data[0].trim (), "4Z") + 
		IO.format (data[3].trim (), "4Z") + data[6], "2kestrel2"));
	uw.println (data[4]);
	uw.println (data[5]);
	uw.println (data[7]);
	uw.close ();
}


private static void setPacket ()
{
	// Name "amy" and password "pw12" give "0304amypw12", the layout whose lengths getCookie and
	// eCheck parse back.
	data[6] = IO.format (data[1].length (), "2Z") + 
		IO.format (data[2].length (), "2Z") + 
		data[1] + data[2]; // size+value
}


public static void main (String[] s)
{
	(new Options ()).action (null);	
	// The dialog is modal, so action returns only after it is disposed.
	System.exit (0);
}


public void action (JFrame frame)
{
	// Rereads the file, so the dialog shows saved values and drops any unsaved changes to the
	// shared array.
	getCookie ();

	jd = new JDialog (frame, "Options /version " + VERSION, true);
	Container cp = jd.getContentPane ();
	cp.setLayout (new BoxLayout (cp, BoxLayout.Y_AXIS));
	
	JPanel top = new JPanel ();
	top.setLayout (new BoxLayout (top, BoxLayout.Y_AXIS));
	boolean offline = data[7].equals("T");
	chkBox = new JCheckBox (" Work Offline (no marks will be recorded)", offline);
	chkBox.setHorizontalAlignment (SwingConstants.CENTER);
	top.add (chkBox);

	JPanel bot = new JPanel ();
	bot.setLayout (new BoxLayout (bot, BoxLayout.Y_AXIS));
	JLabel userLbl = new JLabel ("Login ID");
	userLbl.setAlignmentX (0.5f);
	bot.add (userLbl);
	login = new JTextField (data[1], 10);
	login.setFont (new Font ("Monospaced", Font.PLAIN, 14));
	login.setForeground (Color.BLUE);
	bot.add (login);
	bot.add (Box.createRigidArea (new Dimension (0, 20)));

	JLabel passLbl = new JLabel ("Password");
	passLbl.setAlignmentX (0.5f);
	bot.add (passLbl);
	pswrd = new JPasswordField (data[2], 10);
	pswrd.setFont (new Font ("Monospaced", Font.PLAIN, 14));
	pswrd.setForeground (Color.BLUE);
	bot.add (pswrd);
	bot.add (Box.createRigidArea (new Dimension (0, 20)));
	JLabel urlLbl = new JLabel ("eCheck URL");
	urlLbl.setAlignmentX (0.5f);
	bot.add (urlLbl);
	ecURL = new JTextField (data[4], 35);
	ecURL.setFont (new Font ("Monospaced", Font.PLAIN, 14));
	ecURL.setForeground (Color.BLUE);
	bot.add (ecURL);
	bot.add (Box.createRigidArea (new Dimension (0, 20)));

	apply = new JButton ("Apply");
	cancel = new JButton ("Cancel");
	JPanel bot2 = new JPanel ();
	bot2.setLayout (new BoxLayout (bot2, BoxLayout.X_AXIS));
	bot2.add (cancel);
	bot2.add (Box.createRigidArea (new Dimension (50, 0)));
	bot2.add (apply);
	bot.add (bot2);
	bot.add (Box.createRigidArea (new Dimension (0, 20)));

	cp.add (top);
	cp.add (Box.createRigidArea (new Dimension (0, 20)));
	cp.add (bot);
	jd.setDefaultCloseOperation (WindowConstants.DISPOSE_ON_CLOSE);
	
	enableInput (!data[7].equals("T"));

	apply.addActionListener (new ActionListener ()
	{
		public void actionPerformed (ActionEvent ae)
		{
			// Fields are copied even when disabled by the offline box, so their last values are
			// still saved.
			data[1] = login.getText ();
			data[2] = new String (pswrd.getPassword ());
			data[4] = ecURL.getText ().trim ();
			if (chkBox.isSelected ())
				data[7] = "T";
			else
				data[7] = "F";
			setCookie ();
			jd.dispose ();
		}
	});


	cancel.addActionListener (new ActionListener ()
	{
		public void actionPerformed (ActionEvent ae)
		{
			jd.dispose ();
		}
	});


	chkBox.addItemListener (new ItemListener ()
	{

		public void itemStateChanged (ItemEvent ie)
		{	
			enableInput (!chkBox.isSelected ());
		}	
	});


	jd.pack ();

	jd.setLocationRelativeTo (frame);
	jd.show ();
}


private void enableInput (boolean x)
{
	login.setEnabled (x);
	ecURL.setEnabled (x);
	pswrd.setEnabled (x);
}


/**
 * True only for two digits followed by an uppercase letter: "03A" passes, while "3A" and "03a"
 * fail.
 */
public static boolean isValidLabNo (String s)
{
	boolean result = false;
	if (s != null && s.length() == 3 && 
		"0123456789".indexOf( s.charAt(0) ) != -1 &&
		"0123456789".indexOf( s.charAt(1) ) != -1 &&
		"ABCDEFGHIJKLMNOPQRSTUVWXYZ".indexOf (s.charAt(2) ) != -1)
		result = true;
	return result;
}


public static final String VERSION = "3A";
public static final String SLASH = System.getProperty ("file.separator");
public static final String HOME = System.getProperty ("user.home");
private static String[] data = null;
	// 0: last version
	// 1: name
	// 2: pswrd
	// 3: numeric setting, defaults to 9999
	// 4: ecURL
	// 5: startupDir
	// 6: packet (lengths, name and pswrd)
	// 7: offlineFlag
	

private JDialog jd;
private JButton apply;
private JButton cancel;
private JTextField login;
private JTextField ecURL;
private JPasswordField pswrd;
private JCheckBox chkBox;

}
