/*
 * Runs the plug-in built into target/classes on a StandInServer rooted in a fresh temporary
 * folder, and checks its behaviour through the server log, whose lines read "Name: text" or "Name:
 * [menu Title] slot=name ...". Tests usually edit config.yml as text before starting, sometimes
 * load FakePlugin copies named ServerListPlus or ProtocolLib, then drive players with join, chat
 * and click and advance time with tick, at 20 ticks a second. Several tests stop and start again
 * in the same folder, so the second start reads the config the first one wrote. Config assertions
 * read the running plug-in's in-memory config, so they see what menus and prompts saved.
 */
package me.fenterex.mm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import me.fenterex.mm.bukkit.BukkitPlugin;
import me.fenterex.mm.bukkit.utils.ServerStates;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import standin.v1_8_R3.StandInPlayer;
import standin.v1_8_R3.StandInServer;

/** Each feature of the plug-in, loaded from target/classes on the in-process stand-in server. */
class MaintenanceModeTest {
	/**
	 * Expected text of the maintenance kick and the login refusal, and of the maintenance MOTD
	 * once colour codes are stripped; the \n splits it into two lines.
	 */
	static final String KICK = "The server is in maintenance mode.\nPlease come back later!";
	/**
	 * Stops at slot 13 because that label changes with the state: Enable, Cancel or Disable
	 * MaintenanceMode.
	 */
	static final String MANAGEMENT = "[menu MaintenanceMode | Management] 10=Configuration Options 13=";
	static final String PAGE_ONE = "[menu MaintenanceMode | Configuration] 4=Reload Configuration 8=Next Page";
	static final String PAGE_TWO = "[menu MaintenanceMode | Configuration] 0=Previous Page 4=Reload Configuration";
	/**
	 * An edit pair that skips the first-start greeting, so /maintenance opens management directly.
	 */
	static final String FIRST_START = "firststartup: true", SET_UP = "firststartup: false";
	/**
	 * Static because the server creates the FakePlugin instances itself; startWith clears it, so
	 * it holds only the commands sent since the latest start, such as "slp disable".
	 */
	static final List<String> dispatched = new ArrayList<String>();

	/**
	 * JUnit gives each test its own folder, so no config carries over between tests, while a
	 * restart within one test keeps it.
	 */
	@TempDir
	File dir;
	StandInServer server;

	/** A plug-in that only records the commands sent to it, under the name it is loaded as. */
	public static class FakePlugin extends JavaPlugin {
		/**
		 * Records the label and the arguments joined by spaces: label slp with args [disable]
		 * gives "slp disable"; returning true reports every command as handled.
		 */
		@Override
		public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
			dispatched.add(label + " " + String.join(" ", args));
			return true;
		}
	}

	File config() {
		return new File(dir, "plugins/MaintenanceMode/config.yml");
	}

	/** Edits config.yml, or the default one when there is none yet: pairs of from and to. */
	void edit(String... edits) throws IOException {
		// Once a start has written the file, later edits change that file, even while the server
		// runs; before that they start from the built default.
		File from = config().exists() ? config() : new File("target/classes/config.yml");
		String text = new String(Files.readAllBytes(from.toPath()), StandardCharsets.UTF_8);
		for (int k = 0; k < edits.length; k += 2) {
			// String.replace changes every occurrence, and pairs apply in order, so a later pair
			// sees the result of the earlier ones.
			text = text.replace(edits[k], edits[k + 1]);
		}
		// The folder is created ahead of the plug-in, and the tests rely on its start keeping the
		// edited file rather than writing the default over it.
		config().getParentFile().mkdirs();
		Files.write(config().toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	/** Starts the server with the fakes named and the plug-in, after the config edits. */
	void startWith(String[] fakes, String... edits) throws Exception {
		// With no edits nothing is written, which lets the first test check that the plug-in
		// writes its own default.
		if (edits.length > 0) {
			edit(edits);
		}
		List<File> plugins = new ArrayList<File>();
		for (String fake : fakes) {
			File folder = new File(dir, fake);
			folder.mkdirs();
			// Each fake declares an slp command, so commands the plug-in dispatches under that
			// label reach FakePlugin.onCommand.
			Files.write(new File(folder, "plugin.yml").toPath(), ("name: " + fake + "\nmain: " + FakePlugin.class.getName()
					+ "\ncommands:\n  slp: {}\n").getBytes(StandardCharsets.UTF_8));
			plugins.add(folder);
		}
		plugins.add(new File("target/classes"));
		dispatched.clear();
		server = new StandInServer(dir);
		server.loadPlugins(plugins.toArray(new File[0]));
	}

	void start(String... edits) throws Exception {
		startWith(new String[0], edits);
	}

	/**
	 * Stops the server the test started last; tests that restart stop the earlier one themselves.
	 */
	@AfterEach
	void stop() {
		server.stop();
	}

	/**
	 * A missing key gives null.
	 */
	String config(String key) {
		return BukkitPlugin.getInstance().getConfig().getString("MaintenanceMode." + key);
	}

	/**
	 * Matches one whole log line exactly, anywhere in the log since the server started.
	 */
	boolean saw(String line) {
		return server.log.contains(line);
	}

	/**
	 * Keeps the latest menu line for that player and cuts off the name, colon and space, so
	 * "Admin: [menu X] 0=A" gives "[menu X] 0=A"; null when no menu was opened.
	 */
	String lastMenu(String name) {
		String menu = null;
		for (String line : server.log) {
			if (line.startsWith(name + ": [menu ")) {
				menu = line.substring(name.length() + 2);
			}
		}
		return menu;
	}

	/** Admin opens the management menu; with a slot, clicks it. */
	StandInPlayer manage(int... slots) {
		StandInPlayer admin = server.join("Admin");
		admin.chat("/maintenance");
		for (int slot : slots) {
			admin.click(slot);
		}
		return admin;
	}

	@Test
	void startWritesTheDefaultConfigAndKeepsMaintenanceAfterARestart() throws Exception {
		start();
		assertTrue(new String(Files.readAllBytes(config().toPath()), StandardCharsets.UTF_8).contains("countdown: 30"));
		assertEquals(ServerStates.OUT_MAINTENANCE_MODE, ServerStates.getState());
		// The restart reuses the folder: the edit changes the file the first start wrote, and
		// onEnable reads enabled: true back.
		server.stop();
		start("enabled: false", "enabled: true");
		assertEquals(ServerStates.IN_MAINTENANCE_MODE, ServerStates.getState());
	}

	@Test
	void firstMaintenanceGreetsThenItsStartupMenuDoneOpensManagement() throws Exception {
		start();
		StandInPlayer admin = manage();
		assertTrue(saw("Admin: MaintenanceMode | Welcome to MaintenanceMode!"));
		assertTrue(saw("Admin: [sound ORB_PICKUP]"));
		// After 174 ticks the fireworks and lightning have played but the startup page has not
		// opened; it opens on tick 175.
		server.tick(174);
		assertTrue(saw("Admin: [sound FIREWORK_BLAST]") && saw("Admin: [lightning]"));
		assertEquals(null, lastMenu("Admin"));
		server.tick(1);
		assertTrue(lastMenu("Admin").startsWith(PAGE_ONE));
		// Slot 26 ends the startup configuration: management opens and firststartup is saved as
		// false.
		admin.click(26);
		assertTrue(lastMenu("Admin").startsWith(MANAGEMENT));
		assertEquals("false", config("firststartup"));
	}

	@Test
	void laterMaintenanceOpensManagementAndTheConsoleIsRefused() throws Exception {
		start(FIRST_START, SET_UP);
		manage();
		assertEquals(MANAGEMENT + "Enable MaintenanceMode 16=Help/Debug Options", lastMenu("Admin"));
		server.console("maintenance");
		assertTrue(saw("CONSOLE: MaintenanceMode | Only players can use this command!"));
	}

	@Test
	void enableCountsDownThenKicksTheNonWhitelisted() throws Exception {
		// A 5-second countdown, Admin whitelisted, and a fake ServerListPlus to receive the
		// dispatched slp command.
		startWith(new String[] { "ServerListPlus" }, FIRST_START, SET_UP, "countdown: 30", "countdown: 5", "whitelist: []", "whitelist: [Admin]");
		StandInPlayer bob = server.join("Bob");
		StandInPlayer admin = manage(13);
		// Of 5 seconds, 2 have passed after 40 ticks, so the 3-second broadcast first appears on
		// tick 40, not on tick 39.
		server.tick(39);
		assertFalse(saw("Bob: MaintenanceMode | Maintenance mode will be enabled in 3 seconds!"));
		server.tick(1);
		assertTrue(saw("Bob: MaintenanceMode | Maintenance mode will be enabled in 3 seconds!") && saw("Bob: [sound NOTE_PLING]"));
		// 60 more ticks make 100, the full 5 seconds, when Bob is kicked while the whitelisted
		// Admin stays.
		server.tick(60);
		assertTrue(saw("Admin: [sound LEVEL_UP]"));
		assertTrue(saw("Bob: [kicked] " + KICK) && !bob.isOnline() && admin.isOnline());
		assertEquals("true", config("options.enabled"));
		assertEquals(ServerStates.IN_MAINTENANCE_MODE, ServerStates.getState());
		assertEquals("[slp disable]", dispatched.toString());
	}

	@Test
	void cancelDuringTheCountdownStopsIt() throws Exception {
		start(FIRST_START, SET_UP);
		StandInPlayer admin = manage(13);
		server.tick(40);
		// /mm also opens the menu, whose slot 13 reads Cancel while the countdown runs.
		admin.chat("/mm");
		assertTrue(lastMenu("Admin").contains("13=Cancel MaintenanceMode"));
		admin.click(13);
		// 600 ticks are 30 seconds, the default countdown, so a countdown still running would have
		// ended and kicked Admin, who is not whitelisted here.
		server.tick(600);
		assertTrue(saw("Admin: MaintenanceMode | MaintenanceMode has been succesfully cancelled. The countdown has stopped."));
		assertTrue(admin.isOnline());
		assertEquals("false", config("options.enabled"));
	}

	@Test
	void disableSavesAndLeavesMaintenance() throws Exception {
		startWith(new String[] { "ServerListPlus" }, FIRST_START, SET_UP, "enabled: false", "enabled: true", "whitelist: []", "whitelist: [Admin]");
		// With maintenance already on, slot 13 disables it at once, with no countdown, and
		// dispatches slp enable.
		manage(13);
		assertTrue(saw("Admin: MaintenanceMode | MaintenanceMode has been succesfully disabled."));
		assertEquals("false", config("options.enabled"));
		assertEquals(ServerStates.OUT_MAINTENANCE_MODE, ServerStates.getState());
		assertEquals("[slp enable]", dispatched.toString());
		assertTrue(server.join("Bob").isOnline());
	}

	@Test
	void loginInMaintenanceIsRefusedUnlessWhitelisted() throws Exception {
		start("enabled: false", "enabled: true", "whitelist: []", "whitelist: [Admin]");
		// A refused login is logged as [refused], unlike the [kicked] of a player who was already
		// online.
		assertFalse(server.join("Bob").isOnline());
		assertTrue(saw("Bob: [refused] " + KICK));
		assertTrue(server.join("Admin").isOnline());
	}

	@Test
	void pingInMaintenanceShowsTheMotdAndTheIconDownloadedAtStart() throws Exception {
		start();
		// Outside maintenance the ping carries the server's own MOTD.
		assertEquals("A Minecraft Server", server.ping().getMotd());
		server.stop();
		// Port 0 picks a free port; the handler answers the icon path with a blank 64x64 PNG.
		HttpServer icons = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		icons.createContext("/mm/server-icon.png", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				ByteArrayOutputStream png = new ByteArrayOutputStream();
				ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB), "png", png);
				exchange.sendResponseHeaders(200, png.size());
				exchange.getResponseBody().write(png.toByteArray());
				exchange.close();
			}
		});
		icons.start();
		// The code's address stays: a proxy on this machine answers for its host.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(icons.getAddress().getPort()));
		try {
			// The test relies on the icon being fetched before start returns, since the proxy
			// settings and the icon server are removed right after.
			start("enabled: false", "enabled: true", "server-icon: false", "server-icon: true");
		} finally {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
			icons.stop(0);
		}
		StandInServer.Ping ping = server.ping();
		assertEquals(KICK, ChatColor.stripColor(ping.getMotd()));
		assertEquals("server-icon.png 64x64", ping.icon.toString());
	}

	@Test
	void helpDebugShowsTheSameTokenInTheConsoleAndTheHover() throws Exception {
		start(FIRST_START, SET_UP);
		PrintStream out = System.out;
		ByteArrayOutputStream console = new ByteArrayOutputStream();
		// Captures System.out, restored in finally even if the click throws, to read the token
		// that the debug prints to the console.
		System.setOut(new PrintStream(console, true, "UTF-8"));
		try {
			manage(16);
		} finally {
			System.setOut(out);
		}
		// The token is the digits between "Debug Token #" and a "|"; the hover text in the last
		// log line must hold the same digits followed by a line break.
		Matcher token = Pattern.compile("Debug Token #(\\d+)\\|").matcher(console.toString("UTF-8"));
		assertTrue(token.find());
		String hover = server.log.get(server.log.size() - 1);
		assertTrue(hover.startsWith("Admin: MaintenanceMode | A complete debug has been done."));
		assertTrue(hover.contains("[hover: ") && hover.contains("Debug Token #" + token.group(1) + "\n"));
	}

	long count(String line) {
		// Strips colour codes from the expected line so that a Messages constant can be compared
		// with the log lines; the int count widens to long.
		return Collections.frequency(server.log, ChatColor.stripColor(line));
	}

	@Test
	void countdownPromptTakesWholeNumbersOnly() throws Exception {
		start(FIRST_START, SET_UP);
		StandInPlayer admin = manage(10, 10);
		admin.chat("2.5");
		admin.chat("abc");
		// "2.5" and "abc" are both rejected, one message each, and the countdown keeps its default
		// of 30.
		assertEquals(2, count("Admin: " + Messages.NOT_AN_INTEGER));
		assertEquals("30", config("options.countdown"));
		admin.chat("45");
		assertEquals("45", config("options.countdown"));
		assertTrue(lastMenu("Admin").startsWith(PAGE_ONE));
	}

	/** Clicks a slot of the open menu and types a line: the menu that opens after it, if any. */
	String prompt(StandInPlayer admin, int slot, String line) {
		admin.click(slot);
		int before = server.log.size();
		admin.chat(line);
		String menu = lastMenu("Admin");
		// A menu logged at or after index before opened in answer to the chat; if the latest menu
		// line is older, or there is none, the prompt is still waiting and null is returned.
		return server.log.lastIndexOf("Admin: " + menu) < before ? null : menu;
	}

	@Test
	void textPromptsSaveTheirKeysAndReopenTheirPage() throws Exception {
		start(FIRST_START, SET_UP);
		StandInPlayer admin = manage(10);
		assertTrue(prompt(admin, 12, "&cSoon: %seconds%").startsWith(PAGE_ONE));
		assertEquals("&cSoon: %seconds%", config("options.broadcastMessage"));
		// $ and \ are special in Java regex replacement strings; the saved value and the single
		// confirmation line must keep them as typed.
		assertTrue(prompt(admin, 12, "Back at 5$ \\o/").startsWith(PAGE_ONE));
		assertEquals(1, count("Admin: " + Messages.prefix + " Set configuration value broadcastMessage to: Back at 5$ \\o/"));
		assertEquals("Back at 5$ \\o/", config("options.broadcastMessage"));
		prompt(admin, 16, "Bob");
		assertEquals("[Bob]", BukkitPlugin.getInstance().getConfig().getStringList("MaintenanceMode.options.whitelist").toString());
		// Carol is not listed, so the removal prompt stays open and the next chat line answers it.
		assertEquals(null, prompt(admin, 22, "Carol"));
		assertEquals(1, count("Admin: " + Messages.prefix + " The whitelist doesn't contain Carol!"));
		admin.chat("Bob");
		assertTrue(lastMenu("Admin").startsWith(PAGE_ONE));
		assertEquals("[]", BukkitPlugin.getInstance().getConfig().getStringList("MaintenanceMode.options.whitelist").toString());
		admin.click(8);
		// Slot 8 turned to page two, and the %newline% placeholder is stored as typed.
		assertTrue(prompt(admin, 10, "Closed%newline%today").startsWith(PAGE_TWO));
		assertEquals("Closed%newline%today", config("options.maintenancekickmessage"));
		prompt(admin, 12, "Down");
		prompt(admin, 16, "CLICK");
		prompt(admin, 22, "WITHER_SPAWN");
		assertEquals("Down CLICK WITHER_SPAWN", config("options.motd") + " " + config("misc.sound") + " " + config("misc.finalsound"));
		// quit leaves the prompt without saving and reopens page two.
		assertTrue(prompt(admin, 10, "quit").startsWith(PAGE_TWO));
		assertEquals("Closed%newline%today", config("options.maintenancekickmessage"));
	}

	@Test
	void protocolMessageOnlyWithProtocolLibAndAtMostSixteenCharacters() throws Exception {
		start(FIRST_START, SET_UP);
		manage(10);
		assertTrue(lastMenu("Admin").contains("14=Unavailable Protocol Message"));
		server.stop();
		// The second start has no edits and reuses the file, so firststartup is still false; only
		// the fake ProtocolLib is new.
		startWith(new String[] { "ProtocolLib" });
		StandInPlayer admin = manage(10);
		assertTrue(lastMenu("Admin").contains("14=Protocol Message"));
		// 17 characters are refused and the prompt stays open; exactly 16 are saved.
		assertEquals(null, prompt(admin, 14, "12345678901234567"));
		assertEquals("Maintenance", config("options.protocolMessage"));
		admin.chat("1234567890123456");
		assertTrue(lastMenu("Admin").startsWith(PAGE_ONE));
		assertEquals("1234567890123456", config("options.protocolMessage"));
	}

	@Test
	void pagesReloadTurnAndComingSoon() throws Exception {
		start(FIRST_START, SET_UP);
		StandInPlayer admin = manage(10);
		// The file changes under the running server; the in-memory value changes only once slot 4
		// reloads.
		edit("countdown: 30", "countdown: 12");
		admin.click(4);
		assertEquals("12", config("options.countdown"));
		assertTrue(saw("Admin: MaintenanceMode | Reloading the plugin..."));
		// "Plugin reloaded!" is the last line at tick 74, and page one reopens on tick 75.
		server.tick(74);
		assertEquals("Admin: MaintenanceMode | Plugin reloaded!", server.log.get(server.log.size() - 1));
		server.tick(1);
		assertTrue(server.log.get(server.log.size() - 1).startsWith("Admin: " + PAGE_ONE));
		admin.click(8);
		assertTrue(lastMenu("Admin").startsWith(PAGE_TWO));
		admin.click(14);
		// Slot 14 on page two only strikes lightning and leaves the page open.
		assertTrue(saw("Admin: [lightning]") && lastMenu("Admin").startsWith(PAGE_TWO));
		admin.click(0);
		assertTrue(lastMenu("Admin").startsWith(PAGE_ONE));
		admin.click(26);
		assertTrue(lastMenu("Admin").startsWith(MANAGEMENT));
	}

	@Test
	void leavingClearsAPendingPrompt() throws Exception {
		start(FIRST_START, SET_UP);
		manage(10, 10);
		// Quitting drops the countdown prompt that manage(10, 10) opened, so after rejoining "45"
		// is ordinary chat and the value stays 30.
		server.quit("Admin");
		server.join("Admin").chat("45");
		assertTrue(saw("Admin: <Admin> 45"));
		assertEquals("30", config("options.countdown"));
	}
}
