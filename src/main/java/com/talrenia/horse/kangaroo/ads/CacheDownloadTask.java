/*
 * Runs on the thread started by AdController.loadConfig and downloads each eligible ad image into
 * the cache directory, where showAd and showDialog look for it. Entries are skipped under the
 * controller's placeholder and installed-package rules, when the target path resolves outside the
 * cache directory, or when the file already exists. A failed download is logged and the loop moves
 * on. Any other exception, such as an image or market list shorter than the package list, ends the
 * run.
 */
package com.talrenia.horse.kangaroo.ads;

import com.talrenia.horse.StringTable;
import com.talrenia.horse.apps.PackageChecker;
import com.talrenia.util.http.HttpUtil;

import java.io.File;
import java.io.IOException;

final class CacheDownloadTask implements Runnable {
    final AdController controller;

    CacheDownloadTask(AdController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        if (controller.config != null) {
            try {
                String defaultPkg = StringTable.lines[17];
                for (int i = 0; i < controller.packages.length; i++) {
                    String pkg = controller.packages[i];
                    if (pkg.equals(defaultPkg) || controller.imageUrls[i].equals(defaultPkg) || controller.marketUrls[i].equals(defaultPkg) || PackageChecker.isPackageInstalled(controller.activity, pkg)) {
                        continue;
                    }

                    String url = HttpUtil.getFileName(controller.imageUrls[i]);
                    File file = new File(controller.cacheDir, url);
                    if (!isInsideDir(new File(controller.cacheDir), file)) {
                        continue;
                    }
                    if (!file.exists()) {
                        // The cache directory may not exist on the first run, so the missing
                        // parents are created before downloading.
                        File parentFile = file.getParentFile();
                        if (!parentFile.exists()) {
                            parentFile.mkdirs();
                        }

                        // From here the full image URL, not the file name, is both the download
                        // source and the key in downloadingFiles.
                        url = controller.imageUrls[i];
                        try {
                            // skip images another task is already downloading
                            if (!AdController.downloadingFiles.contains(url)) {
                                AdController.downloadingFiles.add(url);
                                try {
                                    HttpUtil.downloadToFile(file, url);
                                } finally {
                                    // Removal in finally ensures a failed download does not block
                                    // later attempts for the same URL.
                                    AdController.downloadingFiles.remove(url);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same canonical-path prefix test as AdController.isInCacheDir, with an IOException treated as
     * outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String dirPath = dir.getCanonicalPath();
            if (!dirPath.endsWith(File.separator)) {
                dirPath += File.separator;
            }
            return file.getCanonicalPath().startsWith(dirPath);
        } catch (IOException e) {
            return false;
        }
    }
}
