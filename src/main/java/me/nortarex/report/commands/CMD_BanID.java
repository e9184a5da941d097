/*
 * Shows the six ban IDs with their reasons, read from the same Ban-System.Banreason1 to Banreason6
 * config keys that CMD_Ban uses, so each listed reason is the one a ban with that ID would show.
 * The reasons are fetched from the config on every call rather than cached.
 */
package me.nortarex.report.commands;

import me.nortarex.report.main.Main;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CMD_BanID implements CommandExecutor{

    private Main plugin;

    public CMD_BanID(Main main) {
        this.plugin = main;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

        if(sender instanceof Player){
            Player p = (Player) sender;

            // Senders lacking both permissions get no message.
            if(p.hasPermission("report.banids") || p.hasPermission("report.*")){

                String banreason1 = plugin.getConfig().getString("Ban-System.Banreason1");
                String banreason2 = plugin.getConfig().getString("Ban-System.Banreason2");
                String banreason3 = plugin.getConfig().getString("Ban-System.Banreason3");
                String banreason4 = plugin.getConfig().getString("Ban-System.Banreason4");
                String banreason5 = plugin.getConfig().getString("Ban-System.Banreason5");
                String banreason6 = plugin.getConfig().getString("Ban-System.Banreason6");

                // Uses the ban prefix from CMD_Ban so this listing is styled like the kick
                // messages it describes.
                p.sendMessage(CMD_Ban.banpre + "§cBanIDs für Ban-System:");
                p.sendMessage(CMD_Ban.banpre + "§c§l1 §8» §7"+banreason1);
                p.sendMessage(CMD_Ban.banpre + "§c§l2 §8» §7"+banreason2);
                p.sendMessage(CMD_Ban.banpre + "§c§l3 §8» §7"+banreason3);
                p.sendMessage(CMD_Ban.banpre + "§c§l4 §8» §7"+banreason4);
                p.sendMessage(CMD_Ban.banpre + "§c§l5 §8» §7"+banreason5);
                p.sendMessage(CMD_Ban.banpre + "§c§l6 §8» §7"+banreason6);

            }

        }else{
            sender.sendMessage("Du musst ein Spieler sein!");
        }

        // Always true, so Bukkit's own usage text never appears.
        return true;
    }
}
