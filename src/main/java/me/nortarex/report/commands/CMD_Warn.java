/*
 * Handles /warn <player> <reason>. For an online target it raises the warning count stored under
 * "<name>.Warns" in the plugin config, tells the sender and the target the new total, and saves
 * the config. It then sends a clickable notice to each online team member who is logged in to the
 * report system. CMD_Warns shows this same key and CMD_WarnBan prints it when kicking, and team
 * members are only reached while they are in CMD_Report.login.
 */
package me.nortarex.report.commands;

import me.nortarex.report.main.Main;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * This class contains the command /warn
 * that adds a new count to target player
 * and notifies logged-in team members
 */
public class CMD_Warn implements CommandExecutor {


    /**
     * Plugin instance whose config holds the per-player warning counts.
     */
    private Main plugin;

    public CMD_Warn(Main main){
        this.plugin = main;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

        if(sender instanceof Player){

            Player p = (Player) sender;

            /*
            ###############################################################

            Permissions for Command

            If the player has not been granted appropriate rights,
            the following message will be sent:#

            ###############################################################
             */

            if(!p.hasPermission("report.warn") && !p.hasPermission("report.*")){
                p.sendMessage(Main.Fehler + "§cKeine Rechte!");
                return true;
            }else{

                /*
                ###############################################################

                Check args length

                ###############################################################
                 */


                if(args.length == 2){

                    String targetname = args[0];
                    // Bukkit.getPlayer matches online players only, so offline targets cannot be
                    // warned, and the resolved getName() rather than the typed text is used as the
                    // config key below.
                    Player target = Bukkit.getPlayer(targetname);

                    // Exactly two arguments are accepted, so the reason is a single word; a reason
                    // with spaces raises the argument count and falls through to the usage
                    // message.
                    String Grund = args[1];


                    /*
                    ###############################################################

                    If player is online, continue running,
                    else the following message will be sent:#

                    ###############################################################
                    */


                    if(target != null){

                        /*
                        ###############################################################

                        Define warns from config

                        ###############################################################
                         */
                        int Warns = plugin.getConfig().getInt(target.getName() + ".Warns");
                        // getInt yields 0 when the key is missing, so a first warning goes from 0
                        // to 1; with 2 stored the player now has 3, which both messages show and
                        // which is saved below.
                        Warns++;


                        /*
                        ###############################################################

                        Message for sender of command

                        ###############################################################
                         */

                        p.sendMessage("§8--------------§c§l Report-System §8--------------");
                        p.sendMessage("§7Du hast den Spieler §c"+ target.getName() +"§a erfolgreich§7 gewarnt!");
                        p.sendMessage("§7Dieser Spieler hat nun §c" + Warns + "§7 Warnungen!");
                        p.sendMessage("§8---------------------------------------");

                        /*
                        ###############################################################

                        Message for receiver of command

                        ###############################################################
                        */
                        target.sendMessage("§8--------------§c§l Report-System §8--------------");
                        target.sendMessage("§7Du wurdest gewarnt! §8» §cGrund: §e" + Grund);
                        target.sendMessage("§7Deine Verwarnungen §8» §c" + Warns + "§c Verwarnungen");
                        target.sendMessage("§8---------------------------------------");

                        /*
                        ###############################################################

                        saving amounts of warns into config.yml

                        ###############################################################
                         */
                        plugin.getConfig().set(target.getName() + ".Warns", Warns);
                        // Writes config.yml to disk at once so the count survives a restart, since
                        // the set above only changes the config in memory.
                        plugin.saveConfig();


                        /*
                        ###############################################################

                        Notify every logged-in team member about the warning

                        ###############################################################
                        */

                        for (Player all : Bukkit.getOnlinePlayers()) {

                            // Only players with report.notify or report.* who are also in
                            // CMD_Report.login get the notice, and that includes the sender if
                            // they qualify.
                            if (all.hasPermission("report.notify") || all.hasPermission("report.*")) {


                                    if (CMD_Report.login.contains(all)) {

                                        TextComponent tc = new TextComponent();
                                        // Shows the name as it was typed in the command, while the
                                        // click below teleports to the resolved online name.
                                        tc.setText("§c" + args[0]);
                                        tc.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("§7Klicke zum Teleportieren").create()));
                                        // RUN_COMMAND executes /tp as the clicking player, so the
                                        // teleport still depends on that player's own permission
                                        // for it.
                                        tc.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/tp " + target.getName()));
                                        TextComponent tc3 = new TextComponent();
                                        tc3.setText("§7 gewarnt!");
                                        TextComponent tc2 = new TextComponent();

                                        tc2.addExtra(tc);
                                        tc2.addExtra(tc3);
                                        // tc2's own text is rendered before its extras whatever
                                        // the call order, so the line reads prefix, sender name,
                                        // target name, then "gewarnt!".
                                        tc2.setText(Main.Prefix + "§7Das Teammitglied§a " + p.getName() + "§7 hat den Spieler §c");
                                        all.playSound(all.getLocation(), Sound.BLOCK_NOTE_BLOCK_PLING, 100, 10);
                                        all.spigot().sendMessage(tc2);
                                        // The reason goes on a separate plain line, and & colour
                                        // codes are translated here but not in the message to the
                                        // target.
                                        all.sendMessage("§7[§cReport§7] §7Grund: §c" + ChatColor.translateAlternateColorCodes('&', Grund));
                                    }

                                }
                            }

                        return true;

                    }else{
                        p.sendMessage(Main.Fehler + "§7Der angegebene Spieler ist §cnicht§7 online!");
                    }

                }else{
                    p.sendMessage(Main.Fehler + "§cBenutzung: §7/warn <Spieler> <Grund>");
                }
            }
        }else{
            sender.sendMessage("Du musst ein Spieler sein!");
        }
        return true;
    }
}
