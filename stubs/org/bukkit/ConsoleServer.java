// Stand-in for the Minecraft server: loads the plug-in that plugin.yml names and reads console lines.
package org.bukkit;

import java.io.*;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.*;

import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class ConsoleServer implements Server, PluginManager {
	private final PrintStream out;
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private final Map<String, Player> players = new HashMap<>();
	private final Set<UUID> ops = new HashSet<>();
	private final List<Listener> listeners = new ArrayList<>();
	private final JavaPlugin plugin;

	// Enables the plug-in with its data folder in folder/plugins; messages print to out.
	@SuppressWarnings("unchecked")
	public ConsoleServer(File folder, PrintStream out) throws Exception {
		this.out = out;
		Bukkit.server = this;
		Map<String, Object> description = new Yaml().load(ConsoleServer.class.getResourceAsStream("/plugin.yml"));
		for(String name : ((Map<String, Object>) description.get("commands")).keySet()) commands.put(name, new PluginCommand());
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, new File(folder, "plugins/" + description.get("name")));
		plugin.onEnable();
	}

	public static void main(String[] args) throws Exception {
		ConsoleServer server = new ConsoleServer(new File("."), System.out);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for(String line; (line = in.readLine()) != null && !line.trim().equals("stop");) server.console(line);
		server.plugin.onDisable();
	}

	// join <player> [<uuid>], op <player>, <player> /<command> ...
	public void console(String line) {
		String[] words = line.trim().split(" +");
		try {
			if(words[0].equals("join")) {
				join(words[1], words.length > 2 ? UUID.fromString(words[2])
						: UUID.nameUUIDFromBytes(("OfflinePlayer:" + words[1]).getBytes(StandardCharsets.UTF_8)));
			}else if(words[0].equals("op")) {
				ops.add(find(words[1]).getUniqueId());
			}else {
				PluginCommand command = words[1].startsWith("/") ? commands.get(words[1].substring(1)) : null;
				if(command == null) throw new IllegalArgumentException("unknown command: " + line);
				command.execute(find(words[0]), words[1].substring(1), Arrays.copyOfRange(words, 2, words.length));
			}
		} catch(Exception e) {
			out.println("[error] " + (e.getCause() != null ? e.getCause() : e));
		}
	}

	private Player find(String name) {
		Player player = getPlayer(name);
		if(player == null) throw new IllegalArgumentException("unknown player: " + name);
		return player;
	}

	private void join(String name, UUID uuid) throws Exception {
		Player player = new Player() {
			public UUID getUniqueId() {
				return uuid;
			}

			public String getName() {
				return name;
			}

			public boolean isOp() {
				return ops.contains(uuid);
			}

			public void sendMessage(String message) {
				out.println("[to " + name + "] " + message);
			}
		};
		players.put(name.toLowerCase(), player);
		for(Listener listener : listeners) {
			for(Method method : listener.getClass().getMethods()) {
				if(method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
						&& method.getParameterTypes()[0].isAssignableFrom(PlayerJoinEvent.class)) {
					method.invoke(listener, new PlayerJoinEvent(player));
				}
			}
		}
	}

	public PluginManager getPluginManager() {
		return this;
	}

	public PluginCommand getPluginCommand(String name) {
		return commands.get(name);
	}

	/**
	 * Finds only a name that matches when case is ignored, whereas Bukkit's getPlayer also falls
	 * back to a player whose name begins with the given text.
	 */
	public Player getPlayer(String name) {
		return players.get(name.toLowerCase());
	}

	/**
	 * This stub ignores the plugin argument and every handler's priority and calls handlers in no
	 * set order; Bukkit orders them by priority.
	 */
	public void registerEvents(Listener listener, Plugin plugin) {
		listeners.add(listener);
	}
}
