/*
 * Lists the .mp4 and .3gp files over 1 KB in the app's output folder as a two-column grid and lets
 * the user delete them. Most state is static, so VideoGridAdapter and ActivityOutputFragmentNew
 * reach the list, adapter and views through static calls. onCreateView must run before loadVideos
 * or confirmDelete, since both touch gridView and emptyView; a refreshHandler message leads to a
 * full rescan. Exactly one of the grid and the empty view is visible, depending on whether any
 * path was found.
 */
package movie.videoter.video.animation.fragmentexamplenew;

import android.content.DialogInterface;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;

import movie.videoter.video.animation.AppConfig;
import movie.videoter.video.animation.R;

public class VideoListFragment extends Fragment {

    public static VideoGridAdapter gridAdapter;

    public static ArrayList<String> videoPaths;
    public static RecyclerView gridView;
    RelativeLayout btnFinish;
    static LinearLayout emptyView;
    static RelativeLayout finishLayout;
    static TextView finishText;
    static AppConfig appConfig;

    /**
     * Made when the class loads and bound to that thread's Looper; any message, whatever its what
     * value, triggers loadVideos.
     */
    public static Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            loadVideos();
        }
    };



    /**
     * The list entry goes once the file is deleted. The adapter holds this same list object, so
     * notifyDataSetChanged shows the removal.
     */
    public static void confirmDelete(final String path) {
        // The dialog is built on ActivityOutputFragmentNew.instance, so it can only be shown while
        // that activity is alive.
        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityOutputFragmentNew.instance);
        builder.setMessage("Are you sure to delete ?");

        builder.setCancelable(true);

        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                // If the file is already gone or can't be deleted, nothing changes and the row stays.
                if (new File(path).exists() && new File(path).delete()) {
                    videoPaths.remove(path);
                    // Asks the media store to rescan the now-missing path so gallery apps drop
                    // their entry for it.
                    MediaScannerConnection.scanFile(ActivityOutputFragmentNew.instance, new String[]{path}, null, null);
                    if (videoPaths.size() > 0) {
                        gridView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    } else {
                        gridView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }

                    gridAdapter.notifyDataSetChanged();
                }
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.create().show();
    }

    /**
     * Each call replaces both the static list and the adapter rather than updating them. When
     * nothing is found, the earlier adapter stays attached and the grid is only hidden.
     */
    public static void loadVideos() {
        videoPaths = new ArrayList<>();
        videoPaths = scanVideos("VideoEditors");
        if (videoPaths.size() > 0) {
            gridView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            gridAdapter = new VideoGridAdapter(ActivityOutputFragmentNew.instance, videoPaths);
            gridView.setAdapter(gridAdapter);
        } else {
            gridView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns full paths in listFiles order, which the platform doesn't sort. A missing or
     * unreadable folder makes listFiles return null, which yields an empty list; subfolders are
     * logged but not searched.
     */
    public static ArrayList<String> scanVideos(String folder) {

        ArrayList<String> outputVideos = new ArrayList<>();
        // Folder is <external storage>/<folder>/OverlayVideo.
        String folderPath = Environment.getExternalStorageDirectory() + File.separator + folder + File.separator + "OverlayVideo";
        System.out.println("PATH==" + new File(folderPath).getAbsolutePath());

        File directory = new File(folderPath);

        File[] files = directory.listFiles();

        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                // Names are matched by substring, so a.mp4.bak also qualifies; clip.mp4 of 2048
                // bytes is kept, while one of exactly 1024 bytes is not, because the size must
                // exceed 1024.
                if (files[i].isFile()) {

                    // only video files larger than 1 KB
                    if ((files[i].getName().contains(".mp4") || files[i].getName().contains(".3gp")) &&
                            new File(files[i].getPath()).length() > 1024) {
                        outputVideos.add(files[i].getPath());
                    }
                } else if (files[i].isDirectory()) {
                    System.out.println("Directory " + files[i].getName());
                }
            }

        }
        return outputVideos;
    }


    public void actFinish(View view) {
        getActivity().finish();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_filtervideonew, container, false);
        appConfig = AppConfig.getInstance(getActivity());

        btnFinish = (RelativeLayout) view.findViewById(R.id.btnFinish);
        finishLayout = (RelativeLayout) view.findViewById(R.id.layoutFinish);
        finishText = (TextView) view.findViewById(R.id.textFinish);
        emptyView = (LinearLayout) view.findViewById(R.id.emptyView);
        // Hidden until loadVideos decides whether the grid or this view is shown.
        emptyView.setVisibility(View.GONE);
        appConfig.prepare();
        gridView = (RecyclerView) view.findViewById(R.id.gridview12);
        // Two spans, matching the half-screen-width cells that VideoGridAdapter sets; the
        // activity's onCreate has already set instance by the time this view is created.
        gridView.setLayoutManager(new GridLayoutManager(ActivityOutputFragmentNew.instance, 2));
        loadVideos();
        return view;
    }


}
