/*
 * Handles the ban command, in which a sender with the ban permission names an online player, a ban
 * ID from 1 to 6 and a duration in minutes. The ID selects a reason from the plugin config under
 * Ban-System.BanreasonN. The player is kicked with that reason and the remaining seconds, and ban
 * then stores the expiry as epoch milliseconds under the player's name in bans.yml. The file
 * handle, the loaded YAML and the message prefix are static, so every instance shares them and
 * other classes can read them, as CMD_BanID does with banpre.
 */
package me.nortarex.report.commands;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import me.nortarex.report.main.Main;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class CMD_Ban implements CommandExecutor{

    private Main plugin;

    public CMD_Ban(Main main) {
        this.plugin = main;
    }

    /**
     * Relative path, resolved against the server's working directory; the file is read once, when
     * the class is first loaded.
     */
    public static File ban_file = new File("plugins//Report-System//bans.yml");
    public static YamlConfiguration ban_cfg = YamlConfiguration.loadConfiguration(ban_file);

    public static String banpre = "§c§lBan-System §8» ";
    public static ArrayList<Player> banned = new ArrayList<Player>();

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

        if(sender instanceof Player){
            Player p = (Player) sender;

            // Senders without either permission get no reply at all.
            if(p.hasPermission("report.ban.use") || p.hasPermission("report.*")){

                // Any other argument count, including two, gets the usage text.
                if(args.length == 3){

                    String targetname = args[0];
                    Player target = Bukkit.getPlayer(targetname);

                    if(target != null){
                        try {

                        // The six branches differ only in the config key; an ID outside 1 to 6
                        // matches none of them, so nothing is kicked or stored and no message is
                        // sent.
                        if(args[1].equalsIgnoreCase("1")){

                            String time = args[2];
                            // Minutes are turned into seconds, so 5 gives 300. Text that is not a
                            // number gets the usage message. An int overflows above 35791394
                            // minutes.
                            int time_in_seconds = Integer.valueOf(time)*60;

                            String banreason1 = plugin.getConfig().getString("Ban-System.Banreason1");

                            // The kick comes before the entry is written, so a failed save still
                            // leaves the player kicked; the text shows seconds, e.g. 5 minutes
                            // reads 300 Sekunden.
                            target.kickPlayer(banpre+"§cDu wurdest vom Server ausgeschlossen!"+"\n"+"\n"+"§7Grund §8» §c"+banreason1+"\n"+"\n"+"§7Restliche Zeit §8» §c"+time_in_seconds + " Sekunden");
                            ban(target.getName(),time_in_seconds);

                        }

                        if(args[1].equalsIgnoreCase("2")){

                            String time = args[2];
                            int time_in_seconds = Integer.valueOf(time)*60;

                            String banreason2 = plugin.getConfig().getString("Ban-System.Banreason2");

                            target.kickPlayer(banpre+"§cDu wurdest vom Server ausgeschlossen!"+"\n"+"\n"+"§7Grund §8» §c"+banreason2+"\n"+"\n"+"§7Restliche Zeit §8» §c"+time_in_seconds + " Sekunden");
                            ban(target.getName(), time_in_seconds);

                        }

                        if(args[1].equalsIgnoreCase("3")){

                            String time = args[2];
                            int time_in_seconds = Integer.valueOf(time)*60;

                            String banreason3 = plugin.getConfig().getString("Ban-System.Banreason3");

                            target.kickPlayer(banpre+"§cDu wurdest vom Server ausgeschlossen!"+"\n"+"\n"+"§7Grund §8» §c"+banreason3+"\n"+"\n"+"§7Restliche Zeit §8» §c"+time_in_seconds + " Sekunden");
                            ban(target.getName(), time_in_seconds);

                        }

                        if(args[1].equalsIgnoreCase("4")){

                            String time = args[2];
                            int time_in_seconds = Integer.valueOf(time)*60;

                            String banreason4 = plugin.getConfig().getString("Ban-System.Banreason4");

                            target.kickPlayer(banpre+"§cDu wurdest vom Server ausgeschlossen!"+"\n"+"\n"+"§7Grund §8» §c"+banreason4+"\n"+"\n"+"§7Restliche Zeit §8» §c"+time_in_seconds + " Sekunden");
                            ban(target.getName(), time_in_seconds);

                        }

                        if(args[1].equalsIgnoreCase("5")){

                            String time = args[2];
                            int time_in_seconds = Integer.valueOf(time)*60;

                            String banreason5 = plugin.getConfig().getString("Ban-System.Banreason5");

                            target.kickPlayer(banpre+"§cDu wurdest vom Server ausgeschlossen!"+"\n"+"\n"+"§7Grund §8» §c"+banreason5+"\n"+"\n"+"§7Restliche Zeit §8» §c"+time_in_seconds + " Sekunden");
                            ban(target.getName(), time_in_seconds);

                        }

                        if(args[1].equalsIgnoreCase("6")){

                            String time = args[2];
                            int time_in_seconds = Integer.valueOf(time)*60;

                            String banreason6 = plugin.getConfig().getString("Ban-System.Banreason6");

                            target.kickPlayer(banpre+"§cDu wurdest vom Server ausgeschlossen!"+"\n"+"\n"+"§7Grund §8» §c"+banreason6+"\n"+"\n"+"§7Restliche Zeit §8» §c"+time_in_seconds + " Sekunden");
                            ban(target.getName(), time_in_seconds);

                        }

                        } catch (NumberFormatException e) {
                            // A non-numeric time lands here from whichever branch matched, before
                            // any kick, because parsing is the first step in each branch.
                            p.playSound(p.getLocation(), Sound.BLOCK_ANVIL_USE,100,100);
                            p.sendMessage(Main.Fehler + "§cBenutzung: §7/ban <Spieler> <BanID> <Zeit in Minuten>");
                        }
                    }else{
                        p.sendMessage(Main.Fehler + "§cDieser Spieler ist nicht online!");
                    }

                }else{
                    p.playSound(p.getLocation(), Sound.BLOCK_ANVIL_USE,100,100);
                    p.sendMessage(Main.Fehler + "§cBenutzung: §7/ban <Spieler> <BanID> <Zeit in Minuten>");
                }

            }

        }else{
            sender.sendMessage("Du musst ein Spieler sein!");
        }

        // Always true, so Bukkit never prints the command's own usage line, and all feedback comes
        // from the messages above.
        return true;
    }

    /**
     * Writes now plus the duration, e.g. 300 seconds becomes the current time plus 300000 ms,
     * overwriting any earlier entry for the same name, so a new ban replaces an old one rather
     * than extending it.
     */
    public void ban(String player, int time_in_seconds) {
        // long arithmetic so long bans do not overflow into the past
        ban_cfg.set(player, System.currentTimeMillis()+ time_in_seconds * 1000L);
        try {
            // A failed save is only printed, so the caller cannot tell whether the ban reached the
            // file.
            ban_cfg.save(ban_file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            // Re-reads the file just written so the in-memory config reflects what is on disk.
            ban_cfg.load(ban_file);
        } catch (IOException | InvalidConfigurationException e) {
            e.printStackTrace();
        }
    }
}
