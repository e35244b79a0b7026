package me.fenterex.mm.bukkit.gui;

import java.util.List;

import me.fenterex.mm.Messages;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemCreator {

	/**
	 * The data value becomes the item's damage, e.g. the colour of STAINED_CLAY. Name and lore take
	 * '&' colour codes.
	 */
	public ItemStack createItem(Material material, int amount, int data, String name, List<String> lore) {
		ItemStack item = new ItemStack(material, amount, (short) data);
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(Messages.colorizeMessage(name));
		meta.setLore(Messages.colorizeList(lore));
		item.setItemMeta(meta);
		return item;
	}
}
