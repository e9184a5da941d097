/*
 * Runs at login and applies stored report and ban data from the plugin config and an autologin
 * file. Staff with report.notify hear how many reports are open and, when Main.active is false,
 * get an update notice with a clickable link. A set Ban flag kicks the player. The kick text with
 * warns is kept only while the server also lists them as banned; otherwise the flag is cleared and
 * saved. Autologin players join CMD_Report.login.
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

public class JoinQuitListener implements Listener {

    private Main plugin;
    public JoinQuitListener(Main plugin) {
        this.plugin = plugin;
    }
    File file2 = new File("plugins//Report-System//autologin.yml");
    /**
     * The autologin file is read once, when this listener is created, and every later lookup uses
     * that loaded copy.
     */
    YamlConfiguration cfg2 = YamlConfiguration.loadConfiguration(file2);
    @EventHandler
    public void onJoin(PlayerLoginEvent e) {
        Player p = e.getPlayer();
        // Missing keys read as 0 or false, so a player with no entry is neither flagged nor
        // counted as warned.
        int Reports = plugin.getConfig().getInt("Reports");
        boolean ban = plugin.getConfig().getBoolean(p.getName()+".Ban");
        int Warns = plugin.getConfig().getInt(p.getName()+".Warns");

         if(p.hasPermission("report.notify")) {
             String msg = "§7Momentan sind §c" + Reports + " Reports §7offen!";
             p.sendMessage(msg);
         }
         if (ban ==true) {
             p.kickPlayer("");
         }
                 if(!Main.active) {
                        if(p.hasPermission("report.notify")) {
                            p.sendMessage(Main.Prefix + "§cEs ist eine neue Version verfügbar");
                            TextComponent tc = new TextComponent();
                            tc.setText(Main.Prefix + "§7Download: ");

                            TextComponent tc2 = new TextComponent();
                            tc2.setText("§cKlicke hier");

                            tc2.setClickEvent(new ClickEvent(ClickEvent.Action.OPEN_URL, "https://www.spigotmc.org/resources/report-system-like-minesucht-net.48655/"));
                            tc.addExtra(tc2);

                            p.spigot().sendMessage(tc);
                        }

                         }
if(ban == true) {
    // A server-side ban keeps the flag; without one the flag is reset so the next login is not
    // kicked.
    if (p.isBanned()) {
        e.setKickMessage(Main.Prefix + "§cDu wurdest gebannt!" + "\n" + "§7Deine Verwarnungen: §c" + Warns);
    } else {
        plugin.getConfig().set(p.getName() + ".Ban", false);
        plugin.saveConfig();
    }
}
        boolean autologin = cfg2.getBoolean(p.getName()+".autologin");
           if(autologin==true) {
               CMD_Report.login.add(p);
           }



}

}
