/*
 * One playlist entry: an id, the audio File and a title fixed by the constructor, plus an optional
 * name. RemoteService plays getFile() and, while MainActivity is visible, looks up a drawable by
 * the lower-cased getName().
 */
package ndm.com.luyennghetienganh.model;

import java.io.File;

/**
 * Mot track trong playlist
 */
public class Track {
    /**
     * Not set by the constructor, so it stays null until setName. RemoteService.startTrack calls
     * toLowerCase on it, so a track played through startTrack needs a name.
     */
    private String name;
    // id
    private int id;
    // duong dan den file
    private File file;
    // tieu de
    private String title;

    public Track(int id, File file, String title) {
        this.id = id;
        this.file = file;
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public File getFile() {
        return file;
    }

    public String getTitle() {
        return title;
    }
}
