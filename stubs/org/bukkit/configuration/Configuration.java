/* Stand-in for the Bukkit API, not the real one: a configuration that may serve as another's defaults. */
package org.bukkit.configuration;

public interface Configuration {
}
