package sytaZa.mainClasses;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerTeleportEvent;

/**
 * The functions within this class include disabling player chat when it is in tutorial mode
 * Disabling movement while tutorial mode is active
 * Make you return to your previous game mode when disconnecting
 * Cancel teleportation when the player is in tutorial mode
 * Disable any commands when the player is in tutorial mode
 */

public class Events implements Listener {

    private final SytaZa main;
    public Events(SytaZa main){
        this.main = main;
    }

    @EventHandler
    public void onChat(AsyncPlayerChatEvent evt){
        // Boolean.TRUE.equals treats a player with no tuto entry as not in the tutorial.
        if (Boolean.TRUE.equals(main.tuto.get(evt.getPlayer()))) evt.setCancelled(true);
    }

    @EventHandler
    public void onMove(PlayerMoveEvent evt){
        // Seeds false so that the unboxing on the next line never meets null.
        if (!main.tuto.containsKey(evt.getPlayer())) main.tuto.put(evt.getPlayer(), false);
        // Movement is undone by sending the player back to where the move started.
        if (main.tuto.get(evt.getPlayer())) evt.getPlayer().teleport(evt.getFrom());
    }

    @EventHandler
    public void onLeave(PlayerQuitEvent evt){
        if (Boolean.TRUE.equals(main.tuto.get(evt.getPlayer()))) evt.getPlayer().setGameMode(main.ant_gamemode.get(evt.getPlayer()));
    }
    @EventHandler
    public void onTeleport(PlayerTeleportEvent evt){
        try {
            // If the player has no entry, unboxing throws and the catch lets the teleport through.
            // Only spectate and command teleports are blocked. Plugin teleports, such as the reset
            // in onMove, still go ahead.
            if (main.tuto.get(evt.getPlayer())
                    && (evt.getCause() == PlayerTeleportEvent.TeleportCause.SPECTATE || evt.getCause() == PlayerTeleportEvent.TeleportCause.COMMAND))
                evt.setCancelled(true);
        }catch(Exception ignore){ }
    }
    @EventHandler
    public void onCommand(PlayerCommandPreprocessEvent evt){
        try {
            // A player with no entry makes this throw, and the command then runs.
            if(main.tuto.get(evt.getPlayer())) evt.setCancelled(true);
        }catch (Exception ignore){}
    }
}
