package movie.videoter.video.animation.videoeditor.videoutility;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Job service that progressShowActivity stops on cancel; nothing in this app starts it.
 */
public class Service3 extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
