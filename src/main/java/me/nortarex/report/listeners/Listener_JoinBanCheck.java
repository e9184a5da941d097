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

/**
 * When the player will join the server,
 * the plugin will check if player has
 * a ban time on his name
 */
public class Listener_JoinBanCheck implements Listener {

    // The same file and instance as CMD_Ban's, so a ban made after start is seen here.
    public static File ban_file = CMD_Ban.ban_file;
    public static YamlConfiguration ban_cfg = CMD_Ban.ban_cfg;


    @EventHandler
    public void onJoin(PlayerJoinEvent e){

        String name = e.getPlayer().getName();


        // No key means no temporary ban, and the join goes on normally.
        if( ban_cfg.get(name) == null)  {
            return;
        }

        // The stored value is the expiry in epoch milliseconds. An expired entry is removed on
        // this join, not on a timer, and the player is let in.
        if (ban_cfg.getLong(name) < System.currentTimeMillis()) {
            ban_cfg.set(name, null);


            try {
                ban_cfg.save(ban_file);
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        } else {
            Date date = new Date(ban_cfg.getLong(name));

            // This uses the server's default time zone and leaves out the year.
            String mm_dd = new SimpleDateFormat("MM-dd").format(date);
            String hour_min = new SimpleDateFormat("HH:mm").format(date);



            e.getPlayer().kickPlayer(CMD_Ban.banpre + "§cDu wurdest temporär vom Server ausgeschlossen!" + "\n" + "\n" + "§7Ablauf am §8» §c" + mm_dd + ", " + hour_min);

        }
    }
}
