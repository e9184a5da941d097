/*
 * Opens a report menu for an online player, and also accepts the same one-word staff subcommands
 * as the report command (login, logout, autologin, reload), working on the same shared login list.
 * If the first argument is exactly the name of an online player other than the sender, it builds a
 * 54-slot inventory. That inventory holds one paper item per Report-Reasons entry, an item named
 * after the target in slot 45, a cancel item in slot 49 and a next-page item in slot 53, and then
 * opens it.
 */
package me.nortarex.report.commands;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.nortarex.report.main.Data;
import me.nortarex.report.main.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public class CMD_ReportInv implements CommandExecutor {
	
	/**
	 * Replaced on every successful open, so it holds only the most recently built menu, whichever
	 * player opened it.
	 */
	public Inventory reportinv;
		/**
		 * The same list as CMD_Report.login, so staff logged in here or by autologin get the
		 * report notices and can claim them.
		 */
		public static ArrayList<Player> login = CMD_Report.login;
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(sender instanceof Player) {
		Player p = (Player) sender;
		// With no arguments there is no target, and nothing below applies.
		Player target = args.length == 0 ? null : Bukkit.getPlayer(args[0]);
		// Read on every call, so reasons added with /reportmanager show up the next time the menu
		// opens.
		List<String> reasons = Main.getInstance().getConfig().getStringList("Report-Reasons");
		
		File file2 = new File("plugins//Report-System//autologin.yml");
		YamlConfiguration cfg2 = YamlConfiguration.loadConfiguration(file2);
		
// These subcommands mirror CMD_Report, and both commands share one login list, so logging in
// through either one counts for both.
if(args.length == 1) {		
if(args[0].equalsIgnoreCase("login")) {

	if(!p.hasPermission("report.login") && !p.hasPermission("report.*")) {
	p.sendMessage(Main.Prefix + "§cDieser Befehl ist nicht verfügbar!");
	} else {
		
		if(login.contains(p)) {
			p.sendMessage(Main.Prefix + "§cDu bist bereits eingeloggt!");
		} else {
			login.add(p);
			p.sendMessage(Main.Prefix + "§7Du hast dich §aerfolgreich eingeloggt§7!");
		}
		
	}
	
} else if(args[0].equalsIgnoreCase("logout")) {

	if(!p.hasPermission("report.logout") && !p.hasPermission("report.*")) {
	p.sendMessage(Main.Prefix + "§cDieser Befehl ist nicht verfügbar!");
	} else {
		
		if(!login.contains(p)) {
			p.sendMessage(Main.Prefix + "§7Du bist §cnicht §7eingeloggt! §eBenutze /report login");
		} else {
			login.remove(p);
			p.sendMessage(Main.Prefix + "§cErfolgreich ausgeloggt!");
		}
		
	}
} else if(args[0].equalsIgnoreCase("autologin")) {
		
	if(!p.hasPermission("report.autologin") && !p.hasPermission("report.*")) {
	p.sendMessage(Main.Fehler + "§cDieser Befehl ist nicht verfügbar!");
	} else {
		
		boolean autologin = cfg2.getBoolean(p.getName() + ".autologin");
		if(autologin) {
			cfg2.set(p.getName() + ".autologin", false);
			try {
				cfg2.save(file2);
			} catch (IOException e) {
				e.printStackTrace();
				p.sendMessage(Main.Fehler + "§cAutologin konnte nicht gespeichert werden!");
				return true;
			}
			p.sendMessage(Main.Prefix + "§7Du hast §aerfolgreich §eAutologin §cdeaktiviert!");
		} else if(autologin == false) {
			cfg2.set(p.getName() + ".autologin", true);
			try {
				cfg2.save(file2);
			} catch (IOException e) {
				e.printStackTrace();
				p.sendMessage(Main.Fehler + "§cAutologin konnte nicht gespeichert werden!");
				return true;
			}
			p.sendMessage(Main.Prefix + "§7Du hast §aerfolgreich §eAutologin §aaktiviert!");
		}
		
	}
	
} else if(args[0].equalsIgnoreCase("reload")) {
	
	if(!p.hasPermission("report.reload") && !p.hasPermission("report.*")) {
	p.sendMessage(Main.Fehler + "§cDieser Befehl ist nicht verfügbar!");
	} else {
	Main.getInstance().reloadConfig();
	p.sendMessage(Main.Prefix + "§7Die Config wurde §aerfolgreich §7neugeladen");
	}
} else if(target == null || !args[0].equalsIgnoreCase(target.getName())) {
	p.sendMessage(Main.Fehler + "§7Der angegebene Spieler ist §cnicht§7 online!");
}
}

		// Reached for any argument count; arguments after the first are ignored.
		if(target != null) {
			if(target != p) {
			// The menu opens only when the typed name equals the matched player's full name,
			// ignoring case.
			if(args[0].equalsIgnoreCase(target.getName())) {
// 54 slots make six rows of nine, and the bottom row, slots 45 to 53, holds the control items.
reportinv = p.getServer().createInventory(null, 54, ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("ReportInventory.Name")));
		
		// Reasons fill slots from 0 upward; /reportmanager addreason stops adding to
		// Report-Reasons at 45 entries, which keeps reasons added that way in slots 0 to 44, above
		// the control row.
		for(int i = 0; i < reasons.size(); i++) {

reportinv.setItem(i, Data.buildstack(Material.PAPER, 1, 0, "§e" + reasons.get(i)));
		
		}
		// Only an exact match of this full version string uses the legacy skull item with data
		// value 3; every other server gets paper.
		if(Bukkit.getServer().getVersion().equals("git-Spigot-9de398a-9c887d4 (MC: 1.14.4)")) {
			reportinv.setItem(45, Data.buildstack(Material.LEGACY_SKULL_ITEM, 1, 3, target.getName()));
		} else {
			reportinv.setItem(45, Data.buildstack(Material.PAPER, 1, 3, target.getName()));
		}
reportinv.setItem(49, Data.buildstack(Material.BARRIER, 1, 0, ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("ReportInventory.CancelReportName"))));
reportinv.setItem(53, Data.buildstack(Material.ARROW, 1, 0, ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("ReportInventory.NextPageName"))));

p.openInventory(reportinv);
return true;
		
} }

			else {
			// Reached only when the target is the sender; a single unknown name is answered above.
			p.sendMessage(Main.Fehler + "§cDu kannst dich nicht selber reporten");
		}
		}
						} else {
// Console and other non-player senders get only this message.
sender.sendMessage("Du musst ein Spieler sein");
}
return true;
						}
					}
