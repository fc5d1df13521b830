/* Stand-in for the Bukkit API, not the real one: a player on the server (the console's is Console.ConsolePlayer). */
package org.bukkit.entity;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public interface Player extends CommandSender {

    Location getLocation();

    World getWorld();

    /** Fires PlayerTeleportEvent with the cause PLUGIN and moves the player unless it is cancelled. */
    boolean teleport(Location location);

    GameMode getGameMode();

    void setGameMode(GameMode mode);

    void sendTitle(String title, String subtitle);

    boolean isOnline();
}
