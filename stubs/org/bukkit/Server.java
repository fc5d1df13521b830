/* Stand-in for the Bukkit API, not the real one: what the plug-in asks of its server (see Console). */
package org.bukkit;

import java.util.logging.Logger;

import org.bukkit.plugin.PluginManager;

public interface Server {

    PluginManager getPluginManager();

    World getWorld(String name);

    Logger getLogger();
}
