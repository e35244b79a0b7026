// Stand-in for the Bukkit 1.8.8 API (stubs/): only what the plug-in calls, with the real signature.
// The 1.8 names the plug-in and its config use, and a few more an admin may type.
package org.bukkit;

public enum Sound {
	CLICK, FIREWORK_BLAST, FIREWORK_LAUNCH, LEVEL_UP, NOTE_BASS, NOTE_PLING, ORB_PICKUP, WITHER_SPAWN
}
