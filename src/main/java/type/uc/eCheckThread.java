package type.uc;

import type.ec.eCheck;

/**
 * Runs eCheck on an app from the terminal; its output and its question go through the
 * terminal.
 **/
public class eCheckThread extends Thread {

	public eCheckThread(String labNo, Terminal terminal) {
		this.labNo = labNo;
		this.terminal = terminal;
	}

	@Override
	public void run() {
		try {
			new eCheck(labNo).action();
		}
		catch(Exception ex) {
			terminal.showErrorStream(ex);
		}
		// The prompt returns whether the check passed, failed or threw.
		terminal.acceptCommand();
	}

	private String labNo;
	private Terminal terminal;
}
