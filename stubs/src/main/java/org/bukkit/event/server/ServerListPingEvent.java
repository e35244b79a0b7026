// Stand-in for the Bukkit 1.8.8 API (stubs/): only what the plug-in calls, with the real signature.
package org.bukkit.event.server;

import org.bukkit.event.Event;
import org.bukkit.util.CachedServerIcon;

public class ServerListPingEvent extends Event {
	private String motd;

	public ServerListPingEvent(String motd) {
		this.motd = motd;
	}

	public String getMotd() {
		return motd;
	}

	public void setMotd(String motd) {
		this.motd = motd;
	}

	/** As in Bukkit, only the server's own subclass takes an icon. */
	public void setServerIcon(CachedServerIcon icon) throws IllegalArgumentException, UnsupportedOperationException {
		throw new UnsupportedOperationException();
	}
}
