/* Stand-in for the Bukkit API, not the real one: the game modes that the plug-in and the console use. */
package org.bukkit;

public enum GameMode {
    SURVIVAL,
    SPECTATOR
}
