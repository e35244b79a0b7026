package me.fenterex.mm.bukkit.gui;

import me.fenterex.mm.bukkit.BukkitPlugin;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitTask;

/**
 * A chest menu opened for one player. Its events are told from other menus' by the inventory
 * itself, since several menus share one title. It stops listening once it is closed.
 */
public class ChestGUI implements Listener {

	public Inventory i;
	private GUICallback callback;
	private BukkitTask second;

	/**
	 * INIT fills the inventory before it opens. With everySecond, onSecond runs every 20 ticks
	 * while the menu is open.
	 */
	public ChestGUI(Player p, int size, String title, boolean everySecond, GUICallback callback) {
		this.callback = callback;
		this.i = Bukkit.createInventory(null, size, title);
		callback.callback(this, GUICallback.CallbackType.INIT, null);
		Bukkit.getPluginManager().registerEvents(this, BukkitPlugin.getInstance());
		if (everySecond) {
			second = Bukkit.getScheduler().runTaskTimer(BukkitPlugin.getInstance(), new Runnable() {
				public void run() {
					callback.onSecond(ChestGUI.this);
				}
			}, 20L, 20L);
		}
		p.openInventory(i);
	}

	/**
	 * Items can't be taken out of the menu. A click on an empty slot is ignored.
	 */
	@EventHandler
	public void click(InventoryClickEvent e) {
		if (!e.getInventory().equals(i))
			return;
		e.setCancelled(true);
		ItemStack item = e.getCurrentItem();
		if (item != null && item.getType() != Material.AIR)
			callback.callback(this, GUICallback.CallbackType.CLICK, item);
	}

	@EventHandler
	public void close(InventoryCloseEvent e) {
		if (!e.getInventory().equals(i))
			return;
		HandlerList.unregisterAll(this);
		if (second != null)
			Bukkit.getScheduler().cancelTask(second.getTaskId());
		callback.callback(this, GUICallback.CallbackType.CLOSE, null);
	}
}
