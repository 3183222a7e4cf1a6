/*
 * Decides whether the device has more than about 200 MB free, shows a warning dialog, and turns
 * byte counts into readable text. On KitKat and later, only primary external storage is measured,
 * through StatFs. On older versions, the path in the SECONDARY_STORAGE environment variable is
 * checked first and primary storage is the fallback. The methods share no state.
 */
package movie.videoter.video.animation.videoeditor.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.text.DecimalFormat;

import movie.videoter.video.animation.R;

public class StorageUtils {

    public boolean hasEnoughStorage(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
                // Available blocks times block size gives bytes, and two divisions by 1024 give
                // MiB. The long casts keep the product from overflowing int. For example, 100000
                // blocks of 4096 bytes give 409,600,000 bytes, which is 390 MB, so the method
                // returns true.
                long availableMb = ((long) statFs.getAvailableBlocks() * (long) statFs.getBlockSize()) / 1024L / 1024L;
                if (availableMb > 200) {
                    return true;
                }

            } catch (Exception e) {
            }
            // Reached when StatFs throws or when 200 MB or less is free.
            return false;
        } else if (System.getenv("SECONDARY_STORAGE") == null) {

            // With no secondary storage path, the pre-KitKat branch returns false without checking
            // primary storage.
            return false;

        } else {
            File directory = new File(System.getenv("SECONDARY_STORAGE") + "/" + "VideoEditors");
            File externalSdCard = new File(System.getenv("SECONDARY_STORAGE"));

            long externalSdCardSpace = externalSdCard.getFreeSpace();

            // This threshold is 200,000,000 bytes, while the StatFs checks use 200 MiB, which is
            // about 209.7 million bytes.
            if (externalSdCardSpace > 200000000) {
                return true;

            } else {
                try {
                    StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
                    long availableMb = ((long) statFs.getAvailableBlocks() * (long) statFs.getBlockSize()) / 1024L / 1024L;
                    if (availableMb > 200) {
                        return true;
                    }

                } catch (Exception e) {
                }
                return false;
            }


        }
    }

    /**
     * Builds a dialog that cannot be cancelled, so only the Ok button closes it. The context must
     * be able to host a dialog window.
     */
    public void showMemoryWarning(Context context) {
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle("Warning");
        alert.setCancelable(false);

        alert.setMessage(context.getResources().getString(R.string.memory_alert));
        alert.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();

            }
        });
        AlertDialog alertDialog = alert.create();
        alertDialog.show();
    }

    /**
     * Picks the largest unit the size reaches, with two decimals. For example, 1023 gives "1023
     * Byte", 1536 gives "1.50 KB", and exactly 1048576 gives "1 MB".
     */
    public String formatSize(long size) {
        final DecimalFormat dec = new DecimalFormat("0.00");

        if (size < 1024) {
            return size + " Byte";
        } else if (size < 1024 * 1024) {
            if (size == 1024)
                return "1 KB";
            else
                return dec.format((float) (size / 1024.0)) + " KB";
        } else if (size < 1024 * 1024 * 1024) {
            if (size == 1024 * 1024)
                return "1 MB";
            else
                return dec.format((float) (size / 1048576.0)) + " MB";
        } else {
            // 1024 * 1024 * 1024 is 1073741824, which still fits in an int.
            if (size == 1024 * 1024 * 1024)
                return "1 GB";
            else
                return dec.format((float) (size / 1073741824.0)) + " GB";
        }
    }

}
