// Stand-in for the Bukkit 1.8.8 API (stubs/): only what the plug-in calls, with the real signature.
package org.bukkit;

public enum ChatColor {
	;

	/** Drops each section sign with the colour or format code after it. */
	public static String stripColor(final String input) {
		return input == null ? null : input.replaceAll("(?i)\u00A7[0-9A-FK-OR]", "");
	}
}
