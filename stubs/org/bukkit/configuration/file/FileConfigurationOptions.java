/* Stand-in for the Bukkit API, not the real one: how a FileConfiguration saves. */
package org.bukkit.configuration.file;

public class FileConfigurationOptions {

    boolean copyDefaults;

    /** With true, a save writes the defaults that are not set. */
    public FileConfigurationOptions copyDefaults(boolean value) {
        this.copyDefaults = value;
        return this;
    }
}
