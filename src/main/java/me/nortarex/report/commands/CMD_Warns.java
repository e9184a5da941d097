/*
 * Handles /warns <player>, which needs report.warn.see or report.* and can only be run by players.
 * For an online target it shows the sender the warning count stored under "<name>.Warns". It also
 * shows a clickable yes/no prompt whose yes choice runs /warnban for that player, and CMD_WarnBan
 * turns that into a ban flag, a server ban-list entry and a kick.
 */
package me.nortarex.report.commands;

import me.nortarex.report.main.Main;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * This class contains the command /warns
 * So you can see the amount of warns of target player
 */
public class CMD_Warns implements CommandExecutor {


    private Main plugin;

    public CMD_Warns(Main main){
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

            if(!p.hasPermission("report.warn.see") && !p.hasPermission("report.*")){
                p.sendMessage(Main.Fehler + "§cKeine Rechte!");
                return true;
            }else{

                /*
                ###############################################################

                Check args length

                ###############################################################
                 */

                if(args.length == 1){

                    // Reached only with exactly one argument; any other count ends the command
                    // silently, with no usage message.
                    String targetname = args[0];
                    // Only online players resolve, so the counts of offline players cannot be
                    // viewed here even though they stay in the config.
                    Player target = Bukkit.getPlayer(targetname);

                    if(target == null){
                        p.sendMessage(Main.Fehler + "§7Der angegebene Spieler ist §cnicht§7 online!");
                        return true;
                    }

                    // A missing key reads as 0, so a player who was never warned shows 0 warnings.
                    int Warns = plugin.getConfig().getInt(target.getName() + ".Warns");
                    TextComponent tc = new TextComponent();
                    tc.setText("§8[§a ");
                    TextComponent tc3 = new TextComponent();
                    tc3.setText("§aJA");
                    tc3.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("§7Klicke zum Bannen").create()));
                    // Uses the resolved name so the follow-up command looks up the same config key
                    // that /warn wrote.
                    tc3.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/warnban " + target.getName()));
                    TextComponent tc4 = new TextComponent();
                    tc4.setText("§8 | §c");
                    TextComponent tc5 = new TextComponent();
                    tc5.setText("§cNEIN");
                    tc5.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("§7Nicht Bannen").create()));
                    TextComponent tc6 = new TextComponent();
                    tc6.setText("§8 ]");
                    TextComponent tc2 = new TextComponent();

                    // Only tc3, tc4 and tc5 become extras, shown after tc2's own text set below,
                    // so the line reads: question, JA, separator, NEIN. Of these, only JA carries
                    // a click action.
                    tc2.addExtra(tc3);
                    tc2.addExtra(tc4);
                    tc2.addExtra(tc5);
                    tc2.setText("§7Soll dieser Spieler gebannt werden? ");
                    p.sendMessage("§8--------------§c§l Report-System §8--------------");
                    p.sendMessage("§7Dieser Spieler hat §c" + Warns + "§7 Verwarnungen!");
                    // Sent through spigot() because the plain sendMessage takes only strings and
                    // would drop the hover and click events.
                    p.spigot().sendMessage(tc2);
                    p.sendMessage("§8---------------------------------------");
                }
            }
        }else{
            sender.sendMessage("Du musst ein Spieler sein!");
        }
        return true;
    }
}
