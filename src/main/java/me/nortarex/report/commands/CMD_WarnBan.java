package me.nortarex.report.commands;

import me.nortarex.report.main.Main;

import org.bukkit.BanList;
import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * This is the command, which will be executed
 * when you confirm to ban target player
 */
public class CMD_WarnBan implements CommandExecutor {


    private Main plugin;

    public CMD_WarnBan(Main main){
        this.plugin = main;
    }


    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

        // With no name there is nothing to ban, and no message is sent.
        if (args.length == 0) {
            return true;
        }

        String targetname = args[0];

        Player target = Bukkit.getPlayer(targetname);

        if (target == null) {
            sender.sendMessage(Main.Fehler + "§7Der angegebene Spieler ist §cnicht§7 online!");
            return true;
        }

        // For a player with no entry these default to false and 0.
        boolean ban = plugin.getConfig().getBoolean(target.getName() + ".Ban");

        int Warns = plugin.getConfig().getInt(target.getName() + ".Warns");




        if (args.length == 1) {
            // An already-flagged player is left alone, and the command sends no message. More than
            // one argument also skips the ban silently.
            if (!ban) {

                /*
                ###############################################################

                Banning the target player

                ###############################################################
                 */


                plugin.getConfig().set(target.getName() + ".Ban", true);
                plugin.saveConfig();
                // On the server's ban list too, so the flag holds at the next join until a pardon.
                Bukkit.getBanList(BanList.Type.NAME).addBan(target.getName(), null, null, sender.getName());

                // The kick comes after both records are written. A rejoin therefore meets the ban
                // list entry, which has no reason and no expiry.
                target.kickPlayer(Main.Prefix + "§cDu wurdest gebannt!" + "\n" + "§7Deine Verwarnungen: §c" + Warns);
                return true;

                }

            }

        return true;
    }
}
