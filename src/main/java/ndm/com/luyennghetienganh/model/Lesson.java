/*
 * Plain data holder for one lesson: its id, title, content, Vietnamese text, meaning, categories
 * and file link, plus favorite, watched and level as ints. Each value is set and read through its
 * own setter and getter, and categories has a setter but no getter.
 */
package ndm.com.luyennghetienganh.model;

/**
 * Thong tin cua mot bai hoc
 */
public class Lesson {
    private String contentVi, mean, vi,  categories, linkFile;
    /**
     * favorite, watched and level are plain ints that stay 0 until their setters run.
     */
    private int favorite, watched, level;
    /**
     * Starts at -1 so a lesson whose id was never set can be told apart from one whose id is 0.
     */
    private int id = -1;
    /**
     * title and content stay null until set, so callers reading them must allow for null.
     */
    private String title, content;

    public String getContentVi() {
        return contentVi;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }

    public void setContentVi(String contentVi) {
        this.contentVi = contentVi;
    }

    public String getVi() {
        return vi;
    }

    public void setWatched(int watched) {
        this.watched = watched;
    }

    public void setVi(String vi) {
        this.vi = vi;
    }

    public int getFavorite() {
        return favorite;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setCategories(String categories) {
        this.categories = categories;
    }

    public int getWatched() {
        return watched;
    }

    public void setMean(String mean) {
        this.mean = mean;
    }

    public int getLevel() {
        return level;
    }

    public void setLinkFile(String linkFile) {
        this.linkFile = linkFile;
    }

    public String getMean() {

        return mean;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLinkFile() {

        return linkFile;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {

        return title;
    }

    public String getContent() {
        return content;
    }

    public void setId(int id) {
        this.id = id;
    }
}
