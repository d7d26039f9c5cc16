/*
 * Handles the coins command for player senders only. With three arguments, an operator or a player
 * whose coinsCommandPerm flag is true can add coins to, or remove coins from, an online target.
 * With no arguments, the sender sees their own balance. Balances, names and the flag live in the
 * shared plugin configuration under players.<uuid>, and each change is saved and reloaded at once.
 * Replies come from the message section with & turned into the § colour sign.
 */
package com.elsaria.coinsyml.command;

import com.elsaria.coinsyml.MineCoinsYML;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class CoinsCommand implements CommandExecutor {

	/**
	 * /coins add|remove <player> <amount>, or /coins to show the sender's balance
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		FileConfiguration config = MineCoinsYML.instance.getConfig();
		if(sender instanceof Player) {
			
			Player pla = (Player)sender;
			// A missing flag reads as false, so only operators pass until the key is set to true.
			boolean perm = config.getBoolean("players."+pla.getUniqueId()+".coinsCommandPerm");
			
			if(args.length == 3){
				if(pla.isOp() || perm) {
					// Accepts only 1 to 9 digits, so Integer.valueOf cannot fail: 999999999
					// parses, while 1000000000, signs and letters get the error message.
					if(!args[2].matches("\\d{1,9}")) {
						pla.sendMessage(config.getString("message.error").replace('&', '§'));
						return true;
					}
					if(args[0].equalsIgnoreCase("add")) {
						String name = args[1];
						int number = Integer.valueOf(args[2]);
						
						if(Bukkit.getPlayer(name) != null) {
							Player target = Bukkit.getPlayer(name);
							String uuid = target.getUniqueId().toString();
							int total = config.getInt("players."+uuid+".coins");
							
							String pathName = "players."+uuid+".pseudo";
							// Rewrites the stored name on every change, so the record follows the
							// target's current name.
							config.set(pathName, target.getName());
							
							config.set("players."+uuid+".coins",( total+number));
							MineCoinsYML.instance.saveConfig();
							MineCoinsYML.instance.reloadConfig();
							
							pla.sendMessage(config.getString("message.successTrans").replace('&', '§'));
							target.sendMessage("§e+ §6"+number+"§e coins");
							
						}else {
							pla.sendMessage(config.getString("message.notConnected").replace('&', '§'));
						}
					}
					else if(args[0].equalsIgnoreCase("remove")) {
						String name = args[1];
						int number = Integer.valueOf(args[2]);
						
						if(Bukkit.getPlayer(name) != null) {
							Player target = Bukkit.getPlayer(name);
							String uuid = target.getUniqueId().toString();
							int total = config.getInt("players."+uuid+".coins");
							
							String pathName = "players."+uuid+".pseudo";
							config.set(pathName, target.getName());
							
							// The balance is clamped at zero. With 30 coins, removing 50 stores 0
							// instead of -20, while the target is still told 50 were removed.
							if(total-number<=0) {
								config.set("players."+uuid+".coins", 0);
								
								MineCoinsYML.instance.saveConfig();
								MineCoinsYML.instance.reloadConfig();
								
								pla.sendMessage(config.getString("message.successRemove").replace('&', '§'));
								target.sendMessage("§c- §6"+number+"§c coins");
							}else {
								config.set("players."+uuid+".coins",( total-number));
								MineCoinsYML.instance.saveConfig();
								MineCoinsYML.instance.reloadConfig();
								
								pla.sendMessage(config.getString("message.successRemove").replace('&', '§'));
								target.sendMessage("§c- §6"+number+"§c coins");
							}
							
						}else {
							pla.sendMessage(config.getString("message.notConnected").replace('&', '§'));
						}
						
					}
					
				}else {
					pla.sendMessage(config.getString("message.noPerm").replace('&', '§'));
				}
			}else if(args.length == 0) {
				
				// This is true once any value exists at the uuid path, normally the record made by
				// the join listener.
				if(config.contains("players."+pla.getUniqueId())) {
					int coins = config.getInt("players."+pla.getUniqueId()+".coins");
					pla.sendMessage(config.getString("message.getCoins").replace('&', '§').replace("{amount}", coins+""));
				}else {
					pla.sendMessage(config.getString("message.notAccount").replace('&', '§'));
				}
				
			}else {
				pla.sendMessage(config.getString("message.error").replace('&', '§'));
			}
		}
		
		// Always returns true, so Bukkit never shows a usage line. Non-player senders get no reply
		// at all.
		return true;
	}
}
