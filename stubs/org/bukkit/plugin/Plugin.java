/* Stand-in for the Bukkit API, not the real one: a loaded plug-in. */
package org.bukkit.plugin;

import org.bukkit.Server;

public interface Plugin {

    Server getServer();
}
