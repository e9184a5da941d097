/*
 * Enforces temporary bans on join by reading the player's end time from bans.yml. An expired entry
 * is removed and the file saved, while a running one kicks the player with its end date.
 */
package me.nortarex.report.listeners;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import me.nortarex.report.commands.CMD_Ban;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class JoineventListener implements Listener {

    // Player name -> time in millis at which the temporary ban ends
    public static File ban_file = new File("plugins//Report-System//bans.yml");
    public static YamlConfiguration ban_cfg = YamlConfiguration.loadConfiguration(ban_file);

    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        String name = e.getPlayer().getName();

        // No entry means no temporary ban, so the join goes ahead untouched.
        if (ban_cfg.get(name) == null) {
            return;
        }

        // For example, an entry of 1000 read at time 2000 has passed, so it is deleted rather than
        // enforced.
        if (ban_cfg.getLong(name) < System.currentTimeMillis()) {
            ban_cfg.set(name, null);

            try {
                ban_cfg.save(ban_file);
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        } else {
            Date date = new Date(ban_cfg.getLong(name));
            // Both parts use the server's default time zone and show no year.
            String mm_dd = new SimpleDateFormat("MM-dd").format(date);
            String hour_min = new SimpleDateFormat("HH:mm").format(date);

            e.getPlayer().kickPlayer(CMD_Ban.banpre + "§cDu wurdest temporär vom Server ausgeschlossen!" + "\n" +  "\n" + "§7Ablauf am §8» §c" + mm_dd + ", " + hour_min);
        }
    }

}
