/*
 * Stand-in for the bundle manager's file helper (not served by any registry): UTF-8 text files and
 * recursive delete.
 */
package com.aliyun.iot.aep.component.bundlemanager;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * UTF-8 file helpers: writeFile creates parent folders and gives false on IOException, readFile
 * gives null, and delete removes folders depth-first.
 */
public class BundleFileHelper {
    public boolean writeFile(File file, String content) {
        try {
            File parent = file.getParentFile();
            if (parent != null) parent.mkdirs();
            Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public String readFile(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public void delete(File file) {
        if (file == null || !file.exists()) return;
        File[] children = file.listFiles();
        if (children != null) {
            for (File c : children) delete(c);
        }
        file.delete();
    }
}
