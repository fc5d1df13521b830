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
    private int line1 = 1;
    private int line2 = 1;
    protected GameMode ant_gamemode;

    protected Messages(SytaZa main, Player player, int seccion){

        this.player = player;
        this.main = main;
        this.seccion = seccion;

        this.ant_gamemode = player.getGameMode();
        main.ant_gamemode.put(player, this.ant_gamemode);

        player.setGameMode(GameMode.SPECTATOR);

        if(main.getConfig().getBoolean("Title.enable")) player.sendTitle(colorizar(main.getConfig().getString("Title.title")), colorizar(main.getConfig().getString("Title.subtitle")));
    }

    @Override
    public void run(){

        if(!player.isOnline()){
            this.main.tuto.remove(player);
            cancel();
            return;
        }

        try {
            if (this.line1 > this.seccion) {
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
                this.cancel();
            }

            if (this.line1 <= this.seccion) {
                if (this.line2 == 1 && this.main.getConfig().getBoolean(line1 + ".Teleport.teleport")) teleport(player);

                if (this.line2 <= main.getConfig().getInt(line1 + ".line.Lines")) {
                    player.sendMessage(colorizar(this.main.getConfig().getString(line1 + ".line." + line2)));
                    line2++;
                } else {
                    line1++;
                    line2 = 1;
                }
            }
        }catch(IllegalStateException ex){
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
        Location lc = new Location(Bukkit.getWorld(this.main.getConfig().getString(line1 + ".Teleport.world")),
                this.main.getConfig().getDouble(line1 + ".Teleport.x"),
                this.main.getConfig().getDouble(line1 + ".Teleport.y"),
                this.main.getConfig().getDouble(line1 + ".Teleport.z"),
                this.main.getConfig().getInt(line1 + ".Teleport.YAW"),
                this.main.getConfig().getInt(line1 + ".Teleport.PITCH"));

        pr.teleport(lc);
    }
}
