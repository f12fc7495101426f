/*
 * Background thread that makes one pass over the files it found in the app's logs directory when
 * it was built. It hands each file to the IELKLogSender and deletes it only when the reply reports
 * failflag 0; a null or failed reply is logged and the file is kept for a later run. getInstance
 * builds one shared instance. stopLoop halts the pass between files and clears that instance, so a
 * later getInstance builds a fresh thread, since a Thread can be started only once.
 */
package com.v2.clsdk.elk.statistic;

import android.content.Context;

import com.v2.clsdk.common.CLLog;
import com.v2.clsdk.elk.statistic.model.SendLogResult;

import java.io.File;

public class ELKLogUploader extends Thread {
    public static final int UPLOAD_INSTANT = 0;
    public static final int UPLOAD_LATER = 1;

    private static final String TAG = "ELKLogUploader";

    private volatile static ELKLogUploader instance;

    private volatile boolean stopped = false;

    /**
     * Listed once in the constructor, so files written after construction are not part of this
     * pass; stays null when the directory does not exist yet, and run then does nothing.
     */
    private File[] files;

    private IELKLogSender sender;

    public ELKLogUploader(Context mContext, IELKLogSender sender) {
        String path = mContext.getFilesDir().getAbsolutePath() + File.separator + "logs";

        File fileDir = new File(path);

        this.sender = sender;

        if (fileDir.exists()) {
            files = fileDir.listFiles();
        }

        this.stopped = false;
    }

    /**
     * The context and sender matter only on the call that creates the instance; later calls return
     * the existing one and ignore them.
     */
    public static ELKLogUploader getInstance(Context context, IELKLogSender sender) {
        if (instance == null) {
            synchronized (ELKLogUploader.class) {
                if (instance == null) {
                    instance = new ELKLogUploader(context, sender);
                }
            }
        }

        return instance;
    }

    @Override
    public void run() {
        if (files != null && files.length > 0) {
            for (File f : files) {
                if (stopped) {
                    break;
                }

                SendLogResult result = null;

                if (sender != null) {
                    result = sender.sendLog(UPLOAD_LATER, "AcmeCam", f);
                }

                if (result != null && result.getFailflag() == 0) {
                    f.delete();
                } else {
                    String log;

                    if (result == null) {
                        log = "Server return null";
                    } else {
                        log = String.format("SendLog failed: %s", result.toString());
                    }

                    CLLog.e(TAG, log);
                }

            }
        }
    }

    public void stopLoop() {
        this.stopped = true;

        instance = null;
    }
}
