package me.nortarex.report.listeners;

import java.util.HashMap;

import me.nortarex.report.main.Main;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

/**
 * Limits /report use per player to once per minute unless the player has report.spam.bypass.
 */
public class Listener_ReportSpam implements Listener{
	
	private Main plugin;
	
	public Listener_ReportSpam(Main main) {
		this.plugin = main;
		}

	
		/**
		 * Maps each player to the time their cooldown ends, in epoch milliseconds. Entries are
		 * keyed by the player's name, so a rejoin keeps the cooldown, and are never removed.
		 */
		HashMap<String, Long> spam = new HashMap<>();
		
		@EventHandler
		public void onCommand(PlayerCommandPreprocessEvent e){
			Player p = e.getPlayer();
			// A prefix match in any case, so any command starting with "/report" shares the cooldown.
			if(e.getMessage().toLowerCase().startsWith("/report")){
				if(!p.hasPermission("report.spam.bypass")){
					if(spam.containsKey(p.getName())){
						// A blocked attempt does not extend the cooldown. Only an allowed use sets
						// a new end time, now plus 60000 ms, which is 60 s.
						if(spam.get(p.getName()) > System.currentTimeMillis()){
							e.setCancelled(true);
							String msg = plugin.getConfig().getString("Messages.onspam");
							p.sendMessage(Main.Prefix + ChatColor.translateAlternateColorCodes('&', msg));
						}else 
							spam.put(p.getName(), System.currentTimeMillis() + 60000);
					}else 
					spam.put(p.getName(), System.currentTimeMillis() + 60000);
				}
			}
		}
}
