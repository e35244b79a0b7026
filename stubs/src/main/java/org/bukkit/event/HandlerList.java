// Stand-in for the Bukkit 1.8.8 API (stubs/): only what the plug-in calls, with the real signature.
package org.bukkit.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One list of registered listeners for every event type; the stand-in server calls events from
 * it. Iterating it walks a snapshot, so a handler may register or unregister while an event runs.
 */
public class HandlerList {
	private static final List<Listener> listeners = new CopyOnWriteArrayList<Listener>();

	public static void unregisterAll() {
		listeners.clear();
	}

	public static void unregisterAll(Listener listener) {
		listeners.remove(listener);
	}

	/** Stand-in only: used by the server's registerEvents and callEvent. */
	public static List<Listener> getListeners() {
		return listeners;
	}
}
