/*
 * Plays a section-by-section tutorial to one player as a repeating task, with every setting read
 * from the plugin configuration through main.getConfig(). Construction saves the player's game
 * mode both here and in main.ant_gamemode, puts them in spectator mode and may show a title. Each
 * run sends one configured line, or advances to the next section, and after the last section
 * restores the saved mode, sends the end message, optionally teleports, clears main.tuto and
 * cancels itself.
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
 * This class is to show tutorial messages read from the config file.
 *
 * You only need to edit the config file.
 */
public class Messages extends BukkitRunnable {

    private final Player player;
    private final int seccion;
    private final SytaZa main;
    private int currentSection = 1;
    private int currentLine = 1;
    /**
     * The mode restored after the last section; it is captured before the switch to spectator
     * below.
     */
    protected GameMode ant_gamemode;

    protected Messages(SytaZa main, Player player, int seccion){

        this.player = player;
        this.main = main;
        this.seccion = seccion;

        this.ant_gamemode = player.getGameMode();
        main.ant_gamemode.put(player, this.ant_gamemode);

        player.setGameMode(GameMode.SPECTATOR);

        // Text goes through colorizar, so '&' color codes apply: "&aWelcome" shows as a green
        // "Welcome".
        if(main.getConfig().getBoolean("Title.enable")) player.sendTitle(colorizar(main.getConfig().getString("Title.title")), colorizar(main.getConfig().getString("Title.subtitle")));
    }

    @Override
    public void run(){

        // A player who left is dropped from main.tuto and the task stops; their game mode is not
        // restored here.
        if(!player.isOnline()){
            this.main.tuto.remove(player);
            cancel();
            return;
        }

        try {
            if (this.currentSection > this.seccion) {
                player.setGameMode(this.ant_gamemode);
                player.sendMessage(colorizar(this.main.getConfig().getString("endMessage")));
                if (this.main.getConfig().getBoolean("FinalTeleport.teleport")) {
                    player.teleport(new Location(Bukkit.getWorld(main.getConfig().getString("FinalTeleport.world")),
                            this.main.getConfig().getDouble("FinalTeleport.x"),
                            this.main.getConfig().getDouble("FinalTeleport.y"),
                            this.main.getConfig().getDouble("FinalTeleport.z"),
                            this.main.getConfig().getInt("FinalTeleport.YAW"),
                            this.main.getConfig().getInt("FinalTeleport.PITCH")));
                }
                this.main.tuto.remove(player);
                // Later runs stop, but this run still reaches the check below, which is false
                // since currentSection exceeds seccion.
                this.cancel();
            }

            if (this.currentSection <= this.seccion) {
                if (this.currentLine == 1 && this.main.getConfig().getBoolean(currentSection + ".Teleport.teleport")) teleport(player);

                if (this.currentLine <= main.getConfig().getInt(currentSection + ".line.Lines")) {
                    player.sendMessage(colorizar(this.main.getConfig().getString(currentSection + ".line." + currentLine)));
                    currentLine++;
                } else {
                    currentSection++;
                    currentLine = 1;
                }
            }
        }catch(IllegalStateException ex){
            // Only logged; the task keeps running and retries the same section and line on its
            // next run.
            Bukkit.getLogger().log(Level.WARNING, "Something is wrong, maybe there is/are section/s with letters. need be numbers.");
            Bukkit.getLogger().log(Level.WARNING, "If is not, report this:");
            Bukkit.getLogger().log(Level.WARNING, ex.getMessage());
        }
    }

    private String colorizar(String str){
        if(str == null) return null;

        return ChatColor.translateAlternateColorCodes('&', str);
    }

    private void teleport(Player pr){
        Location lc = new Location(Bukkit.getWorld(this.main.getConfig().getString(currentSection + ".Teleport.world")),
                this.main.getConfig().getDouble(currentSection + ".Teleport.x"),
                this.main.getConfig().getDouble(currentSection + ".Teleport.y"),
                this.main.getConfig().getDouble(currentSection + ".Teleport.z"),
                this.main.getConfig().getInt(currentSection + ".Teleport.YAW"),
                this.main.getConfig().getInt(currentSection + ".Teleport.PITCH"));

        pr.teleport(lc);
    }
}
