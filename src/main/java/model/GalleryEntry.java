package model;

/**
 * One video of the gallery grid.
 */
public class GalleryEntry {
    public String path;

    public GalleryEntry(String path, boolean selected) {
        this.path = path;
    }

    /**
     * No entry here is a header row.
     */
    public boolean isHeader() {
        return false;
    }

    public Object getHeaderView() {
        return null;
    }
}
