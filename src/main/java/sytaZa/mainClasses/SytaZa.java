/*
 * Plays text tutorials to players from YAML files: the default tutorial lives in config.yml, and
 * extra tutorials are separate .yml files in the plugin's data folder, each opened through a Save
 * object whose getData() and saveData() are used for reads and writes. onEnable writes or
 * backfills the default keys and registers the Events listener. onCommand then dispatches on the
 * command label, either to start a tutorial or to edit teleport points, sections, line totals,
 * permissions and new tutorial files. Starting a tutorial marks the player in tuto and hands the
 * lines to a repeating task (Messages for config.yml, Message_multiFiles for other files) whose
 * interval is WaitLineTime. Commands share the pr and saveMulti_Files fields, so each command sets
 * them before any helper that reads them runs.
 */
package sytaZa.mainClasses;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class SytaZa extends JavaPlugin {

    /**
     * Task built by the most recent start of the default tutorial; each start replaces it with a
     * new Messages instance.
     */
    private Messages tutorial;
    /**
     * Per-player flag that is true once a tutorial has been started for that player; a missing
     * entry or false lets /tutorial start one. The map is created in onEnable, so it stays null
     * until the plugin is enabled.
     */
    protected HashMap<Player, Boolean> tuto;
    protected HashMap<Player, GameMode> ant_gamemode = new HashMap<>();
    /**
     * Player who sent the current command, set at the top of onCommand and read by readTutorail
     * and by every branch that records a location or sends the start message.
     */
    private Player pr;
    /**
     * Read while the plugin object is being constructed; /addsection later overwrites it with the
     * incremented count it writes back to the file.
     */
    private int totalLines = getConfig().getInt("TotalLines");
    /**
     * Handle to whichever tutorial file the latest command named; each such command replaces it
     * with a fresh Save. readTutorail reads it, so it must point at the chosen file before that
     * call.
     */
    private Save saveMulti_Files = null;
    private Message_multiFiles message_multiFiles;
    
    @Override
    public void onEnable() {
        // Only the existence of config.yml decides whether the full default layout is written; an
        // existing file is instead patched by the three checks below.
        File config = new File(this.getDataFolder(), "config.yml");

        if (!config.exists()) {
            this.getConfig().addDefault("StartMessage", "&4======&5Welcome to the tutorial.&4========");

            //startTeleport
            this.getConfig().addDefault("startTeleport.enable", false);
            // The start teleport is off by default, so the world name and coordinates written here
            // are not used until /seteleport startTeleport turns it on and records the sender's
            // position.
            this.getConfig().addDefault("startTeleport.world", "null");
            this.getConfig().addDefault("startTeleport.x",
                    0.0);
            this.getConfig().addDefault("startTeleport.y",
                    0.0);
            this.getConfig().addDefault("startTeleport.z",
                    0.0);
            this.getConfig().addDefault("startTeleport.YAW", 0.0);
            this.getConfig().addDefault("startTeleport.PITCH", 0.0);

            //Title
            this.getConfig().addDefault("Title.enable", true);
            // Title text uses &-codes like the messages and is colorized by the consumer of these
            // keys.
            this.getConfig().addDefault("Title.title", "&2Welcome to the tutorial");
            this.getConfig().addDefault("Title.subtitle", "Please, play atention");

            //SECTION 1
            this.getConfig().addDefault("1.line.1", "&5This is just a test, here, you maybe should put here a minigame name");
            this.getConfig().addDefault("1.line.2", "&4Here, a description, how enter, how play, you know");
            this.getConfig().addDefault("1.line.3", "&4Here, maybe a description, but if you want");
            // Each numbered section N keeps its text under N.line.1 to N.line.K, the count K under
            // N.line.Lines, and an optional teleport under N.Teleport. TotalLines below is 2,
            // matching the two sections written here.
            this.getConfig().addDefault("1.line.Lines", 3);
            this.getConfig().addDefault("1.Teleport.teleport", false);
            this.getConfig().addDefault("1.Teleport.world", "null");
            this.getConfig().addDefault("1.Teleport.x", 0.0);
            this.getConfig().addDefault("1.Teleport.y", 0.0);
            this.getConfig().addDefault("1.Teleport.z", 0.0);
            this.getConfig().addDefault("1.Teleport.YAW", 0.0);
            this.getConfig().addDefault("1.Teleport.PITCH", 0.0);

            //SECTION 2
            this.getConfig().addDefault("2.line.1", "&5 This is another minigame, in the config file you can put all you want");
            this.getConfig().addDefault("2.line.2", "&4 And, all the lines you want.");
            this.getConfig().addDefault("2.line.Lines", 2);
            this.getConfig().addDefault("2.Teleport.teleport", false);
            this.getConfig().addDefault("2.Teleport.world", "null");
            this.getConfig().addDefault("2.Teleport.x",
                    0.0);
            this.getConfig().addDefault("2.Teleport.y",
                    0.0);
            this.getConfig().addDefault("2.Teleport.z",
                    0.0);
            this.getConfig().addDefault("2.Teleport.YAW", 0.0);
            this.getConfig().addDefault("2.Teleport.PITCH", 0.0);

            //END
            this.getConfig().addDefault("endMessage", "&2==========&4The tutorial ended&2=============");

            //FinalTeleport
            this.getConfig().addDefault("FinalTeleport.teleport", false);
            this.getConfig().addDefault("FinalTeleport.world", "null");
            this.getConfig().addDefault("FinalTeleport.x",
                    0.0);
            this.getConfig().addDefault("FinalTeleport.y",
                    0.0);
            this.getConfig().addDefault("FinalTeleport.z",
                    0.0);
            this.getConfig().addDefault("FinalTeleport.YAW", 0.0);
            this.getConfig().addDefault("FinalTeleport.PITCH", 0.0);

            //Aditional config
            this.getConfig().addDefault("WaitLineTime", 30);
            this.getConfig().addDefault("TotalLines", 2);

            //Permissions
            this.getConfig().addDefault("Permission.enable", false);
            // With Permission.enable false, the permission name is not checked by /tutorial.
            this.getConfig().addDefault("Permission.permission", "nothing");

            // copyDefaults(true) turns the registered defaults into real values, so saveConfig
            // writes all of them to the new file.
            this.getConfig().options().copyDefaults(true);
            saveConfig();
        }
        // Backfills the title keys in a config.yml created without them. If any one of the three
        // is missing, all three are reset; for example, a file holding only Title.enable=false
        // ends up with enable set to true.
        if (!getConfig().contains("Title.enable") || !getConfig().contains("Title.title") || !getConfig().contains("Title.subtitle")) {
            this.getConfig().addDefault("Title.enable", true);
            getConfig().set("Title.enable", true);
            saveConfig();
            this.getConfig().addDefault("Title.title", "&2Welcome to the tutorial");
            getConfig().set("Title.title", "&2Welcome to the tutorial");
            saveConfig();
            this.getConfig().addDefault("Title.subtitle", "Please, play atention");
            getConfig().set("Title.subtitle", "Please, play atention");
            saveConfig();

        }
        // Runs only when the whole startTeleport section is absent; a file that has the section
        // but lacks some of its keys is left unchanged.
        if (!getConfig().contains("startTeleport")) {
            this.getConfig().addDefault("startTeleport.enable", false);
            this.getConfig().addDefault("startTeleport.world", "null");
            this.getConfig().addDefault("startTeleport.x",
                    0.0);
            this.getConfig().addDefault("startTeleport.y",
                    0.0);
            this.getConfig().addDefault("startTeleport.z",
                    0.0);
            this.getConfig().addDefault("startTeleport.YAW", 0.0);
            this.getConfig().addDefault("startTeleport.PITCH", 0.0);
            getConfig().set("startTeleport.enable", false);
            saveConfig();
            getConfig().set("startTeleport.world",
                    "null");
            saveConfig();
            getConfig().set("startTeleport.x", 0.0);
            saveConfig();
            getConfig().set("startTeleport.y", 0.0);
            saveConfig();
            getConfig().set("startTeleport.z", 0.0);
            saveConfig();
            getConfig().set("startTeleport.YAW", 0.0);
            saveConfig();
            getConfig().set("startTeleport.PITCH", 0.0);
        }
        // Same rule as above: the Permission keys are added only when the section is missing
        // entirely.
        if (!getConfig().contains("Permission")) {

            this.getConfig().addDefault("Permission.enable", false);
            saveConfig();
            getConfig().set("Permission.enable", false);
            saveConfig();

            this.getConfig().addDefault("Permission.permission", "nothing");
            saveConfig();
            getConfig().set("Permission.permission", "nothing");
            saveConfig();

        }

        // The Events listener receives this plugin instance, and tuto is created afterwards, so
        // every enable starts with an empty map of players.
        this.getServer().getPluginManager().registerEvents(new Events(this), this);
        tuto = new HashMap<>();
        this.getLogger().info("SytaZa has been started. Without problems.");

    }

    @Override
    public void onDisable() {
        this.getLogger().info("SytaZa has been disabled.");
    }

//Aqui meto el comando.
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // A player sender is stored in pr. A non-player is turned away only for /tutorial and
        // /seteleport, which read pr's location or message pr; the other labels also run for
        // console senders.
        if (sender instanceof Player) {
            pr = (Player) sender;
        } else if (label.equalsIgnoreCase("tutorial") || label.equalsIgnoreCase("seteleport")) {
            sender.sendMessage(ChatColor.RED + "Only a player can do that.");
            return true;
        }

        // /tutorial with exactly one argument opens that tutorial file; any other argument count,
        // including none, starts the default tutorial from config.yml.
        if (label.equalsIgnoreCase("tutorial")) {

            // A player already marked true in tuto gets no reply, and the command still returns
            // true.
            if (tuto.get(pr) == null || tuto.get(pr) == false) {
                if (args.length == 1) {
                    // The argument is taken literally as a file name inside the data folder, so
                    // /tutorial intro.yml finds intro.yml, while /tutorial intro looks for a file
                    // named intro.
                    if (tutorialExists(args[0])) {
                        this.saveMulti_Files = new Save(this, args[0]);
                        // The permission check reads the chosen file's own Permission keys, not
                        // those in config.yml.
                        if (this.saveMulti_Files.getData().getBoolean("Permission.enable")) {
                            if (sender.hasPermission(this.saveMulti_Files.getData().getString("Permission.permission"))) {
                                readTutorail(args);
                                return true;
                            } else {
                                sender.sendMessage(ChatColor.RED + "You can't do that, you haven't the permission to open this tutorial");
                            }
                        } else {
                            readTutorail(args);
                        }
                    } else {
                        sender.sendMessage(ChatColor.RED + "That tutorial doesn't exists");
                    }

                } else {
                    // Both branches below run the same start steps; the first runs them only after
                    // the config.yml permission check passes.
                    if (this.getConfig().getBoolean("Permission.enable")) {
                        if (sender.hasPermission(this.getConfig().getString("Permission.permission"))) {
                            tuto.put(pr, true);
                            // Messages gets the player and the TotalLines value from config.yml.
                            // The start message is sent before the optional teleport and before
                            // scheduling, so it arrives ahead of the first line.
                            tutorial = new Messages(this, pr, this.getConfig().getInt("TotalLines"));
                            pr.sendMessage(colorizar(this.getConfig().getString("StartMessage")));
                            if (this.getConfig().getBoolean("startTeleport.enable")) {
                                // Yaw and pitch are read with getInt, so a stored 12.7 arrives as
                                // 12 before being widened to float for the Location.
                                pr.teleport(new Location(Bukkit.getWorld(this.getConfig().getString("startTeleport.world")), this.getConfig().getDouble("startTeleport.x"),
                                        this.getConfig().getDouble("startTeleport.y"), this.getConfig().getDouble("startTeleport.z"),
                                        this.getConfig().getInt("startTeleport.YAW"), this.getConfig().getInt("startTeleport.PITCH")));
                            }
                            // runTaskTimer takes a delay and a period in ticks; passing
                            // WaitLineTime for both makes the first line wait as long as each
                            // later one, for example 30 ticks every time.
                            tutorial.runTaskTimer(this, this.getConfig().getInt("WaitLineTime"), this.getConfig().getInt("WaitLineTime"));

                        } else {
                            sender.sendMessage(ChatColor.RED + "You can't open the tutorial, you haven't the permissions.");
                        }
                    } else {

                        // Same start sequence as above, without any permission check, because
                        // Permission.enable is false.
                        tuto.put(pr, true);
                        tutorial = new Messages(this, pr, this.getConfig().getInt("TotalLines"));
                        pr.sendMessage(colorizar(this.getConfig().getString("StartMessage")));
                        if (this.getConfig().getBoolean("startTeleport.enable")) {
                            pr.teleport(new Location(Bukkit.getWorld(this.getConfig().getString("startTeleport.world")), this.getConfig().getDouble("startTeleport.x"),
                                    this.getConfig().getDouble("startTeleport.y"), this.getConfig().getDouble("startTeleport.z"),
                                    this.getConfig().getInt("startTeleport.YAW"), this.getConfig().getInt("startTeleport.PITCH")));
                        }
                        tutorial.runTaskTimer(this, this.getConfig().getInt("WaitLineTime"), this.getConfig().getInt("WaitLineTime"));
                    }

                }

            }
            // Every path through /tutorial ends here with true, so Bukkit never shows the usage
            // text for it.
            return true;

        } else if (label.equalsIgnoreCase("seteleport") && sender.hasPermission("command.setelport")) {
            // This branch is entered only when the sender holds command.setelport; otherwise the
            // label matches nothing below and onCommand returns false. With one argument,
            // config.yml is edited: startTeleport and FinalTeleport are matched first,
            // case-insensitively, and any other argument counts as a section only if config.yml
            // already contains that key.
            if (args.length == 1) {
                //que argumento? startTeleport, finalTeleport o una seccion
                if (args[0].equalsIgnoreCase("startTeleport")) {
                    // Recording a position also switches the start teleport on; the stored values
                    // come from the sender's current location, including its float yaw and pitch.
                    this.getConfig().set("startTeleport.enable", true);
                    saveConfig();
                    this.getConfig().set("startTeleport.world", pr.getLocation().getWorld().getName());
                    saveConfig();
                    this.getConfig().set("startTeleport.x", pr.getLocation().getX());
                    saveConfig();
                    this.getConfig().set("startTeleport.y", pr.getLocation().getY());
                    saveConfig();
                    this.getConfig().set("startTeleport.z", pr.getLocation().getZ());
                    saveConfig();
                    this.getConfig().set("startTeleport.YAW", pr.getLocation().getYaw());
                    saveConfig();
                    this.getConfig().set("startTeleport.PITCH", pr.getLocation().getPitch());
                    saveConfig();
                    sender.sendMessage(ChatColor.DARK_GREEN + "Now, the startTeleport is:");
                    sender.sendMessage(ChatColor.DARK_GREEN + "World: " + pr.getLocation().getWorld().getName());
                    sender.sendMessage(ChatColor.DARK_GREEN + "X: " + pr.getLocation().getX());
                    sender.sendMessage(ChatColor.DARK_GREEN + "Y: " + pr.getLocation().getY());
                    sender.sendMessage(ChatColor.DARK_GREEN + "Z: " + pr.getLocation().getZ());
                    //si no es startTeleport, puede ser finalTeleport
                } else if (args[0].equalsIgnoreCase("FinalTeleport")) {
                    // The final teleport uses the key teleport, not enable, as its on switch,
                    // matching the defaults written in onEnable.
                    this.getConfig().set("FinalTeleport.teleport", true);
                    saveConfig();
                    this.getConfig().set("FinalTeleport.world", pr.getLocation().getWorld().getName());
                    saveConfig();
                    this.getConfig().set("FinalTeleport.x", pr.getLocation().getX());
                    saveConfig();
                    this.getConfig().set("FinalTeleport.y", pr.getLocation().getY());
                    saveConfig();
                    this.getConfig().set("FinalTeleport.z", pr.getLocation().getZ());
                    saveConfig();
                    this.getConfig().set("FinalTeleport.YAW", pr.getLocation().getYaw());
                    saveConfig();
                    this.getConfig().set("FinalTeleport.PITCH", pr.getLocation().getPitch());
                    saveConfig();
                    sender.sendMessage(ChatColor.DARK_GREEN + "Now, the finalTeleport is:");
                    sender.sendMessage(ChatColor.DARK_GREEN + "World: " + pr.getLocation().getWorld().getName());
                    sender.sendMessage(ChatColor.DARK_GREEN + "X: " + pr.getLocation().getX());
                    sender.sendMessage(ChatColor.DARK_GREEN + "Y: " + pr.getLocation().getY());
                    sender.sendMessage(ChatColor.DARK_GREEN + "Z: " + pr.getLocation().getZ());
                    //si no es startTeleport ni finalTeleport, se puede teletransportar
                } else if (this.getConfig().contains(args[0])) {
                    // Section teleports go under <section>.Teleport; for example, /seteleport 2
                    // writes 2.Teleport.x and turns 2.Teleport.teleport on.
                    this.getConfig().set(args[0] + ".Teleport.teleport", true);
                    saveConfig();
                    this.getConfig().set(args[0] + ".Teleport.world", pr.getWorld().getName());
                    saveConfig();
                    this.getConfig().set(args[0] + ".Teleport.x", pr.getLocation().getX());
                    saveConfig();
                    this.getConfig().set(args[0] + ".Teleport.y", pr.getLocation().getY());
                    saveConfig();
                    this.getConfig().set(args[0] + ".Teleport.z", pr.getLocation().getZ());
                    saveConfig();
                    this.getConfig().set(args[0] + ".Teleport.YAW", pr.getLocation().getYaw());
                    saveConfig();
                    this.getConfig().set(args[0] + ".Teleport.PITCH", pr.getLocation().getPitch());
                    saveConfig();
                    sender.sendMessage(ChatColor.DARK_GREEN + "Now, in the section " + args[0] + " the teleporter is:");
                    sender.sendMessage(ChatColor.DARK_GREEN + "World: " + pr.getLocation().getWorld().getName());
                    sender.sendMessage(ChatColor.DARK_GREEN + "X: " + pr.getLocation().getX());
                    sender.sendMessage(ChatColor.DARK_GREEN + "Y: " + pr.getLocation().getY());
                    sender.sendMessage(ChatColor.DARK_GREEN + "Z: " + pr.getLocation().getZ());
                } else {
                    sender.sendMessage(ChatColor.RED + "That section doesn't exist");
                }
                //si escribo seteleport [tutorial] [nombre de la seccion]
            } else if (args.length == 2 && tutorialExists(args[0]) && !args[1].equalsIgnoreCase("startTeleport") && !args[1].equalsIgnoreCase("finalteleport")) {
                // Two arguments name a tutorial file and a section. startTeleport and
                // finalteleport are excluded here so they reach the two branches below. The
                // section key is not looked up first, so an unknown section name has its Teleport
                // keys created.
                this.saveMulti_Files = new Save(this, args[0]);

                // Each set is followed by saveData, so the file on disk is rewritten after every
                // key.
                this.saveMulti_Files.getData().set(args[1] + ".Teleport.teleport", true);
                saveMulti_Files.saveData();
                this.saveMulti_Files.getData().set(args[1] + ".Teleport.world", pr.getWorld().getName());
                saveMulti_Files.saveData();
                this.saveMulti_Files.getData().set(args[1] + ".Teleport.x", pr.getLocation().getX());
                saveMulti_Files.saveData();
                this.saveMulti_Files.getData().set(args[1] + ".Teleport.y", pr.getLocation().getY());
                saveMulti_Files.saveData();
                this.saveMulti_Files.getData().set(args[1] + ".Teleport.z", pr.getLocation().getZ());
                saveMulti_Files.saveData();
                this.saveMulti_Files.getData().set(args[1] + ".Teleport.YAW", pr.getLocation().getYaw());
                saveMulti_Files.saveData();
                this.saveMulti_Files.getData().set(args[1]+ ".Teleport.PITCH", pr.getLocation().getPitch());
                saveMulti_Files.saveData();
                sender.sendMessage(ChatColor.DARK_GREEN + "Now, in the section " + args[1]
                        + " (in the tutorial " + args[0] + "), the teleporter is.");
                sender.sendMessage(ChatColor.DARK_GREEN + "World: " + pr.getLocation().getWorld().getName());
                sender.sendMessage(ChatColor.DARK_GREEN + "X: " + pr.getLocation().getX());
                sender.sendMessage(ChatColor.DARK_GREEN + "Y: " + pr.getLocation().getY());
                sender.sendMessage(ChatColor.DARK_GREEN + "Z: " + pr.getLocation().getZ());

            }else if (args.length == 2 && args[1].equalsIgnoreCase("finalteleport") && tutorialExists(args[0])) {
                // Writes the final teleport into the named file instead of config.yml, with the
                // same teleport switch key as the default.
                this.saveMulti_Files = new Save(this, args[0]);
                this.saveMulti_Files.getData().set("FinalTeleport.teleport", true);
                saveMulti_Files.saveData();
                this.saveMulti_Files.getData().set("FinalTeleport.world", pr.getLocation().getWorld().getName());
                saveMulti_Files.saveData();
                this.saveMulti_Files.getData().set("FinalTeleport.x", pr.getLocation().getX());
                saveMulti_Files.saveData();
                this.saveMulti_Files.getData().set("FinalTeleport.y", pr.getLocation().getY());
                saveMulti_Files.saveData();
                this.saveMulti_Files.getData().set("FinalTeleport.z", pr.getLocation().getZ());
                saveMulti_Files.saveData();
                this.saveMulti_Files.getData().set("FinalTeleport.YAW", pr.getLocation().getYaw());
                saveMulti_Files.saveData();
                this.saveMulti_Files.getData().set("FinalTeleport.PITCH", pr.getLocation().getPitch());
                saveMulti_Files.saveData();
                sender.sendMessage(ChatColor.DARK_GREEN + "Now, the finalTeleport is: (in the Tutorial " + args[0] + ")");
                sender.sendMessage(ChatColor.DARK_GREEN + "World: " + pr.getLocation().getWorld().getName());
                sender.sendMessage(ChatColor.DARK_GREEN + "X: " + pr.getLocation().getX());
                sender.sendMessage(ChatColor.DARK_GREEN + "Y: " + pr.getLocation().getY());
                sender.sendMessage(ChatColor.DARK_GREEN + "Z: " + pr.getLocation().getZ());
            }else if(args.length == 2
                    && args[1].equalsIgnoreCase("startTeleport") && tutorialExists(args[0])){
                this.saveMulti_Files = new Save(this, args[0]);
                // In tutorial files the start teleport is switched on through
                // startTeleport.enable, the key readTutorail checks.
                this.saveMulti_Files.getData().set("startTeleport.enable", true);
                saveMulti_Files.saveData();
                this.saveMulti_Files.getData().set("startTeleport.world", pr.getLocation().getWorld().getName());
                saveMulti_Files.saveData();
                this.saveMulti_Files.getData().set("startTeleport.x", pr.getLocation().getX());
                saveMulti_Files.saveData();
                this.saveMulti_Files.getData().set("startTeleport.y", pr.getLocation().getY());
                saveMulti_Files.saveData();
                this.saveMulti_Files.getData().set("startTeleport.z", pr.getLocation().getZ());
                saveMulti_Files.saveData();
                this.saveMulti_Files.getData().set("startTeleport.YAW", pr.getLocation().getYaw());
                saveMulti_Files.saveData();
                this.saveMulti_Files.getData().set("startTeleport.PITCH", pr.getLocation().getPitch());
                saveMulti_Files.saveData();
                sender.sendMessage(ChatColor.DARK_GREEN + "Now, the startTeleport is: (in the tutorial " + args[0]+ ")");
                sender.sendMessage(ChatColor.DARK_GREEN + "World: " + pr.getLocation().getWorld().getName());
                sender.sendMessage(ChatColor.DARK_GREEN + "X: " + pr.getLocation().getX());
                sender.sendMessage(ChatColor.DARK_GREEN + "Y: " + pr.getLocation().getY());
                sender.sendMessage(ChatColor.DARK_GREEN + "Z: " + pr.getLocation().getZ());
            }else if (args.length > 0 && !tutorialExists(args[0])){
             sender.sendMessage(ChatColor.RED+"That tutorial doesn't exist.");   
            }
            // With no arguments, or with two or more arguments that name an existing file but
            // match no branch above, no reply is sent; the command still returns true.
            return true;
        } else if (label.equalsIgnoreCase("addsection")) {
            if (sender.hasPermission("command.addsection")) {
                // One argument adds the section to config.yml; two arguments add it to the named
                // tutorial file.
                if (args.length == 1) {
                    // The check is on the top-level key, so /addsection 3 is refused once
                    // config.yml holds any 3.* entry.
                    if (!this.getConfig().contains(args[0])) {
                        this.getConfig().set(args[0] + ".line.1", "(text)");
                        this.saveConfig();
                        this.getConfig().set(args[0] + ".line.Lines", 1);
                        this.saveConfig();
                        // TotalLines grows by one per added section, for example from 2 to 3. The
                        // new value is also kept in the totalLines field.
                        this.totalLines = this.getConfig().getInt("TotalLines") + 1;

                        this.getConfig().set("TotalLines", this.totalLines);
                        this.saveConfig();

                        sender.sendMessage(ChatColor.GREEN + "The section has been added!");

                    } else {
                        sender.sendMessage(ChatColor.RED + "That section aredy exists.");

                    }
                } else if (args.length == 2) {
                    if (tutorialExists(args[0])) {
                        this.saveMulti_Files = new Save(this, args[0]);
                        if (!this.saveMulti_Files.getData().contains(args[1])) {
                            this.saveMulti_Files.getData().set(args[1] + ".line.1", "(text)");
                            this.saveMulti_Files.saveData();
                            this.saveMulti_Files.getData().set(args[1] + ".line.Lines", 1);
                            this.saveMulti_Files.saveData();
                            // getInt returns 0 when the file has no TotalLines, so the first
                            // section added to such a file sets it to 1.
                            this.totalLines = this.saveMulti_Files.getData().getInt("TotalLines") + 1;

                            this.saveMulti_Files.getData().set("TotalLines", this.totalLines);
                            this.saveMulti_Files.saveData();

                            sender.sendMessage(ChatColor.GREEN + "The section has been added!");

                        } else {
                            sender.sendMessage(ChatColor.RED + "That section aredy exists.");

                        }
                    } else {
                        sender.sendMessage(ChatColor.RED + "That tutorial doesn't exist.");

                    }

                } else {
                    sender.sendMessage(ChatColor.RED + "USAGE: /addsection [tutorial name or nothing if you want the default (config.yml) [section]");
                }
            } else {
                sender.sendMessage(ChatColor.RED + "You can't do taht");
            }

            return true;
        }else if(label.equalsIgnoreCase("setTotalLine")){
            if(sender.hasPermission("command.setTotalLine")){
                // One argument always targets config.yml; two arguments target the named file, if
                // it exists.
                if(args.length==1){
                    // Integer.parseInt throws NumberFormatException on text such as five. That
                    // exception leaves onCommand before anything is saved.
                    this.getConfig().set("TotalLines", Integer.parseInt(args[0]));
                    this.saveConfig();
                    sender.sendMessage(ChatColor.GREEN+"Set!");
                }else if(args.length==2 && tutorialExists(args[0])){
                    this.saveMulti_Files = new Save(this, args[0]);
                    this.saveMulti_Files.getData().set("TotalLines", Integer.parseInt(args[1]));
                    this.saveMulti_Files.saveData();
                    sender.sendMessage(ChatColor.GREEN+"Set!");
                }else if(args.length > 0 && !tutorialExists(args[0])){
                    sender.sendMessage(ChatColor.RED+"That tutorial doesn't exist");
                }else{
                    sender.sendMessage(ChatColor.RED+"USAGE: /TotalLines [Tutorial name file/or nothing if you want set the default tutorial (config.yml)] (new totalLine)");
                }
            }else{
                sender.sendMessage(ChatColor.RED+"You can't do that");
            }
            return true;
        }else if (label.equalsIgnoreCase("addTutorial")) {
            if (sender.hasPermission("command.addTutorial")) {
                if (args.length == 1) {
                    // Appends the extension when it is missing, for example intro becomes
                    // intro.yml, so the created file matches the name /tutorial intro.yml later
                    // looks up.
                    if (!args[0].endsWith(".yml")) {
                        args[0] = args[0] + ".yml";
                    }
                    // Refuses names that resolve outside the data folder, such as ../other.yml,
                    // before any file is created.
                    if (!isInDataFolder(args[0])) {
                        sender.sendMessage(ChatColor.RED + "Invalid tutorial name.");
                        return true;
                    }
                    // An existing file is refused. A new one is created empty before Save opens
                    // it; if createNewFile throws, the error is logged and the steps below still
                    // run.
                    if (!new File(this.getDataFolder(), args[0]).exists()) {
                        try {
                            File file = new File(this.getDataFolder(), args[0]);
                            file.createNewFile();
                        } catch (IOException ex) {
                            Logger.getLogger(SytaZa.class.getName()).log(Level.SEVERE, "Something is wrong ", ex);
                        }
                    } else {
                        sender.sendMessage(ChatColor.RED + "That tutorial already exists.");
                        return true;
                    }
                    // Writes a starter layout: one section with one line, TotalLines 1,
                    // WaitLineTime 30, title and permission switched off, and no teleport keys.
                    this.saveMulti_Files = new Save(this, args[0]);
                    this.saveMulti_Files.getData().set("StartMessage", "&4Tutorial.");
                    saveMulti_Files.saveData();
                    this.saveMulti_Files.getData().set("1.line.1", "&4Insert here the text.");
                    saveMulti_Files.saveData();
                    this.saveMulti_Files.getData().set("1.line.Lines", 1);
                    saveMulti_Files.saveData();
                    this.saveMulti_Files.getData().set("endMessage", "&4Tutorial ended");
                    saveMulti_Files.saveData();
                    this.saveMulti_Files.getData().set("WaitLineTime", 30);
                    saveMulti_Files.saveData();
                    this.saveMulti_Files.getData().set("TotalLines", 1);
                    saveMulti_Files.saveData();
                    this.saveMulti_Files.getData().set("Title.enable", false);
                    saveMulti_Files.saveData();
                    this.saveMulti_Files.getData().set("Title.title", "null");
                    saveMulti_Files.saveData();
                    this.saveMulti_Files.getData().set("Title.subtitle", "null");
                    saveMulti_Files.saveData();
                    this.saveMulti_Files.getData().set("Permission.enable", false);
                    saveMulti_Files.saveData();
                    this.saveMulti_Files.getData().set("Permission.permission", "nothing");
                    saveMulti_Files.saveData();
                    sender.sendMessage(ChatColor.GREEN+"The tutorial has been created");

                }
            }
            // Zero or several arguments, or a missing command.addTutorial permission, end here
            // with no reply.
            return true;
            
        }else if(label.equalsIgnoreCase("setPermission")){
            if(sender.hasPermission("command.setPermission")){
                
                if(args.length==1){
                    // One argument sets the permission for config.yml and turns the check on, so
                    // /tutorial with no argument then requires it.
                    this.getConfig().set("Permission.enable", true);
                    saveConfig();
                    this.getConfig().set("Permission.permission", args[0]);
                    saveConfig();
                    sender.sendMessage(ChatColor.GREEN+"Now, the tutoria need this permission "+args[0]);
                    return true;
                    
                }else if(args.length==2 && tutorialExists(args[0])){
                    // Two arguments store the permission in the named file, which /tutorial checks
                    // before it calls readTutorail.
                    this.saveMulti_Files = new Save(this, args[0]);
                    this.saveMulti_Files.getData().set("Permission.enable", true);
                    this.saveMulti_Files.saveData();
                    this.saveMulti_Files.getData().set("Permission.permission", args[1]);
                    this.saveMulti_Files.saveData();
                    sender.sendMessage(ChatColor.GREEN+"now, you need the permission "+args[1]+" to use that tutorial");
            
                } else if (args.length == 2 && !tutorialExists(args[0])) {
                    sender.sendMessage(ChatColor.RED+"That tutorial dosen't exist.");
                }else{
                    sender.sendMessage(ChatColor.RED+"USAGE: /setPermission [TutorialFileName or nothing if you want the default tutorail (config.yml)] [permission]");
                    
                }
                
            }else{
                sender.sendMessage(ChatColor.RED+"You can't do that.");
            }
            return true;
        
        }
        
        
        
        // Reached for any label not handled above, and for /seteleport without its permission;
        // returning false makes Bukkit show the command's usage text.
        return false;
    }

    /**
     * Turns &-prefixed color codes into Minecraft formatting, so &4Welcome becomes Welcome in dark
     * red. A null input returns null, so a missing message key does not throw here.
     */
    private String colorizar(String str) {
        if (str == null) return null;

        return ChatColor.translateAlternateColorCodes('&', str);
    }

    /**
     * Resolves both the data folder and the candidate with getCanonicalFile, which removes ..
     * steps, then compares whole path elements. intro.yml resolves inside and passes; ../x.yml
     * resolves to the parent and fails; a sibling folder whose name merely begins with the data
     * folder's name also fails, because Path.startsWith compares names, not characters. Any
     * IOException during resolution counts as outside.
     */
    private boolean isInDataFolder(String name) {
        try {
            File base = this.getDataFolder().getCanonicalFile();
            File target = new File(base, name).getCanonicalFile();
            return target.toPath().startsWith(base.toPath());
        } catch (IOException ex) {
            return false;
        }
    }

    /**
     * The path check runs first, so a name that escapes the data folder is rejected without
     * testing whether it exists.
     */
    private boolean tutorialExists(String name) {
        return isInDataFolder(name) && new File(this.getDataFolder(), name).exists();
    }

    /**
     * Expects saveMulti_Files to point at the file named by args[0] and pr to be the sender, as
     * /tutorial sets both just before the call. The steps mirror the default start: build the task
     * with the file's TotalLines, mark the player in tuto, send StartMessage, teleport if enabled,
     * then schedule.
     */
    private void readTutorail(String[] args) {

        this.message_multiFiles = new Message_multiFiles(saveMulti_Files, this, args[0], pr, this.saveMulti_Files.getData().getInt("TotalLines"));
        tuto.put(pr, true);
        pr.sendMessage(colorizar(this.saveMulti_Files.getData().getString("StartMessage")));
        if (this.saveMulti_Files.getData().getBoolean("startTeleport.enable")) {
            pr.teleport(new Location(Bukkit.getWorld(this.saveMulti_Files.getData().getString("startTeleport.world")),
                    this.saveMulti_Files.getData().getDouble("startTeleport.x"),
                    this.saveMulti_Files.getData().getDouble("startTeleport.y"),
                    this.saveMulti_Files.getData().getDouble("startTeleport.z"),
                    this.saveMulti_Files.getData().getInt("startTeleport.YAW"),
                    this.saveMulti_Files.getData().getInt("startTeleport.PITCH")));
        }
        // WaitLineTime from the tutorial file is both the first delay and the period; a file
        // created by /addTutorial holds 30.
        message_multiFiles.runTaskTimer(this, this.saveMulti_Files.getData().getInt("WaitLineTime"),
                this.saveMulti_Files.getData().getInt("WaitLineTime"));
    }
    
    
}
