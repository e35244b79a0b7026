// Stand-in for a player on the stand-in server (stubs/): what it is shown is printed and logged.
package standin.v1_8_R3;

import java.util.ArrayList;
import java.util.List;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public class StandInPlayer implements Player {
	private final StandInServer server;
	private final String name;
	boolean online;
	private InventoryView view;

	StandInPlayer(StandInServer server, String name) {
		this.server = server;
		this.name = name;
	}

	/** A line typed in chat; one starting with / is a command. */
	public void chat(String message) {
		// Unlike Bukkit, a slash command goes straight to dispatchCommand with no
		// PlayerCommandPreprocessEvent, and chat is fired on the calling thread rather than
		// asynchronously.
		if (message.startsWith("/")) {
			server.dispatchCommand(this, message.substring(1));
			return;
		}
		AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(this, message);
		server.callEvent(event);
		if (!event.isCancelled()) {
			server.broadcastMessage("<" + name + "> " + message);
		}
	}

	/** A click on a slot of the open menu. */
	public void click(int slot) {
		if (view != null) {
			server.callEvent(new InventoryClickEvent(view, slot));
		}
	}

	public String getName() {
		return name;
	}

	public void sendMessage(String message) {
		server.show(name, message);
	}

	public Location getLocation() {
		// Always this fixed spot, unlike Bukkit's real position.
		return new Location(server.world, 0, 64, 0);
	}

	public World getWorld() {
		return server.world;
	}

	public void playSound(Location location, Sound sound, float volume, float pitch) {
		server.show(name, "[sound " + sound + "]");
	}

	/** Shows the menu's title and each filled slot with its item's name. */
	public InventoryView openInventory(final Inventory inventory) {
		closeInventory();
		StandInServer.StandInInventory menu = (StandInServer.StandInInventory) inventory;
		StringBuilder text = new StringBuilder("[menu " + menu.title + "]");
		for (int slot = 0; slot < menu.items.length; slot++) {
			if (menu.items[slot] != null) {
				text.append(" ").append(slot).append("=").append(menu.items[slot].getItemMeta().getDisplayName());
			}
		}
		server.show(name, text.toString());
		view = new InventoryView() {
			public Inventory getTopInventory() {
				return inventory;
			}
		};
		return view;
	}

	public void closeInventory() {
		if (view != null) {
			InventoryView closed = view;
			view = null;
			server.callEvent(new InventoryCloseEvent(closed));
		}
	}

	public boolean isOnline() {
		return online;
	}

	public void kickPlayer(String message) {
		server.show(name, "[kicked] " + message);
		server.quit(name);
	}

	/** Prints a component's text and the hover text of each of its parts. */
	public Player.Spigot spigot() {
		return new Player.Spigot() {
			public void sendMessage(BaseComponent component) {
				List<BaseComponent> parts = new ArrayList<BaseComponent>();
				parts.add(component);
				if (component.getExtra() != null) {
					parts.addAll(component.getExtra());
				}
				StringBuilder text = new StringBuilder(component.toPlainText());
				for (BaseComponent part : parts) {
					if (part.getHoverEvent() != null) {
						text.append(" [hover: ").append(BaseComponent.toPlainText(part.getHoverEvent().getValue())).append("]");
					}
				}
				server.show(name, text.toString());
			}
		};
	}
}
