/*
 * Background thread that drains ELKLogQueue and appends each entry as one line to a file in the
 * app's logs directory, the directory ELKLogUploader reads. When the queue is empty it sleeps a
 * random 0 to 59 seconds before polling again. It writes to one file, named from the current
 * millisecond time plus .dat, and moves to a new name when the next line would push that file past
 * 200 KB. stopLoop ends the loop at its next check and clears the singleton.
 */
package com.v2.clsdk.elk.statistic;

import android.content.Context;

import com.v2.clsdk.common.CLLog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Random;

public class ELKLooper extends Thread {
    private static final String TAG = "ELKLooper";

    private static final int MILLIS_PER_SECOND = 1000;
    private static final int MAX_SLEEP_SECONDS = 60;
    private static final int MAX_FILE_SIZE = 200 * 1024;

    private volatile static ELKLooper instance;

    /**
     * Static, so a looper built after stopLoop writes to the same directory.
     */
    private static String logDir;

    /**
     * Static as well, so a new looper keeps appending to the file the previous one was filling.
     */
    private static String currentFileName;

    private static String FILE_SUFFIX = ".dat";

    private static Random random = new Random();

    private volatile boolean stopped = false;

    private ELKLooper(Context context) {
        logDir = context.getFilesDir() + File.separator + "logs";
        this.stopped = false;
    }

    public static ELKLooper getInstance(Context context) {
        if (instance == null) {
            synchronized (ELKLooper.class) {
                if (instance == null) {
                    instance = new ELKLooper(context);
                }
            }
        }

        return instance;
    }

    void processQueue() {
        while (!stopped) {
            String log = ELKLogQueue.getInstance().next();

            if (log == null) {
                try {
                    // nextInt(60) yields 0 to 59, so the wait is 0 to 59000 ms; an interrupt only
                    // ends the sleep early and the loop continues.
                    Thread.sleep((long) (random.nextInt(MAX_SLEEP_SECONDS) * MILLIS_PER_SECOND));
                } catch (InterruptedException e) {
                    CLLog.e(TAG, "InterruptedException");
                }

                continue;
            }

            if (currentFileName == null) {
                currentFileName = System.currentTimeMillis() + FILE_SUFFIX;
            }

            FileWriter fw = null;

            File dir = new File(logDir);
            File file = new File(logDir + File.separator + currentFileName);

            if (!dir.exists()) {
                dir.mkdirs();
            }

            // start a new file once the current one would grow past the limit
            if (file.exists() && file.length() + log.length() + 1 > MAX_FILE_SIZE) {
                currentFileName = System.currentTimeMillis() + FILE_SUFFIX;
                file = new File(logDir + File.separator + currentFileName);
            }

            try {
                // Opened in append mode and closed after each line, so each entry is written out
                // before the next poll.
                fw = new FileWriter(file, true);
                fw.write(log + "\n");
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fw != null) {
                    try {
                        fw.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void run() {
        processQueue();
    }

    public void stopLoop() {
        stopped = true;
        instance = null;
    }
}
