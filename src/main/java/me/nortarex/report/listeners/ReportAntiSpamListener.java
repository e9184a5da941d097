package me.nortarex.report.listeners;

import java.util.HashMap;

import me.nortarex.report.main.Main;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

public class ReportAntiSpamListener implements Listener {
    private Main plugin;
    public ReportAntiSpamListener(Main plugin) {
        this.plugin = plugin;
    }
    // Player name -> time in millis until which further /report commands are blocked
    HashMap<String, Long> spam = new HashMap<>();
    @EventHandler
    public void onCommand(PlayerCommandPreprocessEvent e) {
            Player p = e.getPlayer();
        // Matches any command that starts with "/report" in any case, including longer command names
        // that share that prefix.
        if(e.getMessage().toLowerCase().startsWith("/report")) {
            if(p.hasPermission("report.spam.bypass")) {
                e.getMessage();
            } else {
                // Entries are keyed by player name and are never removed, so the map keeps one entry
                // per player who has used the command.
                if(spam.containsKey(p.getName())) {
                    if(spam.get(p.getName()) > System.currentTimeMillis()) {
                        e.setCancelled(true);
                        String msg = plugin.getConfig().getString("Messages.onspam");
                        p.sendMessage(Main.Prefix+ChatColor.translateAlternateColorCodes('&',msg));
                    } else {
                        // A command sent after the cooldown starts a new 60 second window (60*1000
                        // ms); a blocked command does not extend it.
                        spam.put(p.getName(), System.currentTimeMillis()+60*1000);
                    }
                } else {
                    spam.put(p.getName(), System.currentTimeMillis()+60*1000);
                }
            }
        }
    }
}
