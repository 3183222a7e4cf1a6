// Stand-in for the maker's native ffmpeg library: there is no such library here, so each call
// runs Debian's ffmpeg binary with the same arguments.
package com.appzcloud.ffmpeg;

import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Runs one ffmpeg command per call and waits for it. */
public class Videokit {
    private static final Videokit INSTANCE = new Videokit();

    /** The ffmpeg binary: "ffmpeg" from PATH unless the system property videokit.ffmpeg names another. */
    private static final String BINARY = System.getProperty("videokit.ffmpeg", "ffmpeg");

    private Videokit() {
    }

    public static Videokit getInstance() {
        return INSTANCE;
    }

    /** Runs ffmpeg with these arguments (no leading "ffmpeg"); true when it exits with 0. */
    public boolean run(String[] args) {
        List<String> command = new ArrayList<>(Arrays.asList(BINARY, "-nostdin", "-hide_banner", "-loglevel", "error"));
        command.addAll(Arrays.asList(args));
        Process process = null;
        try {
            process = new ProcessBuilder(command).redirectErrorStream(true).start();
            // Reading to the end drains ffmpeg's output, so a full pipe cannot stall it.
            String output = new String(process.getInputStream().readAllBytes());
            int exitCode = process.waitFor();
            if (exitCode != 0) {
                Log.e("Videokit", "ffmpeg exited with " + exitCode + ": " + output);
            }
            return exitCode == 0;
        } catch (IOException e) {
            Log.e("Videokit", "cannot run " + BINARY, e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (process != null) {
            process.destroy();
        }
        return false;
    }

    /** The same as run(String[]). */
    public boolean runCommand(String[] args) {
        return run(args);
    }
}
