// Stand-in for the Bukkit 1.8.8 API (stubs/): only what the plug-in calls, with the real signature.
package org.bukkit.inventory;

public interface Inventory {
	ItemStack getItem(int index);

	void setItem(int index, ItemStack item);
}
