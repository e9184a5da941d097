/*
 * Lifts a timed ban by deleting the player's entry from the ban YAML that CMD_Ban writes and
 * Listener_JoinBanCheck reads, then saving that file. Only players holding report.ban.unban or
 * report.* may run it.
 */
package me.nortarex.report.commands;

import java.io.File;
import java.io.IOException;

import me.nortarex.report.main.Main;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class CMD_UnBan implements CommandExecutor {

    // The same file and instance as CMD_Ban's, so an unban keeps the bans made since start.
    public static File ban_file = CMD_Ban.ban_file;
    public static YamlConfiguration ban_cfg = CMD_Ban.ban_cfg;


    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

        if(sender instanceof Player){

            Player p = (Player) sender;

            if(!p.hasPermission("report.ban.unban") && !p.hasPermission("report.*")){
                p.sendMessage(Main.Fehler + "§cDu hast keine Rechte, um diesen Befehl zu verwenden!");
            }else{
                if(args.length == 1){

                    String targetname = args[0];
                    // The name is used exactly as typed, with no check that the player is online
                    // or exists, so a name without an entry still gets the success message.
                    unban(targetname);
                    p.sendMessage(CMD_Ban.banpre + "§7Der Spieler §a"+ targetname +"§7 wurde §aerfolgreich entbannt§7!");

                    Bukkit.reload();


                }else{
                    p.playSound(p.getLocation(), Sound.BLOCK_ANVIL_USE, 100, 100);
                    p.sendMessage(Main.Fehler + "§cBenutzung: §7/unban <Spieler>");
                }

            }

        }else{
            sender.sendMessage("Du musst ein Spieler sein!");
        }

        return true;
    }

    public static void unban(String targetname) {

        // Setting the key to null removes it, and Listener_JoinBanCheck treats a missing key as
        // not banned.
        ban_cfg.set(targetname, null);

        try {
            // If saving fails, the stack trace is only printed and the removal holds in memory
            // alone.
            ban_cfg.save(ban_file);
        } catch (IOException exception) {
            exception.printStackTrace();
        }
    }


}
