// Stand-in for the Bukkit API.
package org.bukkit;

import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

/**
 * Declares only three of the many methods of Bukkit's Server.
 */
public interface Server {
	PluginManager getPluginManager();
	PluginCommand getPluginCommand(String name);
	Player getPlayer(String name);
}
