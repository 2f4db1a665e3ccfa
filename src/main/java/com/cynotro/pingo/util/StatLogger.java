/*
 * Holds the stat logging entry points, which take a start time or cost plus event text. Private
 * helpers pick a stat directory under the cache dir and append lines to a file, and newFeedList
 * creates an empty topic list.
 */
package com.cynotro.pingo.util;

import android.text.TextUtils;

import com.cynotro.common.config.PathConfig;
import com.cynotro.common.util.FileUtils;
import com.cynotro.pingo.model.TopicInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class StatLogger {
    public static final void logStatTimed(long startTime, String event) {
    }

    public static final void logStatTimedWithDetail(long startTime, String event, String detail) {
    }

    public static final void logStatWithDetail(long costTime, String event, String detail) {
    }

    public static final void logStatEvent(long startTime, String event) {
    }

    /**
     * If the stat subdirectory cannot be created, this falls back to the cache dir itself, so
     * callers still get an existing directory where possible.
     */
    private static String getStatDir() {
        String statDir = PathConfig.getCacheDir() + "/stat";
        FileUtils.makeDirs(statDir);
        if (!FileUtils.dirExists(statDir)) {
            return PathConfig.getCacheDir();
        }
        return statDir;
    }

    private static final void appendLine(String path, String line) {
        // An empty path or line writes nothing.
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(line)) {
            return;
        }

        File file = new File(path);
        boolean available = true;

        // A missing path triggers createNewFile; if that throws, the line is dropped quietly.
        if (!file.exists() || !file.isFile()) {
            try {
                file.createNewFile();
            } catch (Exception e) {
                available = false;
            }
        }

        if (!available) {
            return;
        }

        FileOutputStream fo = null;
        try {

            // The stream opens in append mode, and each call adds the line plus a newline, e.g.
            // "a" is written as the bytes a\n in the platform default charset.
            fo = new FileOutputStream(file, true);
            if (fo != null) {

                fo.write(new StringBuilder().append(line).append("\n").toString().getBytes());
                fo.flush();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
        } finally {
            // Closing in finally releases the file handle even when the write fails.
            try {
                if (fo != null) {
                    fo.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each call returns a new empty list, so callers never share one.
     */
    public static ArrayList<TopicInfo> newFeedList() {
        return new ArrayList<TopicInfo>();
    }
}
