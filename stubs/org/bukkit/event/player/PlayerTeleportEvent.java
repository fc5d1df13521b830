/* Stand-in for the Bukkit API, not the real one: the player is about to be teleported. */
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerTeleportEvent extends PlayerEvent {

    public enum TeleportCause {
        COMMAND,
        PLUGIN,
        SPECTATE
    }

    private final TeleportCause cause;

    public PlayerTeleportEvent(Player player, TeleportCause cause) {
        super(player);
        this.cause = cause;
    }

    public TeleportCause getCause() {
        return cause;
    }
}
