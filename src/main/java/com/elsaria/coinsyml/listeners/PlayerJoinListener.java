/*
 * Creates a coins record the first time a player joins and keeps the stored name current on later
 * joins. A new record under players.<uuid> holds the name, a zero balance and a false
 * coinsCommandPerm flag, which CoinsCommand later reads and updates. Every write is saved and
 * reloaded straight away.
 */
package com.elsaria.coinsyml.listeners;

import com.elsaria.coinsyml.MineCoinsYML;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class PlayerJoinListener implements Listener {

	@EventHandler(priority = EventPriority.HIGHEST)
	public void onJoin(PlayerJoinEvent e) {
		Player player = e.getPlayer();
		String uuid = player.getUniqueId().toString();
		
		// Any existing value at the uuid path counts as an account, so returning players keep
		// their balance and flag.
		if(MineCoinsYML.instance.getConfig().get("players."+uuid) ==null) {
			String pathName = "players."+uuid+".pseudo";
			String pathCoins = "players."+uuid+".coins";
			String pathPerm = "players."+uuid+".coinsCommandPerm";
			
			//Create Account
			MineCoinsYML.instance.getConfig().set(pathName, player.getName());
			MineCoinsYML.instance.getConfig().set(pathCoins, 0);
			MineCoinsYML.instance.getConfig().set(pathPerm, false);
			
			MineCoinsYML.instance.saveConfig();
			MineCoinsYML.instance.reloadConfig();
			System.out.println("[MineCoinsYML] Compte created for "+player.getName());
		}else {
			
			String pathName = "players."+uuid+".pseudo";
			
			String nameRegistered = MineCoinsYML.instance.getConfig().getString(pathName);
			
			// The comparison ignores case, so a rename that only changes letter case is not saved.
			if(!nameRegistered.equalsIgnoreCase(player.getName())) {
				MineCoinsYML.instance.getConfig().set(pathName, player.getName());
				MineCoinsYML.instance.saveConfig();
				MineCoinsYML.instance.reloadConfig();
				System.out.println("[MineCoinsYML] Update Player Name for "+player.getName());
			}
			
		}
	}
}
