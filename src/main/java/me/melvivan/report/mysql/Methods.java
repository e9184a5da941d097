/*
 * Reads and writes rows of ReportsTable through the connection from MySQL.getCon(). setReport
 * inserts a reported name, a reporter and a reason. The three single-column getters each fetch one
 * field of the row with a given id, and getReportList prints rows to a player by calling those
 * getters once per row. getReportID both looks up and deletes the rows for a reported name, so
 * calling it consumes those reports.
 */
package me.melvivan.report.mysql;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import me.nortarex.report.main.Main;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * Report lookups and inserts against ReportsTable. Every method opens and closes its own
 * statement and on a SQL error only prints the stack trace, so callers get the fallback value
 * rather than an exception.
 */
public class Methods {

    /**
     * Returns the Reason column of the first row with this id, or "Unknown" when no row has that
     * id or the query fails.
     */
    public static String getReportReason(int reportid) {
        try (PreparedStatement st = MySQL.getCon().prepareStatement("SELECT * FROM ReportsTable WHERE id = ?")) {
            st.setInt(1, reportid);
            ResultSet rs = st.executeQuery();
            if(rs.next()){
                return rs.getString("Reason");
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return "Unknown";
    }

    public static void setReport(String reported, String reporter, String reason) {
        try (PreparedStatement ps = MySQL
                    .getCon()
                    .prepareStatement(
                            "INSERT INTO ReportsTable(Reported,Reporter,Reason) VALUES (?,?,?)")) {
            // Values are bound as parameters rather than concatenated into the SQL, so quotes in a
            // reason are stored as plain text.
            ps.setString(1, reported);
            ps.setString(2, reporter);
            ps.setString(3, reason);

            ps.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static String getReporter(int reportid) {
        try (PreparedStatement st = MySQL.getCon().prepareStatement("SELECT * FROM ReportsTable WHERE id = ?")) {
            st.setInt(1, reportid);
            ResultSet rs = st.executeQuery();
            if(rs.next()){
                return rs.getString("Reporter");
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return "Unknown";
    }

    public static void getReportList(Player p) {
        try (PreparedStatement st = MySQL.getCon().prepareStatement("SELECT * FROM ReportsTable ORDER BY ReportID DESC LIMIT 20")) {
            ResultSet rs = st.executeQuery();
            p.sendMessage(Main.Prefix + "§eReports-Liste §8» §7Angezeigte Reports §8» §e20");
            while(rs.next()){
                // Each row triggers three further queries by id, one per column, so twenty rows
                // cost sixty extra round trips; a getter that fails shows "Unknown" for that
                // column only.
                p.sendMessage(Main.Prefix + "§cReportet: §e" + getReportet(rs.getInt("id")) + " §aVon: §e" + getReporter(rs.getInt("id")) + " §cGrund: §e" + getReportReason(rs.getInt("id")));
            }
        } catch (SQLException e1) {
            e1.printStackTrace();
            // Only errors from the outer query reach this handler, because each getter catches its
            // own.
            Bukkit.getConsoleSender().sendMessage("Fehler bei Abfrage der ReportListe");
        }
    }

    public static String getReportet(int reportid) {
        try (PreparedStatement st = MySQL.getCon().prepareStatement("SELECT * FROM ReportsTable WHERE id = ?")) {
            st.setInt(1, reportid);
            ResultSet rs = st.executeQuery();
            if(rs.next()){
                return rs.getString("Reported");
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return "Unknown";
    }


    /**
     * Binds the same name to both statements and runs the DELETE right after the SELECT, so every
     * row for that name is deleted before the first id is read; -1 comes back when no row matched
     * or the SQL failed.
     */
    public static int getReportID(String name){
        try (PreparedStatement st = MySQL.getCon().prepareStatement("SELECT id FROM ReportsTable WHERE Reported = ?");
                PreparedStatement sts = MySQL.getCon().prepareStatement("DELETE FROM ReportsTable WHERE Reported = ?")) {
            st.setString(1, name);
            sts.setString(1, name);
            ResultSet rs = st.executeQuery();
            sts.executeUpdate();
            if(rs.next()){
                return rs.getInt("id");
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return -1;
    }

}
