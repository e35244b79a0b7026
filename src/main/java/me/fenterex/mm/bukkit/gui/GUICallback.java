/*
 * Abstract hooks for a ChestGUI: callback receives an INIT, CLICK or CLOSE event together with the
 * selected item.
 */
package me.fenterex.mm.bukkit.gui;

import org.bukkit.inventory.ItemStack;

public abstract class GUICallback {

	public abstract void callback(ChestGUI gui, CallbackType type, ItemStack selected);

	public abstract void onSecond(ChestGUI gui);

	public enum CallbackType {

		INIT, CLICK, CLOSE;

	}
}
