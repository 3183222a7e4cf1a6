package movie.videoter.video.animation.videoeditor.applicationclass;

import com.bumptech.glide.request.target.ViewTarget;

import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric creates this in place of Applicationclass. Its tests start a new application for
 * each test in one process, where Glide's view tag may only be set before the first load, so that
 * mark is cleared first.
 */
public class TestApplicationclass extends Applicationclass {

    @Override
    public void onCreate() {
        ReflectionHelpers.setStaticField(ViewTarget.class, "isTagUsedAtLeastOnce", false);
        super.onCreate();
    }
}
