/*
 * Plugin entry point. It publishes itself through a static field, registers the join listener and
 * the coins command executor, and seeds default chat messages under the message section of the
 * plugin configuration. The other classes read and write that same configuration through the
 * static instance, so onEnable sets the field first.
 */
package com.elsaria.coinsyml;

import com.elsaria.coinsyml.command.CoinsCommand;
import com.elsaria.coinsyml.listeners.PlayerJoinListener;

import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class MineCoinsYML extends JavaPlugin implements Listener{

	public static MineCoinsYML instance;
	
	@Override
	public void onEnable() {
		instance = this;
		
		this.getServer().getPluginManager().registerEvents(new PlayerJoinListener(), this);
		
		getServer().getPluginCommand("coins").setExecutor(new CoinsCommand());
		
		// When the whole message section is absent, all seven defaults are written. Otherwise only
		// getCoins and notAccount are backfilled below if missing.
		if(this.getConfig().getConfigurationSection("message") == null) {
			this.getConfig().set(this.getPath("noPerm"), "&cYou do not have permission for execute this command !");
			this.getConfig().set(this.getPath("error"), "&cError: /coins add <player> <amount>");
			this.getConfig().set(this.getPath("notConnected"), "&cThis player is not connected !");
			this.getConfig().set(this.getPath("successTrans"), "&aTransaction completed !");
			this.getConfig().set(this.getPath("successRemove"), "&aCoins removed !");
			this.getConfig().set(this.getPath("getCoins"), "&aYou have&e {amount} &acoins !");
			this.getConfig().set(this.getPath("notAccount"), "&cYou not have account ! &7(leave and join for created)");
		}
		
		if(this.getConfig().getString(this.getPath("getCoins")) == null) this.getConfig().set(this.getPath("getCoins"), "&aYou have&e {amount} &acoins !");
		if(this.getConfig().getString(this.getPath("notAccount")) == null) this.getConfig().set(this.getPath("notAccount"), "&cYou not have account ! &7(leave and join for created)");
		
		// Writes the defaults to disk and rereads the file, so the in-memory config matches it.
		this.saveConfig();
		this.reloadConfig();
		
		super.onEnable();
	}
	
	@Override
	public void onDisable() {
		super.onDisable();
	}
	
	/**
	 * Builds a key under the message section; for example, getPath("error") gives "message.error".
	 */
	public String getPath(String endWith) {
		return "message."+endWith;
	}
}
