/*
 * Keeps one YAML file from the main object's data folder in memory: getData loads it on first use
 * through reloadData, which puts a same-named bundled resource underneath as defaults, and
 * saveData writes the in-memory copy back.
 */
package sytaZa.mainClasses;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class Save {

    private final SytaZa main;
    private final String filename;
    public Save(SytaZa main, String filename){
        this.main = main;
        this.filename = filename;
    }

    private FileConfiguration data = null;
    private File dataFile = null;

    public void reloadData(){
        if(dataFile == null) dataFile = new File(this.main.getDataFolder(), this.filename);

        data = YamlConfiguration.loadConfiguration(dataFile);

        InputStream defStream = main.getResource(this.filename);
        if(defStream != null){
            YamlConfiguration defData = YamlConfiguration.loadConfiguration(defStream);
            // Keys missing from the file then fall back to the bundled resource's values.
            data.setDefaults(defData);
        }
    }

    public FileConfiguration getData(){
        if(data == null) reloadData();
        return  data;
    }

    public void saveData(){
        // Saving before any load does nothing, so the file is never created or overwritten by an
        // empty configuration.
        if(data == null || dataFile == null) return;

        try {
            getData().save(dataFile);
        }catch (IOException ex){
            main.getLogger().log(Level.WARNING, "PROBLEM, PLEASE REPORT THIS: " + ex.getMessage());
        }
    }
}
