/* Stand-in for the Bukkit API, not the real one: the static door to the running server (see Console). */
package org.bukkit;

import java.util.logging.Logger;

public final class Bukkit {

    /**
     * Each Console replaces this; Bukkit's own setServer refuses a second server.
     */
    static Server server;

    public static Server getServer() {
        return server;
    }

    public static World getWorld(String name) {
        return server.getWorld(name);
    }

    public static Logger getLogger() {
        return server.getLogger();
    }
}
