/*
 * Builds a Swing console window with a Terminal text component on top and a UniPanel below, joined
 * by a vertical split pane, and sends menu selections on to the terminal. The constructor creates
 * the Options store, loads the startup working directory into tv.pwd, builds the File, Edit, Tools
 * and Help menus, and registers this frame as listener for most items. Copy and Select all go
 * straight to the terminal's own editor actions instead. actionPerformed picks a branch by
 * searching the chosen item's label, so each label also serves as its command key. The working
 * directory lives in tv.pwd and is saved back to Options on both exit paths.
 */
package type.uc;

import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Hashtable;

import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import type.ec.Options;
import type.lang.IO;
import type.lib.UniPanel;

/**
 * UniCon is a platform-neutral environment (a console) that streamlines the
 * compilation & execution of Java programs on any platform. It is written in
 * pure Java and features a scrollable interactive [term] window that captures
 * and colour-codes standard in, out, and error.
 * <ul>
 * <li>Blue text indicates output.</li>
 * <li>Red text indicates error.</li>
 * <li>Black text indicates input.</li>
 * <li>Green text indicates commands.</li>
 * </ul>
 * UniCon consists of an input/output area on top, and a graphics pane
 * below it. The graphics pane can be expanded/collapsed via the Edit menu
 * or the one-touch arrows of the splitter.
 */

public class UniCon extends JFrame implements ActionListener {

    /**
     * Vertical splitter whose top is the scrolled terminal and bottom the graphics panel; Expand
     * and Collapse move its divider to one end or the other.
     */
    JSplitPane jsp;                   // the splitter
    JMenuBar menuBar;
    JMenu menu;
    JMenuItem menuItem;
    Container cPane;
    JScrollPane scroll;         // a scrollable
    /**
     * The terminal owns the working directory in its pwd field, which the constructor loads, the
     * Open item changes, and both exit paths save.
     */
    Terminal tv;                // a swing component
    /**
     * Keeps the startup directory across runs: read once in the constructor, written back just
     * before System.exit.
     */
    Options option;
    /**
     * Point size of the terminal's monospaced font, shared by the constructor and the font-size
     * menu branches, which keep it between 8 and 36 inclusive, one step per selection.
     */
    int fontSize = 18;

    private static final char COPY = 0xA9;  // for copyright notice

    /**
     * Printed in the terminal's output colour when Help > What is UniCon is chosen.
     */
    static final String HELP =
            "  ***************************************************************\n" +
                    "  |  Universal Console is a platform-neutral environment that   |\n" +
                    "  |  streamlines the compilation & execution of Java programs   |\n" +
                    "  |  on any platform. It is written in pure Java and features   |\n" +
                    "  |  a scrollable interactive [term] window that captures and   |\n" +
                    "  |  colour-codes standard in, out, and error.                  |\n" +
                    "  |                                                             |\n" +
                    "  |  - Colour Codes                                             |\n" +
                    "  |    blue=output, red=error, black=input, and green=command   |\n" +
                    "  |                                                             |\n" +
                    "  |   Note that you can use the arrow keys, PgUp/PgDn and/or    |\n" +
                    "  |   the mouse to move around, and you can select/copy text    |\n" +
                    "  |   to the clipboard as usual in your O/S.                    |\n" +
                    "  ***************************************************************\n";

    /**
     * Printed by Help > Commands; it lists the console commands and the Ctrl shortcuts that the
     * Edit and Tools menus register.
     */
    static final String COMMAND =
            "  *******************************************************************\n" +
                    "  |  - Commands                                                     |\n" +
                    "  |    > ls       lists contents of working directory (also dir)    |\n" +
                    "  |    > pwd      names the current working directory (also cd)     |\n" +
                    "  |    > cd x     change the working directory to x                 |\n" +
                    "  |    > javac    compiles a java source file (can pass switches)   |\n" +
                    "  |    > java     runs an App (can pass arguments)                  |\n" +
                    "  |    > javadoc  extracts API from a class source file             |\n" +
                    "  |    > java?    runs the SDK tool ?                               |\n" +
                    "  |    > clear    clears the entire console (also cls)              |\n" +
                    "  |    > ENTER    repeats the last-entered command                  |\n" +
                    "  |                                                                 |\n" +
                    "  |  - Keyboard Shortcuts                                           |\n" +
                    "  |    ^P=recompile, ^R=rerun, ^E=re-eCheck, ^I/^D=in/decrease size |\n" +
                    "  |                                                                 |\n" +
                    "  |  - Tools Shortcuts                                              |\n" +
                    "  |    java Options = Tools>Options, java eCheck x = eCheck Checkx  |\n" +
                    "  *******************************************************************\n";

    /**
     * Printed by Help > How do I; the eCheck example matches the padding done in actionPerformed,
     * where "3b" is entered and becomes "03B".
     */
    static final String HOW_DO_I =
            "  - How do I compile a java program?                            \n" +
                    "    To compile Prog.java issue the (case sensitive) command:    \n" +
                    "    javac Prog.java                                             \n" +
                    "    This assumes that UniCon's working directory is the one in  \n" +
                    "    which the program is stored. If not, use the cd command to  \n" +
                    "    switch to the program's directory.                          \n" +
                    "                                                                \n" +
                    "  - How do I run a java app?                                    \n" +
                    "    To run Prog.class issue the (case sensitive) command:       \n" +
                    "    java Prog                                                   \n" +
                    "                                                                \n" +
                    "  - How do I eCheck a lab?                                      \n" +
                    "    To eCheck lab 3b (i.e. the file Check03B.java) issue:       \n" +
                    "    java eCheck 3b                                              \n" +
                    "    Alternatively, you can use the Tools menu. Your login data  \n" +
                    "    must be set before you use eCheck for the first time.       \n";

    /**
     * Printed by Help > About, followed by the output of sysInfo.
     */
    static String ABOUT =
            "     UniCon & eCheck                                           \n" +
                    "     Copyright " + COPY + " 2005 Jane Doe. All rights reserved.     \n" +
                    "                                                               \n" +
                    "     This software is distributed as accompanying the text:    \n" +
                    "     Java By Abstraction (ISBN 0-321-22689-5). Unauthorized    \n" +
                    "     reproduction or distribution is strictly prohibited.      \n";


    /**
     * Create the window, set the title, position the components, and show the
     * window.
     */
    public UniCon() {
        // Created before anything else, because tv.pwd is loaded from it below and the close
        // handler writes to it.
        option = new Options();
        // The look and feel is set while the frame has no children yet, so components created
        // afterwards take it on when they are built.
        setLAF(true, this); // true means try O/S LAF, false means Java LAF
        setTitle("Universal Console");
        setSize(1000, 600);

        // in case the user closes the frame (not using menus), then ...
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent event) {
                // tv is only assigned further down, but closing events arrive only after the frame
                // is shown at the end of the constructor, when tv is already set.
                option.setStartup(tv.pwd);
                System.exit(0);
            }
        });

        // now comes the actual I/O component
        tv = new Terminal("varnick");
        tv.setPreferredSize(this.getSize());
        // Loaded before the greeting, which prints this directory as the current working
        // directory.
        tv.pwd = option.getStartup();
        tv.setBufferSize("9999");
        tv.setMargin(new Insets(10, 10, 10, 10));
        tv.setFont(new Font("Monospaced", Font.PLAIN, fontSize));
        tv.setBackground(Color.white);
        // Both scroll bars are always shown, so the viewport size does not change as text grows.
        scroll = new JScrollPane(tv, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);

        // Step0: create the menu bar and Java's default keyboard shortcuts
        menuBar = new JMenuBar();
        setJMenuBar(menuBar);
        // Maps each editor action of the terminal by its NAME value, so menu items can reuse the
        // built-in clipboard and selection actions below.
        Hashtable actionTable = new Hashtable();
        Action actions[] = tv.getActions();
        for (int i = 0; i < actions.length; i++) {
            Action action = actions[i];
            actionTable.put(action.getValue(Action.NAME), action);
        }

        // Step1: the File Menu Items
        menu = new JMenu("File");
        menu.setMnemonic(KeyEvent.VK_F);
        menuBar.add(menu);
        if (true) {
            menuItem = new JMenuItem("Open Directory...", KeyEvent.VK_O);
            menu.add(menuItem);
            menuItem.addActionListener(this);

            menuItem = new JMenuItem("Show Command Prompt", KeyEvent.VK_P);
            menu.add(menuItem);
            menuItem.addActionListener(this);

            menu.addSeparator();

            menuItem = new JMenuItem("Exit", KeyEvent.VK_X);
            menu.add(menuItem);
            menuItem.addActionListener(this);
        }

        // Step2: the Edit Menu Items
        menu = new JMenu("Edit");
        menu.setMnemonic(KeyEvent.VK_E);
        menuBar.add(menu);
        if (true) {
            menuItem = new JMenuItem("Clear Console", KeyEvent.VK_L);
            menu.add(menuItem);
            menuItem.addActionListener(this);

            menuItem = new JMenuItem("Copy", KeyEvent.VK_C);
            menu.add(menuItem);
            // Ctrl+C runs the same copy action through the accelerator.
            menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, ActionEvent.CTRL_MASK));
            // The looked-up action handles selection of this item, and no listener is added on
            // this frame. The name must match an entry in actionTable, or get returns null.
            menuItem.addActionListener((Action) actionTable.get("copy-to-clipboard"));

            menuItem = new JMenuItem("Select all", KeyEvent.VK_S);
            menu.add(menuItem);
            // Wired like Copy: the terminal's select-all action handles it, so actionPerformed
            // never sees this item.
            menuItem.addActionListener((Action) actionTable.get("select-all"));
            menu.addSeparator();
        }
        if (true) {
            menuItem = new JMenuItem("Increase Font Size", KeyEvent.VK_I);
            menu.add(menuItem);
            menuItem.addActionListener(this);
            menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_I, ActionEvent.CTRL_MASK));

            menuItem = new JMenuItem("Decrease Font Size", KeyEvent.VK_D);
            menu.add(menuItem);
            menuItem.addActionListener(this);
            menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_D, ActionEvent.CTRL_MASK));

            menu.addSeparator();
        }
        if (true) {
            // A proportional divider position of 0.0 gives the whole height to the graphics pane;
            // Collapse uses 1.0 to give it all to the terminal.
            menuItem = new JMenuItem("Expand the Graphics Pane", KeyEvent.VK_X);
            menu.add(menuItem);
            menuItem.addActionListener(this);

            menuItem = new JMenuItem("Collapse the Graphics Pane", KeyEvent.VK_L);
            menu.add(menuItem);
            menuItem.addActionListener(this);
            menu.addSeparator();
        }
        if (true) {
            menuItem = new JMenuItem("Java L&F", KeyEvent.VK_J);
            menu.add(menuItem);
            menuItem.addActionListener(this);

            menuItem = new JMenuItem("O/S L&F", KeyEvent.VK_O);
            menu.add(menuItem);
            menuItem.addActionListener(this);
        }

        // Step3: the Tools Menu
        menu = new JMenu("Tools");
        menu.setMnemonic(KeyEvent.VK_T);
        menuBar.add(menu);
        if (true) {
            // This label must begin with "eCheck", because actionPerformed only picks the eCheck
            // branch when the text starts with that word.
            menuItem = new JMenuItem("eCheck", KeyEvent.VK_E);
            menu.add(menuItem);
            menuItem.addActionListener(this);
            menu.addSeparator();

            menuItem = new JMenuItem("re-Compile", KeyEvent.VK_P);
            menu.add(menuItem);
            menuItem.addActionListener(this);
            menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, ActionEvent.CTRL_MASK));

            menuItem = new JMenuItem("re-Run", KeyEvent.VK_R);
            menu.add(menuItem);
            menuItem.addActionListener(this);
            menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, ActionEvent.CTRL_MASK));

            // "re-eCheck" contains "eCheck" at index 3, not 0, so it passes the eCheck test and
            // reaches its own re-eCheck branch.
            menuItem = new JMenuItem("re-eCheck", KeyEvent.VK_E);
            menu.add(menuItem);
            menuItem.addActionListener(this);
            menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E, ActionEvent.CTRL_MASK));
            menu.addSeparator();

            menuItem = new JMenuItem("Options", KeyEvent.VK_O);
            menu.add(menuItem);
            menuItem.addActionListener(this);
        }

        // Step4: the Help Menu Items
        menu = new JMenu("Help");
        menu.setMnemonic(KeyEvent.VK_H);
        menuBar.add(menu);
        if (true) {
            menuItem = new JMenuItem("What is UniCon", KeyEvent.VK_W);
            menu.add(menuItem);
            menuItem.addActionListener(this);

            menuItem = new JMenuItem("How do I ...", KeyEvent.VK_H);
            menu.add(menuItem);
            menuItem.addActionListener(this);

            menuItem = new JMenuItem("Commands", KeyEvent.VK_C);
            menu.add(menuItem);
            menuItem.addActionListener(this);
            menu.addSeparator();

            menuItem = new JMenuItem("About", KeyEvent.VK_A);
            menu.add(menuItem);
            menuItem.addActionListener(this);
        }

        cPane = getContentPane();

        // display the greeting and the welcoming messages
        tv.showCommand(IO.repeat(255, ' ') + "\n");
        // tv.pwd already holds the startup directory loaded from Options above.
        tv.showCommand("Current working directory: " + tv.pwd + "\n");

        // a test panel
        UniPanel disp = new UniPanel();
        IO.format(disp, "3jdoe0");

        // make the scrolled text view the top pane, and disp the bottom pane
        jsp = new JSplitPane(JSplitPane.VERTICAL_SPLIT, true, scroll, disp);
        // A proportional divider location takes effect only once the split pane is on screen and
        // has a size, so the 1.0 set after show is what sets the start: graphics pane collapsed.
        jsp.setDividerLocation(0.9);
        jsp.setOneTouchExpandable(true);
        cPane.add(jsp);

        // make it all visible and force the terminal view to get focus
        show();
        jsp.setDividerLocation(1.0);
        // Focus is requested down the chain from content pane to scroll pane to terminal, after
        // acceptCommand, so keystrokes start in the terminal.
        cPane.requestFocusInWindow();
        scroll.requestFocusInWindow();
        tv.acceptCommand();
        tv.requestFocusInWindow();
    }


    /**
     * A callback that is activated whenever an item in the menu is selected.
     */
    public void actionPerformed(ActionEvent ev) {
        // Only menu items carry this listener; any other source returns with no effect.
        if (!(ev.getSource() instanceof JMenuItem)) return;

        JMenuItem item = (JMenuItem) ev.getSource();
        // "xit" occurs only in the Exit label; the branch saves tv.pwd just as the window-close
        // handler does.
        if (item.getText().indexOf("xit") != -1) {
            option.setStartup(tv.pwd);
            System.exit(0);
        } else if (item.getText().indexOf("eCheck") == 0) {

            String num = JOptionPane.showInputDialog(this, "Enter the number of the app to be checked.\n" + " A checkable app number consists of up to two digits followed by a letter.", "App Number", JOptionPane.QUESTION_MESSAGE);
            // Cancel gives null, which becomes the empty string. Input shorter than three
            // characters gets a leading zero: "3b" becomes "03b", then "03B", while "12c" stays as
            // is and becomes "12C"; the empty string becomes "0".
            if (num == null) num = "";
            if (num.length() < 3) num = "0" + num;
            String key = num.toUpperCase();
            // Options.isValidLabNo decides validity; an invalid key shows an error dialog and
            // nothing is run.
            if (!Options.isValidLabNo(key)) {
                JOptionPane.showMessageDialog(this, "This is an invalid app number!", "Invalid Entry", JOptionPane.ERROR_MESSAGE);
            } else {
                tv.eCheckAction(key);
            }
        } else if (item.getText().indexOf("Increase Font Size") != -1) {
            // From the initial 18, eighteen increases reach the cap of 36; further selections do
            // nothing.
            if (fontSize < 36) {
                fontSize++;
                tv.setFont(new Font("Monospaced", Font.PLAIN, fontSize));
            }
        } else if (item.getText().indexOf("Decrease Font Size") != -1) {
            // Ten decreases from 18 reach the floor of 8, below which the size is not changed.
            if (fontSize > 8) {
                fontSize--;
                tv.setFont(new Font("Monospaced", Font.PLAIN, fontSize));
            }
        } else if (item.getText().indexOf("Options") != -1) {
            tv.optionAction(this);
        } else if (item.getText().indexOf("What") != -1) {
            // Each Help branch ends the current line in command colour, prints its text as output,
            // then calls acceptCommand, as the constructor does after its greeting.
            tv.showCommand("\n");
            tv.showOutput(HELP);
            tv.acceptCommand();
        } else if (item.getText().indexOf("How") != -1) {
            tv.showCommand("\n");
            tv.showOutput(HOW_DO_I);
            tv.acceptCommand();
        } else if (item.getText().indexOf("Commands") != -1) {
            tv.showCommand("\n");
            tv.showOutput(COMMAND);
            tv.acceptCommand();
        } else if (item.getText().indexOf("About") != -1) {
            tv.showCommand("\n");
            tv.showOutput(ABOUT + "\n" + sysInfo() + "\n");
            tv.acceptCommand();
        } else if (item.getText().indexOf("Clear") != -1) {
            // After clearing, acceptCommand is called again, as after the greeting.
            tv.clearAll();
            tv.acceptCommand();
        } else if (item.getText().indexOf("Java L&F") != -1) {
            // The two look-and-feel labels are tested as whole phrases, since plain "L&F" would
            // match both.
            setLAF(false, this);
        } else if (item.getText().indexOf("O/S L&F") != -1) {
            setLAF(true, this);
        } else if (item.getText().indexOf("Open") != -1) {
            JFileChooser fc = new JFileChooser();
            // Files may be picked too; a chosen file is turned into its parent directory just
            // below.
            fc.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
            fc.setAcceptAllFileFilterUsed(true);
            fc.setDialogTitle("Select the Working Directory");
            int returnVal = fc.showDialog(this, "Select");
            if (returnVal == JFileChooser.APPROVE_OPTION) {
                String fileName = fc.getSelectedFile().getPath();
                if (fc.getSelectedFile().isFile()) { // a file was picked: use its directory
                    // Picking "/home/u/Prog.java" gives "/home/u". A path with no separator is
                    // kept whole and then fails the isFile-free existence check only if it is
                    // missing.
                    int slash = fileName.lastIndexOf(File.separator);
                    if (slash != -1) fileName = fileName.substring(0, slash);
                }
                File dir = new File(fileName);
                // tv.pwd changes only when the chosen path exists; otherwise the old working
                // directory stays.
                if (dir.exists()) tv.pwd = fileName;
            }
        } else if (item.getText().indexOf("Expand") != -1) {
            jsp.setDividerLocation(0.0);
        } else if (item.getText().indexOf("Collapse") != -1) {
            jsp.setDividerLocation(1.0);
        } else if (item.getText().indexOf("re-Compile") != -1) {
            // Each re- item passes one letter to exec: C for re-Compile, R for re-Run, E for
            // re-eCheck, the same keys as the Ctrl+P, Ctrl+R and Ctrl+E accelerators.
            tv.exec('C');
        } else if (item.getText().indexOf("re-Run") != -1) {
            tv.exec('R');
        } else if (item.getText().indexOf("re-eCheck") != -1) {
            tv.exec('E');
        } else if (item.getText().indexOf("Command Prompt") != -1) {
            // Show Command Prompt only calls acceptCommand; it is tested after Commands, whose
            // label has the extra s.
            tv.acceptCommand();
        }
    }


    /**
     * Set a new look&feel, in particular, use the look&feel of the underlying
     * O/S or the default cross-platform Java look&feel.
     */
    public void setLAF(boolean useO_S, JFrame frame) {
        // The cross-platform class name is the default and is replaced by the system one only when
        // useO_S is true.
        String newLAF = UIManager.getCrossPlatformLookAndFeelClassName();
        if (useO_S) newLAF = UIManager.getSystemLookAndFeelClassName();

        try {
            // If setting the look and feel throws, the stack trace is printed and the component
            // tree is not updated.
            UIManager.setLookAndFeel(newLAF);
            SwingUtilities.updateComponentTreeUI(frame);
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }


    // return a blurb about the system and UniCon
    private String sysInfo() {
        // Built fresh on each About request, so the working directory line shows tv.pwd at that
        // moment; the options file path is user.home joined with "/.UCrc".
        return ("     - System Info\n" +
                "       O/S: " + System.getProperty("os.name") + " version: " + System.getProperty("os.version") + "\n" +
                "       SDK: " + System.getProperty("java.vendor") + " version: " + System.getProperty("java.version") + "\n" +
                "       Java Directory: " + System.getProperty("java.home") + "\n" +
                "       Class Path: " + System.getProperty("java.class.path") + "\n\n" +

                "     - UniCon Info:\n" +
                "       Launched from: " + System.getProperty("user.dir") + "\n" +
                "       Version: " + Options.VERSION + ", Options file: " + System.getProperty("user.home") + "/.UCrc\n" +
                "       Working Directory: " + tv.pwd);
    }


    /**
     * The main invokes the above constructor to draw the window.
     */
    public static void main(String[] ignored) {
        // The constructor builds the whole window and displays it before returning.
        new UniCon().show();
    }
}
