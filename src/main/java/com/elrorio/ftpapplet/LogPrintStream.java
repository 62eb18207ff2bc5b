package com.elrorio.ftpapplet;

import java.io.OutputStream;
import java.io.PrintStream;

/**
 * PrintStream that sends println(String) output to the FtpClient log.
 */

class LogPrintStream extends PrintStream {
	final FtpClient window;
	public LogPrintStream(FtpClient window, OutputStream outs) {
		super(outs);
		this.window = window;
	}
	@Override
	public void println(String s) {
		window.appendLog(s);
	}
}
