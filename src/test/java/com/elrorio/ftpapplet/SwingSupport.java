package com.elrorio.ftpapplet;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/** What the window's tests share: running on the event thread, waiting, and finding components. */
final class SwingSupport {

	private SwingSupport() {
	}

	/**
	 * invokeAndWait throws an Error when called on the event thread, so only the test thread may
	 * call this.
	 */
	static void onEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/** Waits up to 20 s for a condition, checked on the event thread. */
	static void waitFor(BooleanSupplier ok) throws Exception {
		// 400 × 50 ms makes the 20 s; the one-element array carries the result out of the lambda.
		for (int i = 0; i < 400; i++) {
			boolean[] done = new boolean[1];
			onEdt(() -> done[0] = ok.getAsBoolean());
			if (done[0]) {
				return;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("timed out");
	}

	/** Waits for a showing dialog of the type. */
	static JDialog dialog(Class type) throws Exception {
		// The type must be a JDialog subclass, or the cast fails.
		for (int i = 0; i < 400; i++) {
			for (Window w : Window.getWindows()) {
				if (type.isInstance(w) && w.isShowing()) {
					return (JDialog) w;
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError(type);
	}

	/** The first component of the type below a root, or below any of an array of roots. */
	static Component find(Object root, Class type) {
		// Searches each root and everything below it, depth first, the root itself included.
		// Finding nothing is an assertion failure.
		for (Object o : root instanceof Object[] ? (Object[]) root : new Object[] { root }) {
			for (Component c : all((Component) o)) {
				if (type.isInstance(c)) {
					return c;
				}
			}
		}
		throw new AssertionError(type);
	}

	static List<Component> all(Component c) {
		List<Component> all = new ArrayList<>();
		all.add(c);
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				all.addAll(all(child));
			}
		}
		return all;
	}
}
