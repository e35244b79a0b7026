// Stand-in for a Minecraft server (stubs/): loads plug-ins and runs their listeners, commands and
// tasks; players are lines typed at its console. Its package ends in v1_8_R3, as CraftBukkit's does.
package standin.v1_8_R3;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import javax.imageio.ImageIO;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.LightningStrike;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.server.ServerListPingEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;
import org.bukkit.util.CachedServerIcon;
import org.yaml.snakeyaml.Yaml;

/**
 * Serves as server, plug-in manager and scheduler at once: loadPlugins reads each plugin.yml,
 * console lines become joins, chats, clicks, pings and commands, and tick runs the tasks that are
 * due, while listeners are kept in the stub HandlerList.
 */
public class StandInServer implements Server, PluginManager, BukkitScheduler {
	/** Every line shown to a player or the console, as printed: "NAME: text". */
	public final List<String> log = new ArrayList<String>();
	private final File root;
	private final Map<String, JavaPlugin> plugins = new LinkedHashMap<String, JavaPlugin>();
	private final Map<String, String> commandNames = new LinkedHashMap<String, String>();
	private final Map<String, JavaPlugin> commandOwners = new LinkedHashMap<String, JavaPlugin>();
	private final Map<String, StandInPlayer> online = new LinkedHashMap<String, StandInPlayer>();
	private final Map<Integer, Task> tasks = new LinkedHashMap<Integer, Task>();
	private int lastTaskId;
	private long currentTick;

	private final ConsoleCommandSender console = new ConsoleCommandSender() {
		public void sendMessage(String message) {
			show("CONSOLE", message);
		}

		public String getName() {
			return "CONSOLE";
		}
	};

	final World world = new World() {
		public LightningStrike strikeLightningEffect(Location loc) {
			for (StandInPlayer player : online.values()) {
				show(player.getName(), "[lightning]");
			}
			return new LightningStrike() {
			};
		}
	};

	/** The server's folder holds plugins/NAME/ for each plug-in's data. */
	public StandInServer(File root) {
		this.root = root;
		Bukkit.setServer(this);
		HandlerList.unregisterAll();
	}

	void show(String who, String text) {
		String line = who + ": " + ChatColor.stripColor(text);
		System.out.println(line);
		log.add(line);
	}

	private void report(String what, Throwable t) {
		System.out.println("[SEVERE] " + what);
		t.printStackTrace(System.out);
	}

	/** Loads each plug-in jar or classes folder by its plugin.yml, then enables them all. */
	@SuppressWarnings("unchecked")
	public void loadPlugins(File... files) throws Exception {
		List<JavaPlugin> loaded = new ArrayList<JavaPlugin>();
		for (File file : files) {
			URLClassLoader loader = new URLClassLoader(new URL[] { file.toURI().toURL() }, getClass().getClassLoader());
			InputStream in = loader.findResource("plugin.yml").openStream();
			Map<String, Object> description = new Yaml().load(in);
			in.close();
			String name = (String) description.get("name");
			JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).newInstance();
			plugin.init(this, name, new File(root, "plugins" + File.separator + name));
			plugins.put(name, plugin);
			Map<String, Map<String, Object>> commands = (Map<String, Map<String, Object>>) description.get("commands");
			if (commands != null) {
				for (String command : commands.keySet()) {
					commandNames.put(command, command);
					commandOwners.put(command, plugin);
					Object aliases = commands.get(command) == null ? null : commands.get(command).get("aliases");
					if (aliases != null) {
						for (Object alias : aliases instanceof List ? (List<Object>) aliases : Arrays.asList(aliases)) {
							commandNames.put(alias.toString(), command);
						}
					}
				}
			}
			loaded.add(plugin);
		}
		for (JavaPlugin plugin : loaded) {
			System.out.println("[INFO] Enabling " + plugin.getName());
			try {
				plugin.onEnable();
			} catch (Throwable t) {
				report("Error occurred while enabling " + plugin.getName(), t);
			}
		}
	}

	public void stop() {
		for (StandInPlayer player : new ArrayList<StandInPlayer>(online.values())) {
			quit(player.getName());
		}
		for (JavaPlugin plugin : plugins.values()) {
			plugin.onDisable();
		}
	}

	/** A player logs in; one refused by a plug-in is returned offline. */
	public StandInPlayer join(String name) {
		StandInPlayer player = new StandInPlayer(this, name);
		PlayerLoginEvent event = new PlayerLoginEvent(player);
		callEvent(event);
		if (event.getResult() != PlayerLoginEvent.Result.ALLOWED) {
			show(name, "[refused] " + event.getKickMessage());
			return player;
		}
		online.put(name, player);
		player.online = true;
		show(name, "[joined]");
		return player;
	}

	public StandInPlayer player(String name) {
		if (!online.containsKey(name)) {
			throw new IllegalArgumentException(name + " is not online");
		}
		return online.get(name);
	}

	public void quit(String name) {
		StandInPlayer player = player(name);
		player.closeInventory();
		online.remove(name);
		player.online = false;
		callEvent(new PlayerQuitEvent(player));
		show(name, "[left]");
	}

	/** A server-list ping: what a client is sent, after the plug-ins have changed it. */
	public Ping ping() {
		Ping ping = new Ping();
		callEvent(ping);
		show("PING", ping.getMotd() + (ping.icon == null ? "" : " [icon " + ping.icon + "]"));
		return ping;
	}

	public static class Ping extends ServerListPingEvent {
		public CachedServerIcon icon;

		Ping() {
			super("A Minecraft Server");
		}

		@Override
		public void setServerIcon(CachedServerIcon icon) {
			this.icon = icon;
		}
	}

	/** Runs the tasks due in each of the next ticks; a task that throws is reported and dropped. */
	public void tick(int ticks) {
		for (int t = 0; t < ticks; t++) {
			currentTick++;
			for (Task task : new ArrayList<Task>(tasks.values())) {
				if (tasks.containsKey(task.id) && task.next <= currentTick) {
					if (task.period > 0) {
						task.next += task.period;
					} else {
						tasks.remove(task.id);
					}
					try {
						task.runnable.run();
					} catch (Throwable e) {
						report("Task #" + task.id + " generated an exception", e);
					}
				}
			}
		}
	}

	/** One console line: a stand-in action, or else a console command. False for "stop". */
	public boolean console(String line) {
		String[] words = line.trim().split(" ", 3);
		try {
			if (words[0].equals("join")) {
				join(words[1]);
			} else if (words[0].equals("chat")) {
				player(words[1]).chat(words[2]);
			} else if (words[0].equals("click")) {
				player(words[1]).click(Integer.parseInt(words[2]));
			} else if (words[0].equals("quit")) {
				quit(words[1]);
			} else if (words[0].equals("ping")) {
				ping();
			} else if (words[0].equals("stop")) {
				return false;
			} else if (!words[0].isEmpty()) {
				dispatchCommand(console, line.trim());
			}
		} catch (RuntimeException e) {
			System.out.println("Usage: join NAME | chat NAME TEXT | click NAME SLOT | quit NAME | ping | stop | COMMAND (" + e + ")");
		}
		return true;
	}

	/** java -jar bukkit-standin.jar PLUGIN.jar...: 20 ticks a second, console lines from standard input. */
	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer(new File("."));
		File[] files = new File[args.length];
		for (int i = 0; i < args.length; i++) {
			files[i] = new File(args[i]);
		}
		server.loadPlugins(files);
		final BlockingQueue<String> lines = new LinkedBlockingQueue<String>();
		Thread reader = new Thread() {
			public void run() {
				BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
				try {
					for (String line = in.readLine(); line != null; line = in.readLine()) {
						lines.add(line);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				lines.add("stop");
			}
		};
		reader.setDaemon(true);
		reader.start();
		while (true) {
			for (String line = lines.poll(); line != null; line = lines.poll()) {
				if (!server.console(line)) {
					server.stop();
					return;
				}
			}
			server.tick(1);
			Thread.sleep(50);
		}
	}

	public Collection<? extends Player> getOnlinePlayers() {
		return new ArrayList<StandInPlayer>(online.values());
	}

	public int broadcastMessage(String message) {
		for (StandInPlayer player : online.values()) {
			player.sendMessage(message);
		}
		console.sendMessage(message);
		return online.size();
	}

	public PluginManager getPluginManager() {
		return this;
	}

	public BukkitScheduler getScheduler() {
		return this;
	}

	public ConsoleCommandSender getConsoleSender() {
		return console;
	}

	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.split(" ");
		String name = commandNames.get(words[0].toLowerCase());
		if (name == null) {
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
			return false;
		}
		try {
			return commandOwners.get(name).onCommand(sender, new Command(name) {
			}, words[0], Arrays.copyOfRange(words, 1, words.length));
		} catch (Throwable t) {
			report("Unhandled exception executing command '" + commandLine + "'", t);
			return false;
		}
	}

	public CachedServerIcon loadServerIcon(File file) throws Exception {
		BufferedImage image = ImageIO.read(file);
		if (image == null || image.getWidth() != 64 || image.getHeight() != 64) {
			throw new IllegalArgumentException("Must be a 64x64 PNG: " + file);
		}
		final String text = file.getName() + " 64x64";
		return new CachedServerIcon() {
			public String toString() {
				return text;
			}
		};
	}

	public Inventory createInventory(InventoryHolder owner, int size, String title) {
		// Unlike Bukkit, which requires a size that is a multiple of 9, any size is accepted here
		// and the owner is dropped.
		return new StandInInventory(size, title);
	}

	static class StandInInventory implements Inventory {
		final ItemStack[] items;
		final String title;

		StandInInventory(int size, String title) {
			items = new ItemStack[size];
			this.title = title;
		}

		public ItemStack getItem(int index) {
			return items[index];
		}

		public void setItem(int index, ItemStack item) {
			items[index] = item;
		}
	}

	public Plugin getPlugin(String name) {
		return plugins.get(name);
	}

	public void registerEvents(Listener listener, Plugin plugin) {
		// Unlike Bukkit, the plugin argument is ignored, so handlers are not tied to their
		// plug-in.
		HandlerList.getListeners().add(listener);
	}

	/** Calls each registered @EventHandler method whose parameter takes the event. */
	public void callEvent(Event event) {
		// Unlike Bukkit, EventPriority and ignoreCancelled are ignored: handlers run in
		// registration and reflection order, and they receive cancelled events too.
		for (Listener listener : HandlerList.getListeners()) {
			for (Method method : listener.getClass().getMethods()) {
				if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes().length == 1
						&& method.getParameterTypes()[0].isInstance(event)) {
					try {
						method.invoke(listener, event);
					} catch (Exception e) {
						report("Could not pass event " + event.getClass().getSimpleName() + " to " + listener.getClass().getName(),
								e instanceof InvocationTargetException ? e.getCause() : e);
					}
				}
			}
		}
	}

	public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
		return runTaskTimer(plugin, task, delay, -1).getTaskId();
	}

	public BukkitTask runTaskTimer(Plugin plugin, Runnable runnable, long delay, long period) {
		Task task = new Task();
		task.id = ++lastTaskId;
		task.runnable = runnable;
		task.next = currentTick + Math.max(1, delay);
		task.period = period;
		tasks.put(task.id, task);
		return task;
	}

	public void cancelTask(int taskId) {
		tasks.remove(taskId);
	}

	static class Task implements BukkitTask {
		int id;
		Runnable runnable;
		long next, period;

		public int getTaskId() {
			return id;
		}
	}
}
