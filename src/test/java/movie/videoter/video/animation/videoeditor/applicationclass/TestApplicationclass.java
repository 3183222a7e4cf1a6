package movie.videoter.video.animation.videoeditor.applicationclass;

import androidx.core.content.FileProvider;

import com.bumptech.glide.request.target.ViewTarget;

import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;

/**
 * Robolectric creates this in place of Applicationclass. Its tests start a new application, with
 * new storage folders, for each test in one process, so what a process keeps from its first
 * application is cleared first: Glide's mark that its view tag is in use and FileProvider's paths.
 */
public class TestApplicationclass extends Applicationclass {

    @Override
    public void onCreate() {
        ReflectionHelpers.setStaticField(ViewTarget.class, "isTagUsedAtLeastOnce", false);
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        super.onCreate();
    }
}
