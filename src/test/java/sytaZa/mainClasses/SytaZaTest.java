/*
 * Runs the plug-in from end to end through Console, which loads it from a temporary plugins
 * folder. Each test types lines with handle, moves time on with tick, and then checks two things:
 * the lines that reached the player, and the YAML files that were written. shown drains the shared
 * output buffer, so each call returns only the lines printed since the call before it. Log records
 * that carry an exception are gathered in errors between listen and stopListening, so a test can
 * require that nothing failed.
 */
package sytaZa.mainClasses;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Console;
import org.bukkit.GameMode;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each job through the plug-in as the stand-in console loads it: typed lines and ticks. */
class SytaZaTest {

    /**
     * JUnit makes a new directory for each test, so no test sees another's files; file reads from
     * its SytaZa subfolder.
     */
    @TempDir
    File plugins;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    /**
     * Logger.getLogger returns the same instance for the same name, and Console logs to
     * "Minecraft", so errorHandler sees what Console logs.
     */
    private static final Logger SERVER_LOG = Logger.getLogger("Minecraft");
    /** What the server logged with an exception: a handler, command or task that failed. */
    private final List<String> errors = new ArrayList<>();
    private final Handler errorHandler = new Handler() {
        @Override
        public void publish(LogRecord record) {
            // Plain log lines are ignored; only records with a throwable are kept, as the message
            // followed by the throwable's toString.
            if (record.getThrown() != null) errors.add(record.getMessage() + ": " + record.getThrown());
        }

        @Override
        public void flush() {
        }

        @Override
        public void close() {
        }
    };

    @BeforeEach
    void listen() {
        // The logger is static and shared, while each test instance has its own errors list, so
        // the handler is added for one test and removed after it.
        SERVER_LOG.addHandler(errorHandler);
    }

    @AfterEach
    void stopListening() {
        SERVER_LOG.removeHandler(errorHandler);
    }

    private Console start() throws ReflectiveOperationException {
        // Autoflush pushes each println into out at once; constructing Console also enables the
        // plug-in, so start alone writes the defaults.
        return new Console(plugins, new PrintStream(out, true, StandardCharsets.UTF_8));
    }

    /** What reached the player since the last call, a line each. */
    private List<String> shown() {
        List<String> lines = out.toString(StandardCharsets.UTF_8).lines().toList();
        // Clearing the buffer means the next shown call returns only later output.
        out.reset();
        return lines;
    }

    private YamlConfiguration file(String name) {
        // If the file is missing, the configuration is empty, so getters return their defaults and
        // contains returns false.
        return YamlConfiguration.loadConfiguration(new File(plugins, "SytaZa/" + name));
    }

    @Test
    void enableWritesTheDefaultsToANewFolder() throws Exception {
        start();
        YamlConfiguration config = file("config.yml");
        assertEquals("&4======&5Welcome to the tutorial.&4========", config.getString("StartMessage"));
        assertEquals(3, config.getInt("1.line.Lines"));
        assertEquals("&4 And, all the lines you want.", config.getString("2.line.2"));
        assertEquals(2, config.getInt("TotalLines"));
        assertEquals(30, config.getInt("WaitLineTime"));
        assertTrue(config.getBoolean("Title.enable"));
        assertEquals("nothing", config.getString("Permission.permission"));
        assertEquals("null", config.getString("FinalTeleport.world"));
    }

    @Test
    void enableCompletesAnExistingConfig() throws Exception {
        new File(plugins, "SytaZa").mkdirs();
        // Values already in the file must survive, while enabling adds every default key that is
        // missing.
        Files.writeString(new File(plugins, "SytaZa/config.yml").toPath(), "StartMessage: Hi\nTotalLines: 5\n");
        start();
        YamlConfiguration config = file("config.yml");
        assertEquals("Hi", config.getString("StartMessage"));
        assertEquals(5, config.getInt("TotalLines"));
        assertEquals("&2Welcome to the tutorial", config.getString("Title.title"));
        assertTrue(config.contains("startTeleport.enable"));
        assertFalse(config.getBoolean("Permission.enable"));
    }

    @Test
    void tutorialShowsEachLineInTurnThenFreesThePlayer() throws Exception {
        Console console = start();
        console.handle("/tutorial");
        // /tutorial acts at once: spectator mode, the title, and the start message with & codes
        // turned into §.
        assertEquals(List.of("[game mode] SPECTATOR", "[title] §2Welcome to the tutorial | Please, play atention",
                "§4======§5Welcome to the tutorial.§4========"), shown());
        // With WaitLineTime 30, nothing shows for 29 ticks and the first line shows on tick 30.
        console.tick(29);
        assertEquals(List.of(), shown());
        console.tick(1);
        assertEquals(List.of("§5This is just a test, here, you maybe should put here a minigame name"), shown());
        // 210 more ticks are enough for the remaining lines, the return to survival and the end
        // message.
        console.tick(30 * 7);
        assertEquals(List.of("§4Here, a description, how enter, how play, you know", "§4Here, maybe a description, but if you want",
                "§5 This is another minigame, in the config file you can put all you want", "§4 And, all the lines you want.",
                "[game mode] SURVIVAL", "§2==========§4The tutorial ended§2============="), shown());
        console.handle("hello");
        console.handle("quit");
        // Once the tutorial has ended, chat goes through again; quit itself prints nothing.
        assertEquals(List.of("<Steve> hello"), shown());
        assertEquals(List.of(), errors);
    }

    @Test
    void tutorialOfAFileRunsToItsEnd() throws Exception {
        Console console = start();
        console.handle("/addTutorial demo");
        console.handle("/tutorial gone.yml");
        console.handle("/tutorial demo.yml");
        console.tick(30 * 3);
        assertEquals(List.of("§aThe tutorial has been created", "§cThat tutorial doesn't exists", "[game mode] SPECTATOR", "§4Tutorial.",
                "§4Insert here the text.", "[game mode] SURVIVAL", "§4Tutorial ended"), shown());
        // This file sets only counts and the title flag, so the title, subtitle, lines and end
        // message come out as "null".
        Files.writeString(new File(plugins, "SytaZa/bare.yml").toPath(), "TotalLines: 1\nWaitLineTime: 1\nTitle: {enable: true}\n1: {line: {Lines: 1}}\n");
        console.handle("/tutorial bare.yml");
        // WaitLineTime 1 means three ticks cover the one line and the end.
        console.tick(3);
        console.handle("hello");
        assertEquals(List.of("[game mode] SPECTATOR", "[title] null | null", "null", "null", "[game mode] SURVIVAL", "null", "<Steve> hello"),
                shown());
    }

    @Test
    void seteleportWritesTeleportsThatTheTutorialTakes() throws Exception {
        Console console = start();
        console.handle("/addTutorial demo");
        // The empty string targets config.yml; the trailing space in "demo.yml " keeps the file
        // name apart from the section argument.
        for (String file : List.of("", "demo.yml ")) {
            console.handle("move 1 70 1");
            console.handle("/seteleport " + file + "startTeleport");
            console.handle("move 2 70 2");
            console.handle("/seteleport " + file + "FinalTeleport");
            console.handle("move 3 70 3");
            console.handle("/seteleport " + file + "1");
            shown();
            console.handle("/tutorial " + file);
            console.tick(30 * 8);
            // Expected order: startTeleport (1) first, then section 1 (3), and FinalTeleport (2)
            // last.
            assertEquals(List.of("[teleport] world 1.0 70.0 1.0", "[teleport] world 3.0 70.0 3.0", "[teleport] world 2.0 70.0 2.0"),
                    shown().stream().filter(line -> line.startsWith("[teleport]")).toList());
        }
        // The second pass wrote demo.yml only, so config.yml still holds FinalTeleport from the
        // first pass.
        assertEquals(2.0, file("config.yml").getDouble("FinalTeleport.x"));
        assertTrue(file("demo.yml").contains("startTeleport.PITCH"));
        // With no file given, the section is looked up in config.yml, which has no section 9.
        console.handle("/seteleport 9");
        assertEquals(List.of("§cThat section doesn't exist"), shown());
    }

    @Test
    void addsectionRaisesTheCountOfItsOwnFile() throws Exception {
        Console console = start();
        console.handle("/addTutorial demo");
        console.handle("/addsection demo.yml 2");
        // A file name comes before the section number; without one, the section goes to
        // config.yml.
        console.handle("/addsection 3");
        assertEquals(2, file("demo.yml").getInt("TotalLines"));
        assertEquals(3, file("config.yml").getInt("TotalLines"));
        console.handle("/addsection 1");
        // Adding a section that already exists is refused in both files, which gives the two
        // "aredy exists" messages counted below.
        console.handle("/addsection demo.yml 2");
        console.handle("/tutorial");
        console.tick(30 * 10);
        List<String> shown = shown();
        assertEquals(2, shown.stream().filter("§cThat section aredy exists."::equals).count());
        // The new section's default text "(text)" is third from the end, before the game-mode
        // change and the end message.
        assertEquals("(text)", shown.get(shown.size() - 3));
    }

    @Test
    void setTotalLineAndSetPermissionWriteConfigOrAFile() throws Exception {
        Console console = start();
        console.handle("/addTutorial demo");
        console.handle("/setTotalLine 5");
        console.handle("/setTotalLine demo.yml 4");
        console.handle("/setPermission see.config");
        console.handle("/setPermission demo.yml see.demo");
        assertEquals(5, file("config.yml").getInt("TotalLines"));
        assertEquals(4, file("demo.yml").getInt("TotalLines"));
        assertEquals("see.config", file("config.yml").getString("Permission.permission"));
        assertEquals("see.demo", file("demo.yml").getString("Permission.permission"));
        shown();
        console.handle("/setTotalLine gone.yml 4");
        console.handle("/setPermission gone.yml see.gone");
        // After deop, hasPermission returns false, so both tutorials are refused for lack of
        // permission.
        console.handle("deop");
        console.handle("/tutorial");
        console.handle("/tutorial demo.yml");
        // The console sender has every permission, so setTotalLine succeeds, but tutorial answers
        // that only a player can do that.
        console.handle("console setTotalLine 6");
        console.handle("console tutorial");
        assertEquals(List.of("§cThat tutorial doesn't exist", "§cThat tutorial dosen't exist.",
                "§cYou can't open the tutorial, you haven't the permissions.",
                "§cYou can't do that, you haven't the permission to open this tutorial", "§aSet!", "§cOnly a player can do that."), shown());
        assertEquals(6, file("config.yml").getInt("TotalLines"));
    }

    @Test
    void addTutorialWritesTheDefaultsOfAFileInsideTheFolder() throws Exception {
        Console console = start();
        console.handle("/addTutorial demo");
        // A name that climbs out of the data folder is refused, and no file is written beside it.
        console.handle("/addTutorial ../outside");
        YamlConfiguration demo = file("demo.yml");
        assertEquals(1, demo.getInt("1.line.Lines"));
        assertEquals(1, demo.getInt("TotalLines"));
        assertEquals(30, demo.getInt("WaitLineTime"));
        assertFalse(demo.getBoolean("Title.enable"));
        assertEquals("nothing", demo.getString("Permission.permission"));
        assertEquals(List.of("§aThe tutorial has been created", "§cInvalid tutorial name."), shown());
        assertFalse(new File(plugins, "outside.yml").exists());
        console.handle("/setTotalLine demo.yml 4");
        // Adding a tutorial that already exists leaves its file alone, so TotalLines stays at 4.
        console.handle("/addTutorial demo");
        assertEquals(4, file("demo.yml").getInt("TotalLines"));
        assertEquals(List.of("§aSet!", "§cThat tutorial already exists."), shown());
    }

    @Test
    void tutorialModeHoldsThePlayerAndQuittingRestoresItsGameMode() throws Exception {
        // Each pass starts a fresh Console, once for config.yml and once for demo.yml.
        for (String file : List.of("", "demo.yml")) {
            Console console = start();
            console.handle("/addTutorial demo");
            console.handle("/tutorial " + file);
            shown();
            // While the tutorial runs, chat, walking, /addTutorial and tp all show nothing and are
            // expected to have no effect.
            console.handle("hello");
            console.handle("move 5 64 5");
            console.handle("/addTutorial other");
            console.handle("tp 9 64 9");
            console.handle("quit");
            // Quitting mid-tutorial teleports the player back to its spawn point and restores
            // survival mode.
            assertEquals(List.of("[teleport] world 0.0 64.0 0.0", "[game mode] SURVIVAL"), shown());
            assertEquals(GameMode.SURVIVAL, console.player.getGameMode());
            assertFalse(new File(plugins, "SytaZa/other.yml").exists());
            console.tick(30);
            // After rejoining, chat goes through and the tutorial can start again; only the first
            // two lines are checked.
            console.handle("join");
            console.handle("hello");
            console.handle("/tutorial " + file);
            assertEquals(List.of("<Steve> hello", "[game mode] SPECTATOR"), shown().stream().limit(2).toList());
        }
    }
}
