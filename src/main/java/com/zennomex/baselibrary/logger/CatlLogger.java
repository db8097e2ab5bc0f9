/*
 * Appends timestamped lines to `logs/catl.log` under the app's files folder. A single-thread
 * executor writes the lines one at a time, in the order `write` was called.
 */
package com.zennomex.baselibrary.logger;

import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.utils.LogUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's own log: lines with their time appended to files/logs/catl.log, off the main thread.
 */
public class CatlLogger {

    private static final CatlLogger INSTANCE = new CatlLogger();

    private final ExecutorService writer = Executors.newSingleThreadExecutor();

    public static CatlLogger get() {
        return INSTANCE;
    }

    public void write(String line) {
        // The time is taken when `write` is called, not when the line reaches disk. If there is no
        // application context yet, the line is dropped.
        String stamped = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()) + " " + line + "\n";
        if (Hippius.getApplicationContext() == null) {
            return;
        }
        File dir = new File(Hippius.getApplicationContext().getFilesDir(), "logs");
        writer.execute(() -> {
            // The folder is checked on every write. If it cannot be made, that line is silently
            // lost.
            if (!dir.exists() && !dir.mkdirs()) {
                return;
            }
            try (Writer out = new FileWriter(new File(dir, "catl.log"), true)) {
                out.write(stamped);
            } catch (IOException e) {
                LogUtils.e("CatlLogger", e.getMessage());
            }
        });
    }
}
