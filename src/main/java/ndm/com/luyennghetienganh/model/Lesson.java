package ndm.com.luyennghetienganh.model;

/**
 * Thong tin cua mot bai hoc
 */
public class Lesson {
    /**
     * The string fields stay null until set.
     */
    private String name, author, subtitle,  lyrics, description;
    /**
     * These stay 0 until their setters are called.
     */
    private int duration, size, level;
    /**
     * Starts at -1 so a lesson whose position was never set can be told apart from one at index 0.
     */
    private int position = -1;
    private String localPath, remotePath;

    public String getName() {
        return name;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public int getDuration() {
        return duration;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLyrics(String lyrics) {
        this.lyrics = lyrics;
    }

    public int getSize() {
        return size;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public int getLevel() {
        return level;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAuthor() {

        return author;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getDescription() {

        return description;
    }

    public void setRemotePath(String remotePath) {
        this.remotePath = remotePath;
    }

    public int getPosition() {
        return position;
    }

    public String getLocalPath() {

        return localPath;
    }

    public String getRemotePath() {
        return remotePath;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
