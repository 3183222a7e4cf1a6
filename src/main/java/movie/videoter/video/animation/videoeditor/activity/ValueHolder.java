/*
 * Holds one name string, set once by the constructor and only read afterward.
 */
package movie.videoter.video.animation.videoeditor.activity;

public class ValueHolder {

    public ValueHolder(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    private String name;

}
