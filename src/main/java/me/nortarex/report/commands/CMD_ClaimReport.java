/*
 * Lets a staff member claim an open report. The string list OpenReports.Names in the plugin config
 * holds the reported names still waiting, and claiming removes the name and saves the config, so a
 * second claim for the same name is refused. If the reported player is online, the claimant is
 * teleported there and switched to spectator mode, and the reporter is told if still online. If
 * the reported player is offline, the report is only dropped from the list.
 */
package me.nortarex.report.commands;

import java.util.List;

import me.nortarex.report.main.Main;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CMD_ClaimReport implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

        if(sender instanceof Player){
            Player p = (Player) sender;

            // Access needs report.* or membership in CMD_Report.login; anyone else gets no reply.
            if(p.hasPermission("report.*") || CMD_Report.login.contains(p)){

                // args[0] is the reported player and args[1] the reporter.
                if(args.length == 2){

                    Player send = Bukkit.getPlayer(args[1]);
                    Player target = Bukkit.getPlayer(args[0]);

                    List<String> openreports = Main.getInstance().getConfig().getStringList("OpenReports.Names");


                    if(target != null){

                        if(openreports.contains(target.getName())) {
                            // List.remove drops only the first match, so a name listed twice stays
                            // open after one claim.
                            openreports.remove(target.getName());
                            // Writing the list back and saving is what makes the claim last across
                            // commands and restarts.
                            Main.getInstance().getConfig().set("OpenReports.Names", openreports);
                            Main.getInstance().saveConfig();
                            p.teleport(target);
                            p.sendMessage(Main.Prefix + "§7Du hast den Report §aerfolgreich §7angenommen");
                            p.sendMessage(Main.Prefix + "§cReportet §e" + target.getName());
                            p.setGameMode(GameMode.SPECTATOR);
                            // the reporter may have left in the meantime
                            if(send != null) {
                                send.sendMessage(Main.Prefix + "§7Ein Teammitglied kümmert sich §anun §7um deinen Report");
                            }
                        }else{
                            p.sendMessage(Main.Fehler + "§cDer Report wurde bereits angenommen!");
                        }

                    }else{
                        // The name that this lookup returns is what gets matched against the list,
                        // so it must equal the stored spelling exactly.
                        OfflinePlayer offtarget = Bukkit.getOfflinePlayer(args[0]);

                        if(openreports.contains(offtarget.getName())) {
                            openreports.remove(offtarget.getName());
                            Main.getInstance().getConfig().set("OpenReports.Names", openreports);
                            Main.getInstance().saveConfig();
                            p.sendMessage(Main.Fehler + "§cDer Spieler ist bereits offline");
                        }else{
                            p.sendMessage(Main.Fehler + "§cDer Report wurde bereits angenommen!");
                        }


                    }

                }else{
                    // A wrong argument count gets a generic data-retrieval error rather than usage
                    // text.
                    p.sendMessage(Main.Fehler + "§cEs ist ein Fehler beim Abrufen der Daten aufgetreten");
                }

            }

        }

        return true;
    }
}
