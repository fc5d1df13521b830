/*
 * Runs one player's tutorial as a repeating task, reading every title, line, teleport and end
 * setting from the data returned by save.getData(). The constructor stores the player's game mode
 * in main.ant_gamemode and switches them to spectator. Each run then sends one line of the current
 * section, moves on to the next section, or, once past the last section, restores the stored mode
 * and ends. Leaving the server or finishing removes the player from main.tuto and cancels the
 * task.
 */
package sytaZa.mainClasses;

import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * This class is to show tutorial messages read from a separate data file.
 *
 * You only need to edit the file this class is accessing.
 */

public class Message_multiFiles extends BukkitRunnable {

    private final SytaZa main;
    private final Save save;
    private final String filename;
    private final Player player;
    private int currentSection = 1;
    private int currentLine = 1;
    private final int seccion;
    private final GameMode ant_gamemode;

    public Message_multiFiles(Save save, SytaZa main, String filename, Player player, int seccions){

        this.save = save;
        this.main = main;
        this.filename = filename;
        this.seccion = seccions;
        this.player = player;

        this.ant_gamemode = player.getGameMode();
        // The shared map holds the mode too, so the quit handler in Events can restore it if the
        // player leaves mid-tutorial.
        main.ant_gamemode.put(player, this.ant_gamemode);
        player.setGameMode(GameMode.SPECTATOR);

        if(save.getData().getBoolean("Title.enable")) player.sendTitle(colorizar(save.getData().getString("Title.title")), colorizar(save.getData().getString("Title.subtitle")));
    }

    @Override
    public void run(){

        // An offline player gets no more messages, so the entry is dropped and the task stops
        // without restoring the game mode.
        if(!player.isOnline()){
            this.main.tuto.remove(player);
            cancel();
            return;
        }

        try {
            if (currentSection > this.seccion) {
                player.setGameMode(this.ant_gamemode);
                player.sendMessage(colorizar(save.getData().getString("endMessage")));
                if (save.getData().getBoolean("FinalTeleport.teleport")) {
                    player.teleport(new Location(Bukkit.getWorld(save.getData().getString("FinalTeleport.world")),
                            save.getData().getDouble("FinalTeleport.x"),
                            save.getData().getDouble("FinalTeleport.y"),
                            save.getData().getDouble("FinalTeleport.z"),
                            save.getData().getInt("FinalTeleport.YAW"),
                            save.getData().getInt("FinalTeleport.PITCH")));
                }
                this.main.tuto.remove(player);
                // cancel() only stops later runs; this run goes on, and the check below is false
                // because currentSection is already past seccion.
                this.cancel();
            }

            if(currentSection <= this.seccion){
                // currentLine is 1 only on a section's first run, so each section teleports at
                // most once, before its first line.
                if (currentLine == 1 && save.getData().getBoolean(currentSection + ".Teleport.teleport")) teleport(player);

                if(currentLine <= save.getData().getInt(currentSection + ".line.Lines")){
                    player.sendMessage(colorizar(save.getData().getString(currentSection + ".line." + currentLine)));
                    currentLine++;
                }else{
                    currentSection++;
                    currentLine = 1;
                }
            }
        }catch(IllegalStateException ex){
            // The task is not cancelled here, so the next run reads the same section and line
            // again.
            Bukkit.getLogger().log(Level.SEVERE, "Something is wrong, maybe there is/are section/s with letters. need be numbers.");
            Bukkit.getLogger().log(Level.SEVERE, "If is not, report this:");
            Bukkit.getLogger().log(Level.SEVERE, ex.getMessage());
        }
    }

    private String colorizar(String str){
        if(str == null) return null;

        return ChatColor.translateAlternateColorCodes('&', str);
    }

    private void teleport(Player pr){
        Location lc = new Location(Bukkit.getWorld(save.getData().getString(currentSection + ".Teleport.world")),
                save.getData().getDouble(currentSection + ".Teleport.x"),
                save.getData().getDouble(currentSection + ".Teleport.y"),
                save.getData().getDouble(currentSection + ".Teleport.z"),
                save.getData().getInt(currentSection + ".Teleport.YAW"),
                save.getData().getInt(currentSection + ".Teleport.PITCH"));

        pr.teleport(lc);
    }
}
