// Stand-in for the Bukkit 1.8.8 API (stubs/): only what the plug-in calls, with the real signature.
package org.bukkit;

public enum Material {
	AIR, ANVIL, LEVER, NETHER_STAR, ARROW, DEAD_BUSH, REDSTONE_BLOCK, GOLDEN_APPLE, APPLE, BARRIER, STAINED_CLAY, PAPER, HOPPER,
	ACTIVATOR_RAIL, IRON_BARDING
}
