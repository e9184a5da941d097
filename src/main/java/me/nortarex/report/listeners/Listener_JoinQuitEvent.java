/*
 * On each login it tells players with report.notify how many reports are open, handles the ".Ban"
 * flag kept in the plugin config, and shows those players an update notice while Main.active is
 * false. It also adds players whose autologin entry is true to CMD_Report.login.
 */
package me.nortarex.report.listeners;

import java.io.File;

import me.nortarex.report.commands.CMD_Report;
import me.nortarex.report.main.Main;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerLoginEvent;

public class Listener_JoinQuitEvent implements Listener {

    @EventHandler
    public void onJoin(PlayerLoginEvent e){

        //Autologin config, read at each login as /report autologin writes it
        File file2 = new File("plugins//Report-System//autologin.yml");
        // Loading a missing file gives an empty configuration, so autologin then reads as false.
        YamlConfiguration cfg2 = YamlConfiguration.loadConfiguration(file2);

        Player p = e.getPlayer();

        // The open-report count is the length of the OpenReports.Names list, which is 0 when the
        // list is absent.
        int Reports = Main.getInstance().getConfig().getStringList("OpenReports.Names").size();

        boolean ban = Main.getInstance().getConfig().getBoolean(p.getName() + ".Ban");
        int Warns = Main.getInstance().getConfig().getInt(p.getName() + ".Warns");

        if(p.hasPermission("report.notify")) {
            String msg = "§7Momentan sind §c" + Reports + " Reports §7offen!";
            p.sendMessage(msg);
        }

        if(ban){
            p.kickPlayer("");
        }


        if(!Main.active && p.hasPermission("report.notify")) {

            p.sendMessage(Main.Prefix + "§cEs ist eine neue Version verfügbar");
            TextComponent tc = new TextComponent();
            tc.setText(Main.Prefix + "§7Download: ");
            TextComponent tc2 = new TextComponent();
            tc2.setText("§cKlicke hier");
            tc2.setClickEvent(new ClickEvent(ClickEvent.Action.OPEN_URL, "https://www.spigotmc.org/resources/report-system-like-minesucht-net.48655/"));
            tc.addExtra(tc2);
            p.spigot().sendMessage(tc);
        }

        // If the flag is set but the name is no longer on the server ban list, for example after a
        // pardon, the flag is cleared and saved, so later logins skip both ban branches.
        if(ban) {

            if(p.isBanned()) {
                e.setKickMessage(Main.Prefix + "§cDu wurdest gebannt!" + "\n" + "§7Deine Verwarnungen: §c" + Warns);
            }else{
                Main.getInstance().getConfig().set(p.getName() + ".Ban", false);
                Main.getInstance().saveConfig();
            }
        }


        boolean autologin = cfg2.getBoolean(p.getName() + ".autologin");

        if(autologin == true) {
            CMD_Report.login.add(p);
        }


    }

}
