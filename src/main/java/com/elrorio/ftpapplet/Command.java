package com.elrorio.ftpapplet;

/**
 * An event source that carries its own action: the window, menus and toolbars call
 * execute() on the source of each event.
 */
public interface Command {
	/**
	 * Takes no arguments: each implementation acts on its own fields.
	 */
	void execute();
}
