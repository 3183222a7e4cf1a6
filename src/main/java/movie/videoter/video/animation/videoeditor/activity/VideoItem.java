package movie.videoter.video.animation.videoeditor.activity;

import android.graphics.drawable.BitmapDrawable;

import java.util.ArrayList;
import java.util.List;

/**
 * Mutable description of one clip. Fields are public and also reachable through accessors.
 */
public class VideoItem {
    /**
     * The only constructor overwrites these starting values.
     */
    public long timestamp = 0;
    public int x, y;
    public long duration;
    int index = 0;
    public int type = 0;
    public int columns = 10;
    public int segmentCount = 1;
    public String title = null;
    List<BitmapDrawable> thumbnails;

    public int limit = 10;

    public double rangeStart = 0;
    public double rangeEnd = 0;
    public double offset = 0;
    public double scale = 0;
    public double speed = 0;
    /**
     * Static list shared by the whole process; nothing in this class adds to it.
     */
    public static List<VideoItem> instances = new ArrayList<>();

    /**
     * name, rotation and opacity are accepted but not kept. The title comes from path.
     */
    public VideoItem(String name, String path,
              int type,
              double speed,
              int limit,
              int columns,
              double rangeStart,
              double offset,
              List<BitmapDrawable> thumbnails,
              int count,
              long timestamp,
              long duration,
              float rotation,
              float opacity,
              int x,
              int y,
              double rangeEnd,
              double scale,
              int index) {

        this.title = path;
        this.type = type;
        this.speed = speed;
        this.limit = limit;
        this.columns = columns;
        this.rangeStart = rangeStart;
        this.offset = offset;
        this.rangeEnd = rangeEnd;
        this.scale = scale;
        // Keeps the caller's list itself, so later changes to it show up here.
        this.thumbnails = thumbnails;
        this.segmentCount = count;
        this.timestamp = timestamp;
        this.duration = duration;
        this.x = x;
        this.y = y;
        this.index = index;
    }

    public void setTimestamp(long time) {
        timestamp = time;
    }

    public void setLimit(int l) {
        limit = l;
    }

    public void setRangeStart(double v) {
        rangeStart = v;
    }

    public void setRangeEnd(double v) {
        rangeEnd = v;
    }


    public void setOffset(double v) {
        offset = v;
    }

    public void setScale(double v) {
        scale = v;
    }

    // Opacity is not stored.
    public void setOpacity(float opacity) {
    }

    public double getSpeed() {
        return speed;
    }

    public int getIndex() {
        return index;
    }

    public List<BitmapDrawable> getThumbnails() {
        return thumbnails;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getSegmentCount() {
        return segmentCount;
    }

    public long getDuration() {
        return duration;
    }

    public int getColumns() {
        return columns;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getLimit() {
        return limit;
    }

    public double getRangeStart() {
        return rangeStart;
    }

    public double getRangeEnd() {
        return rangeEnd;
    }

    public double getOffset() {
        return offset;
    }

    public double getScale() {
        return scale;
    }

    public void setSpeed(double v) {
        speed = v;
    }

    public void setIndex(int i) {
        index = i;
    }

    public void setThumbnails(List<BitmapDrawable> t) {
        thumbnails = t;
    }


    public void setSegmentCount(int count) {
        segmentCount = count;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setColumns(int columns) {
        this.columns = columns;
    }

    // Rotation is not stored.
    public void setRotation(float rotation) {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

}
