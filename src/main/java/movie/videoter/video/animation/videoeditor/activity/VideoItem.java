/*
 * Holds one overlay's timing (start, end, frame step, frame duration and frame count), its size
 * and rotation, its position in both video and view coordinates, and its thumbnail frames. The
 * constructor copies every kept argument as given. The setters and getters are plain field access
 * with no checks, so any value is accepted, including an end time before the start time. The
 * static instances list is one list shared by the whole process.
 */
package movie.videoter.video.animation.videoeditor.activity;

import android.graphics.drawable.BitmapDrawable;

import java.util.ArrayList;
import java.util.List;

/**
 * Mutable description of one sticker placed on the video. Fields are public and also reachable
 * through accessors.
 */
public class VideoItem {
    public long startTime = 0;
    /**
     * These two are set only by the constructor; the class has no setters for them.
     */
    public int videoHeight, videoWidth;
    public long endTime;
    /**
     * frameDuration is package-private, unlike its public neighbors, so outside code reaches it
     * through getFrameDuration and setFrameDuration.
     */
    int frameDuration = 0;
    public int frameCount = 0;
    /**
     * The only constructor assigns width, height, frameStep, title and the coordinates, so the
     * initial values declared on these fields are always overwritten.
     */
    public int height = 10;
    public int frameStep = 1;
    public String title = null;
    /**
     * The list is stored by reference, so later changes the caller makes to it are visible through
     * getThumbnails.
     */
    List<BitmapDrawable> thumbnails;

    public int width = 10;

    /**
     * The video and view coordinates are kept independently; setting one pair does not update the
     * other.
     */
    public double videoX = 0;
    public double viewX = 0;
    public double videoY = 0;
    public double viewY = 0;
    public double rotation = 0;
    /**
     * This class never adds to or reads this list. ArrayList is not synchronized.
     */
    public static List<VideoItem> instances = new ArrayList<>();

    /**
     * name, scaleX and scaleY are accepted but not kept.
     */
    public VideoItem(String name, String title,
              int frameCount,
              double rotation,
              int width,
              int height,
              double videoX,
              double videoY,
              List<BitmapDrawable> thumbnails,
              int frameStep,
              long startTime,
              long endTime,
              float scaleX,
              float scaleY,
              int videoHeight,
              int videoWidth,
              double viewX,
              double viewY,
              int frameDuration) {

        // The kept arguments are stored without range or null checks.
        this.title = title;
        this.frameCount = frameCount;
        this.rotation = rotation;
        this.width = width;
        this.height = height;
        this.videoX = videoX;
        this.videoY = videoY;
        this.viewX = viewX;
        this.viewY = viewY;
        this.thumbnails = thumbnails;
        this.frameStep = frameStep;
        this.startTime = startTime;
        this.endTime = endTime;
        this.videoHeight = videoHeight;
        this.videoWidth = videoWidth;
        this.frameDuration = frameDuration;
    }

    public void setStartTime(long time) {
        startTime = time;
    }

    public void setWidth(int l) {
        width = l;
    }

    public void setVideoX(double v) {
        videoX = v;
    }

    public void setViewX(double v) {
        viewX = v;
    }


    public void setVideoY(double v) {
        videoY = v;
    }

    public void setViewY(double v) {
        viewY = v;
    }

    // The x scale is not stored.
    public void setScaleX(float scaleX) {
    }

    public double getRotation() {
        return rotation;
    }

    public int getFrameDuration() {
        return frameDuration;
    }

    public List<BitmapDrawable> getThumbnails() {
        return thumbnails;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getFrameStep() {
        return frameStep;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getHeight() {
        return height;
    }

    public String getTitle() {
        return title;
    }

    public int getFrameCount() {
        return frameCount;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getWidth() {
        return width;
    }

    public double getVideoX() {
        return videoX;
    }

    public double getViewX() {
        return viewX;
    }

    public double getVideoY() {
        return videoY;
    }

    public double getViewY() {
        return viewY;
    }

    /**
     * The angle is stored as given, with no wrap into a fixed range.
     */
    public void setRotation(double v) {
        rotation = v;
    }

    public void setFrameDuration(int i) {
        frameDuration = i;
    }

    public void setThumbnails(List<BitmapDrawable> t) {
        thumbnails = t;
    }


    /**
     * Zero and negative steps are accepted.
     */
    public void setFrameStep(int step) {
        frameStep = step;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    // The y scale is not stored.
    public void setScaleY(float scaleY) {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setFrameCount(int frameCount) {
        this.frameCount = frameCount;
    }

}
