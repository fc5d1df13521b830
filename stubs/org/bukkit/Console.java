/*
 * Stand-in for a Bukkit server, not the real one. It does the server's part and no more: reads plugin.yml,
 * creates the world "world", constructs and enables the plug-in that plugin.yml names, joins one player
 * (an operator, in survival mode), then ticks 20 times a second and, at each tick, handles the lines typed
 * since the last one. It prints each message, title, game-mode change and teleport that reaches the player.
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.yaml.snakeyaml.Yaml;

public class Console implements Server, PluginManager, CommandSender {

    public final String name;
    public final File dataFolder;
    public final List<BukkitRunnable> tasks = new ArrayList<>();
    public final JavaPlugin plugin;
    public final ConsolePlayer player;
    private final PrintStream out;
    private final Set<String> commands;
    private final World world = () -> "world";
    private final Logger logger = Logger.getLogger("Minecraft");
    private final List<Listener> listeners = new ArrayList<>();

    /** Loads and enables the plug-in, with its data folder in pluginsFolder, and joins the player. */
    @SuppressWarnings("unchecked")
    public Console(File pluginsFolder, PrintStream out) throws ReflectiveOperationException {
        this.out = out;
        Bukkit.server = this;
        Map<String, Object> description = new Yaml().load(Console.class.getResourceAsStream("/plugin.yml"));
        name = (String) description.get("name");
        commands = ((Map<String, Object>) description.get("commands")).keySet();
        dataFolder = new File(pluginsFolder, name);
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.onEnable();
        player = new ConsolePlayer();
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %4$s: %5$s%6$s%n");
        Console console = new Console(new File("plugins"), System.out);
        BlockingQueue<String> typed = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            new BufferedReader(new InputStreamReader(System.in)).lines().forEach(typed::add);
            typed.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        while (true) {
            for (String line = typed.poll(); line != null; line = typed.poll()) {
                if (line.trim().equals("stop")) {
                    console.plugin.onDisable();
                    System.exit(0);
                }
                console.handle(line);
            }
            console.tick(1);
            Thread.sleep(50);
        }
    }

    /**
     * Handles one typed line as the player: a /command, move, tp, op, deop, quit, join, or else a chat line;
     * or, after "console", a command typed at the server's console.
     */
    public void handle(String line) {
        String[] words = line.trim().split(" +");
        try {
            if (words[0].startsWith("/")) {
                command(words);
                return;
            }
            switch (words[0]) {
                case "move" -> {
                    Location from = player.location;
                    player.location = at(words);
                    PlayerMoveEvent event = new PlayerMoveEvent(player, from);
                    callEvent(event);
                    if (event.isCancelled()) player.location = from;
                }
                case "tp" -> player.teleport(at(words), TeleportCause.COMMAND);
                case "op", "deop" -> player.op = words[0].equals("op");
                case "quit" -> {
                    callEvent(new PlayerQuitEvent(player));
                    player.online = false;
                }
                // No PlayerJoinEvent is fired here, unlike on a Bukkit server.
                case "join" -> player.online = true;
                case "console" -> command(this, Arrays.copyOfRange(words, 1, words.length));
                default -> {
                    // The event is called on this same thread, whereas Bukkit usually fires chat
                    // events off the main thread. The shown format is fixed here, not taken from
                    // the event.
                    AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player);
                    callEvent(event);
                    if (!event.isCancelled()) player.show("<Steve> " + line);
                }
            }
        } catch (RuntimeException ex) {
            logger.log(Level.SEVERE, "Could not handle \"" + line + "\"", ex);
        }
    }

    private void command(String[] words) {
        PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player);
        callEvent(event);
        if (!event.isCancelled()) command(player, words);
    }

    /** Runs a command that plugin.yml lists (any case, with or without its /) as sender, else "Unknown command". */
    private void command(CommandSender sender, String[] words) {
        String label = words[0].replaceFirst("^/", "");
        if (commands.stream().anyMatch(label::equalsIgnoreCase)) {
            // The result of onCommand is ignored, whereas Bukkit sends the usage from plugin.yml
            // when it is false.
            plugin.onCommand(sender, new Command(), label, Arrays.copyOfRange(words, 1, words.length));
        } else {
            sender.sendMessage("Unknown command");
        }
    }

    private Location at(String[] words) {
        return new Location(world, Double.parseDouble(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3]),
                player.location.getYaw(), player.location.getPitch());
    }

    /** Runs the given number of ticks: at each one, every scheduled task whose time has come. */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            for (BukkitRunnable task : new ArrayList<>(tasks)) {
                try {
                    if (!task.tick()) tasks.remove(task);
                } catch (RuntimeException ex) {
                    logger.log(Level.WARNING, "A task of " + name + " generated an exception", ex);
                }
            }
        }
    }

    /** Hands the event to each @EventHandler method that takes its type; what a handler throws is logged. */
    public void callEvent(PlayerEvent event) {
        for (Listener listener : listeners) {
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0] == event.getClass()) {
                    try {
                        method.invoke(listener, event);
                    } catch (ReflectiveOperationException ex) {
                        logger.log(Level.SEVERE, "Could not pass " + event.getClass().getSimpleName() + " to " + name, ex.getCause());
                    }
                }
            }
        }
    }

    /** The server's console: what it is told is printed, and it has every permission. */
    @Override
    public void sendMessage(String message) {
        out.println(message);
    }

    @Override
    public boolean hasPermission(String name) {
        return true;
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        listeners.add(listener);
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public World getWorld(String name) {
        return world.getName().equals(name) ? world : null;
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    /** The one player, "Steve": joins at 0 64 0 in "world". */
    public class ConsolePlayer implements Player {

        private Location location = new Location(world, 0, 64, 0, 0, 0);
        private GameMode gameMode = GameMode.SURVIVAL;
        private boolean op = true;
        private boolean online = true;

        /** What reaches the player is printed, one line each, while it is online. */
        private void show(String line) {
            if (online) out.println(line);
        }

        @Override
        public void sendMessage(String message) {
            show(message);
        }

        /** An operator has every permission that is not declared, as on a server; others none. */
        @Override
        public boolean hasPermission(String name) {
            return op;
        }

        @Override
        public Location getLocation() {
            return location;
        }

        @Override
        public World getWorld() {
            return location.getWorld();
        }

        @Override
        public boolean teleport(Location to) {
            return teleport(to, TeleportCause.PLUGIN);
        }

        public boolean teleport(Location to, TeleportCause cause) {
            PlayerTeleportEvent event = new PlayerTeleportEvent(this, cause);
            callEvent(event);
            if (event.isCancelled()) return false;
            location = to;
            show("[teleport] " + (to.getWorld() == null ? null : to.getWorld().getName()) + " " + to.getX() + " " + to.getY() + " " + to.getZ());
            return true;
        }

        @Override
        public GameMode getGameMode() {
            return gameMode;
        }

        @Override
        public void setGameMode(GameMode mode) {
            // No PlayerGameModeChangeEvent is fired, unlike Bukkit.
            gameMode = mode;
            show("[game mode] " + mode);
        }

        @Override
        public void sendTitle(String title, String subtitle) {
            show("[title] " + title + " | " + subtitle);
        }

        @Override
        public boolean isOnline() {
            return online;
        }
    }
}
