/*
 * Describes one cached SDK or plugin bundle and tracks its on-disk pieces: an unpacked folder, a
 * downloaded zip and a JSON metadata file, each at a path derived from the cache directory and
 * ver. An entry is built from a BundleConfig.Plugin or BundleConfig.SDK, or rebuilt from a
 * metadata file with restoreMetaData. findEntity then scans the cache directory to set
 * folderEntity and zipEntity. saveMetaData writes the entry back, and onDestroy removes the zip,
 * the folder and the metadata.
 */
package com.aliyun.iot.aep.component.bundlemanager.ocache.bean;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.aliyun.iot.aep.component.bundlemanager.BundleZipChecker;
import com.aliyun.iot.aep.component.bundlemanager.BundlePathHelper;
import com.aliyun.iot.aep.component.bundlemanager.BundleFileHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class BundleEntry {

    public  String runtime;

    /**
     * 是sdk/plugin的id号
     */
    public String id;
    /**
     * 是sdk/plugin的版本号
     */
    public String ver;


    public String sdkVer;

    public String urlPrefix;

    public String zipUrl;
    public String url;
    public String md5;

    public String sha256;

    public String base;

    /**
     * Plugin 对应的config的id
     */
    public String confId;


    /**
     * Marks the unpacked folder as usable. When false, findEntity deletes any folder it finds
     * instead of adopting it.
     */
    public boolean ready;

    public int isRequiredNew;

    /**
     * available() reports true exactly when this is non-null, so setting it makes the bundle
     * servable.
     */
    public volatile OCacheEntity folderEntity;

    /**
     * Set only when no folder was adopted and the zip passed BundleZipChecker.
     */
    public OCacheEntity zipEntity;

    private static final String TAG = "OCacheEntry";

    public boolean expired = false;
    public long expiredTimeStamp;

    /**
     * Returns the literal text "null" when there is no zip, otherwise the zip's path;
     * getFolderFile does the same for the folder.
     */
    public String getZipFile(){
        return zipEntity == null ? "null" : zipEntity.dump();
    }

    public String getFolderFile(){
        return folderEntity == null ? "null" : folderEntity.dump();
    }


    public BundleEntry(){

    }

    /**
     * Reads every package field from plugin.pkg, so pkg must be non-null. ready keeps its default
     * false and base is not set.
     */
    public BundleEntry(BundleConfig.Plugin plugin) {
        this.runtime = plugin.runtime;
        this.id = plugin.id;
        this.ver = plugin.ver;
        this.sdkVer = plugin.sdkVer;
        this.urlPrefix = plugin.pkg.urlPrefix;
        this.zipUrl = plugin.pkg.zipUrl;
        this.md5 = plugin.pkg.md5;
        this.sha256 = plugin.pkg.sha256;
        this.confId = plugin.confId;
        this.url = plugin.pkg.url;
        this.isRequiredNew = plugin.isRequiredNew;
    }

    /**
     * Unlike the plugin constructor, this sets base and leaves sdkVer, confId and isRequiredNew at
     * their defaults.
     */
    public BundleEntry(BundleConfig.SDK sdk) {
        this.runtime = sdk.runtime;
        this.id = sdk.id;
        this.ver = sdk.ver;
        this.urlPrefix = sdk.pkg.urlPrefix;
        this.zipUrl = sdk.pkg.zipUrl;
        this.md5 = sdk.pkg.md5;
        this.sha256 = sdk.pkg.sha256;
        this.url = sdk.pkg.url;
        this.base = sdk.base;
    }

    public boolean available(){
        return folderEntity != null;
    }


    /**
     * The metadata path depends only on cacheDir and ver, so two entries with the same ver in one
     * directory overwrite each other's file.
     */
    public void saveMetaData(File cacheDir){
        File metaFile = new File(BundlePathHelper.getMetaFilePath(cacheDir, ver));
        String content = JSON.toJSONString(this);
        BundleFileHelper helper = new BundleFileHelper();
        helper.writeFile(metaFile, content);

    }

    /**
     * Returns false without touching this entry unless the file is a readable, non-empty regular
     * file whose name starts with "i". The parsed JSON must also have non-empty id, ver and
     * urlPrefix. folderEntity and zipEntity are not restored; findEntity rebuilds them. Any
     * Exception or Error while parsing also gives false.
     */
    public boolean restoreMetaData(File metaFile){

        if(!metaFile.isFile() ||
                !metaFile.getName().startsWith("i")
                || !metaFile.canRead() || metaFile.length() == 0)
            return false;

        BundleFileHelper helper = new BundleFileHelper();

        String content = helper.readFile(metaFile);
        if(TextUtils.isEmpty(content))
            return false;

        try {
            BundleEntry bundleEntry = JSON.parseObject(content, BundleEntry.class);
            if(TextUtils.isEmpty(bundleEntry.id))
                return false;
            if(TextUtils.isEmpty(bundleEntry.ver))
                return false;
            if(TextUtils.isEmpty(bundleEntry.urlPrefix))
                return false;

            this.runtime = bundleEntry.runtime;
            this.id = bundleEntry.id;
            this.ver = bundleEntry.ver;
            this.sdkVer = bundleEntry.sdkVer;
            this.urlPrefix = bundleEntry.urlPrefix;
            this.zipUrl = bundleEntry.zipUrl;
            this.md5 = bundleEntry.md5;
            this.sha256 = bundleEntry.sha256;
            this.confId = bundleEntry.confId;
            this.isRequiredNew = bundleEntry.isRequiredNew;
            this.ready = bundleEntry.ready;
            this.base = bundleEntry.base;
            this.url = bundleEntry.url;

            return true;
        }catch (Exception e){
            e.printStackTrace();
        }catch (Error error){
            error.printStackTrace();
        }


        return false;


    }

    void deleteMateData(File cacheDir){
        File metaFile = new File(BundlePathHelper.getMetaFilePath(cacheDir, ver));
        try {
            metaFile.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * The folder is handled before the zip because an adopted folder makes the zip redundant.
     * Example: ready is true and both folder and zip exist, so folderEntity is set and the zip is
     * deleted. ready is false and both exist, so the folder is deleted and the zip is checked
     * instead. Existing entity fields are never cleared here.
     */
    public void findEntity(File cacheDir){
        if(cacheDir == null || !cacheDir.exists()){
            return;
        }

        if(this.ready){
            File folder = new File(BundlePathHelper.getFolderPath(cacheDir, ver));
            if(folder.exists() && folder.isDirectory()){
                folderEntity = new OCacheFolderEntity(folder);
            }
        }else{
            // 删除掉没有生效的folder
            File folder = new File(BundlePathHelper.getFolderPath(cacheDir, ver));
            if(folder.exists()){
                new BundleFileHelper().delete(folder);
                Log.d(TAG, "delete unready folder: " + folder.getPath());
            }
        }

        File zip = new File(BundlePathHelper.getZipFilePath(cacheDir, ver));
        if(zip.exists()){
            if(folderEntity != null){
                // 已有folder时zip直接删除
                new BundleFileHelper().delete(zip);
                return;
            }
            //获得 zip 后开始 检验zip
            BundleZipChecker checker = new BundleZipChecker();
            // The zip is verified against this entry's own fields, so restoreMetaData or a
            // constructor must have filled them first.
            if(!checker.check(zip, this)){
                //校验失败 删除zip
                new BundleFileHelper().delete(zip);
                return;
            }
            zipEntity = new OCacheZipEntity(zip);

        }
    }

    /**
     * Deletes the files on disk but leaves folderEntity set, so available() still returns true
     * afterwards.
     */
    public void onDestroy(File cacheDir){
        if(zipEntity != null)
            zipEntity.delete();
        if(folderEntity != null)
            folderEntity.delete();
        deleteMateData(cacheDir);
    }


    /**
     * get() returns the root file. get(path) and getFilePath(path) resolve a file inside the
     * bundle, and dump() gives the root's path or "null".
     */
    public static abstract class OCacheEntity{

        public abstract File get();
        public abstract void delete();
        public abstract InputStream get(String path);
        public abstract String getFilePath(String path);

        String dump(){
            return get() == null ? "null" : get().getPath();
        }

    }

    public static class OCacheFolderEntity extends OCacheEntity{

        private File folder;
        /**
         * A missing folder is only logged and still stored; getFile re-checks its existence on
         * every lookup.
         */
        public OCacheFolderEntity(File folder) {
            if(folder == null || !folder.exists()){
                Log.e("ZipEntity", "file is not exist");
            }
            this.folder = folder;
        }

        @Override
        public File get() {
            return folder;
        }

        @Override
        public void delete() {
            if(folder != null && folder.exists()){
                new BundleFileHelper().delete(folder);
            }
        }

        /**
         * Returns a new stream that the caller must close, or null when the file cannot be
         * resolved or opened.
         */
        @Override
        public InputStream get(String path) {
            File file = getFile(path);
            if(file != null){
                try {
                    return new FileInputStream(file);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        /**
         * Returns an empty string rather than null when the file is not found.
         */
        @Override
        public String getFilePath(String path) {
            File file = getFile(path);
            if(file != null){
                return file.getAbsolutePath();
            }
            return "";
        }

        /**
         * Empty files count as missing: only an existing, readable regular file longer than zero
         * bytes is returned.
         */
        private File getFile(String path){
            if(folder == null || !folder.exists() || !folder.isDirectory() || !folder.canRead())
                return null;
            try {
                File file = new File(BundlePathHelper.getFilePath(folder, path));
                if(file.exists() && file.isFile() && file.canRead() && file.length() > 0){
                    return file;
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            return null;

        }
    }

    /**
     * Only marks that a verified zip exists. It cannot serve files, so get(path) and
     * getFilePath(path) always return null.
     */
    public static class OCacheZipEntity extends OCacheEntity{
        private File zipFile;

        /**
         * A missing file or a name not ending in ".zip" leaves zipFile null, so get() returns null
         * and dump() gives "null".
         */
        public OCacheZipEntity(File file) {
            if(file == null || !file.exists() || !file.getName().endsWith(".zip")){
                Log.e("ZipEntity", "file is not exist");
                return;
            }
            zipFile = file;
        }

        @Override
        public File get() {
            return zipFile;
        }

        @Override
        public void delete() {
            new BundleFileHelper().delete(zipFile);
            // Dropping the reference makes get() return null after deletion.
            zipFile = null;
        }
        @Override
        public InputStream get(String path) {
            return null;
        }

        @Override
        public String getFilePath(String path) {
            return null;
        }
    }
}
