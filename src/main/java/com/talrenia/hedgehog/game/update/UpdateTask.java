/*
 * Runs one resource update. It fetches a manifest, keeps each file whose local bytes are absent or
 * fail the MD5 check, and downloads it to the file that AssetLoader.getDataFile gives. Progress
 * goes into the ResourceUpdater's shared fields, where ProgressForwarder reports it, and the
 * listener hears either completion or the first error. Manifest names pass isRelativeName before
 * use, so only relative paths without '..' segments are checked or fetched.
 */
package com.talrenia.hedgehog.game.update;

import com.talrenia.sheep.canvas.AssetLoader;
import com.talrenia.util.digest.Md5Util;
import com.talrenia.util.http.HttpUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

final class UpdateTask implements Runnable {

    final ResourceUpdater updater;

    UpdateTask(ResourceUpdater tool) {
        this.updater = tool;
    }

    @Override
    public final void run() {
        try {
            // There are two fetches. The text at updateUrl is itself used as the manifest's URL,
            // and the manifest's text is what gets parsed.
            String response = HttpUtil.getText(HttpUtil.getText(this.updater.updateUrl).toString()).toString();
            // Response is "<baseUrl>#<entries>". Without a '#', split[1] throws and the catch
            // below passes the error to the listener.
            String[] split = response.split("#");
            // baseUrl is joined to each file name by plain concatenation. A base ending in res/
            // and the file a/b.png give a URL ending in res/a/b.png, while a base without a
            // trailing slash would run the two together.
            String baseUrl = split[0];
            org.json.JSONArray entries = (org.json.JSONArray) new org.json.JSONObject(split[1]).get("Array");

            List pendingFiles = new ArrayList();
            // 检查 md5
            for (int j = 0; j < entries.length(); j++) {
                org.json.JSONObject entry = (org.json.JSONObject) entries.get(j);
                // A missing md5 or file key makes get or getString throw, which aborts the whole
                // update through the catch.
                String expectedMd5 = (String) entry.get("md5");
                String fileName = entry.getString("file");
                if (!isRelativeName(fileName)) {
                    continue;
                }
                // A null read counts as absent and queues the file. A present file is queued only
                // when its hex digest differs from the manifest's value, compared
                // case-sensitively.
                byte[] data = AssetLoader.readAssetBytes(fileName);
                if (data != null) {
                    String hash = Md5Util.md5Hex(data);
                    if (!hash.equals(expectedMd5)) {
                        pendingFiles.add(fileName);
                    }
                } else {
                    pendingFiles.add(fileName);
                }
            }
            this.updater.fileCount = pendingFiles.size();
            for (int j = 0; j < this.updater.fileCount; j++) {
                // fileIndex and currentFile are set before each download, so progress callbacks
                // during it name the right file.
                this.updater.fileIndex = j;
                this.updater.currentFile = (String) pendingFiles.get(j);
                File dataFile = AssetLoader.getDataFile(this.updater.currentFile);
                HttpUtil.downloadFile(baseUrl + this.updater.currentFile, dataFile, this.updater.progressListener);
            }
            // Reached only when every download returns without throwing. Any exception skips
            // onComplete, and the listener hears onError instead.
            if (this.updater.listener != null) {
                this.updater.listener.onComplete();
            }
            pendingFiles.clear();
            this.updater.currentFile = null;

        } catch (Exception e) {
            e.printStackTrace();
            if (this.updater.listener != null) {
                this.updater.listener.onError(e.toString());
            }
        }
    }

    private static boolean isRelativeName(String name) {
        // Empty, rooted or absolute names are refused, such as '/x', '\x' and, on Windows, 'C:\x'.
        if (name == null || name.length() == 0 || name.startsWith("/") || name.startsWith("\\")
                || new File(name).isAbsolute()) {
            return false;
        }
        // Splits on both slash kinds. 'img\..\x.png' gives img, .., x.png and is refused, while
        // 'img/x.png' passes.
        String[] parts = name.split("[/\\\\]");
        for (int i = 0; i < parts.length; i++) {
            if (parts[i].equals("..")) {
                return false;
            }
        }
        return true;
    }
}
