package sytaZa.mainClasses;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.bukkit.Console;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each job through the plug-in as the stand-in console loads it: typed lines and ticks. */
class SytaZaTest {

    @TempDir
    File plugins;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    private Console start() throws ReflectiveOperationException {
        return new Console(plugins, new PrintStream(out, true, StandardCharsets.UTF_8));
    }

    /** What reached the player since the last call, a line each. */
    private List<String> shown() {
        List<String> lines = out.toString(StandardCharsets.UTF_8).lines().toList();
        out.reset();
        return lines;
    }

    private YamlConfiguration file(String name) {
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
    }
}
