package movie.videoter.video.animation;

/**
 * One app of the exit dialog's list: its name, icon URL and store path.
 */
public class VideoApiItem {
    private String name;
    private String icon;
    private String path;

    public VideoApiItem(String name, String icon, String path) {
        this.name = name;
        this.icon = icon;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getUrl() {
        return path;
    }
}
