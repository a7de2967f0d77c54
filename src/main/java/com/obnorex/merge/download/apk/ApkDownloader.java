/*
 * Downloads an APK on a background thread, checks its MD5, then either launches the already
 * installed app or opens the system installer. The entry point is download. It uses the static
 * downloadingName as a busy flag shared by every instance, picks a save directory based on the
 * write permission, and reuses an existing file whose MD5 matches. Otherwise it streams the
 * response body to that file. openOrInstall compares the archive's version code with the installed
 * package's version code, and calls installApk only when the package is absent or the archive is
 * newer. Each download call stores recommendId and taskId for the impression and event reports.
 */
package com.obnorex.merge.download.apk;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.obnorex.merge.manager.AdEventReporter;
import com.obnorex.merge.manager.AdOperateManager;
import com.obnorex.merge.util.SdkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public final class ApkDownloader {
    /**
     * Shared by all instances. A non-empty value means a download is in flight, and further
     * download calls only show a toast. It is cleared after the read loop and again in the finally
     * block.
     */
    private static String downloadingName = "";
    /**
     * Set by the download thread before any file access. openOrInstall reads it, so it only works
     * after that thread has chosen the directory.
     */
    private String saveDir;
    /**
     * Percentage of bytes read, computed from Content-Length after every read.
     */
    private int progress;
    private int recommendId=0;
    private int taskId=0;
    /**
     * Checked before each read. Once it is true, the loop stops and the file is left without
     * verifying or installing it.
     */
    private boolean cancelled = false;

    /**
     * Starts an ACTION_VIEW intent with the package-archive MIME type and reports the install
     * start for taskId. Any failure is printed and swallowed.
     */
    private void installApk(File sourceFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri apkUri = FileProvider.getUriForFile(SdkInfo.getActivity(), SdkInfo.getActivity().getPackageName() + ".qmfileProvider", sourceFile);
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(sourceFile), "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            // Resolving first avoids ActivityNotFoundException. When no installer handles the
            // intent, nothing starts and no event is reported.
            List<ResolveInfo> list = SdkInfo.getActivity().getPackageManager().queryIntentActivities(intent, 0);
            if (list.size() > 0) {
                SdkInfo.getActivity().startActivity(intent);
                AdEventReporter.getInstance().reportInstallStart(taskId);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    // 已安装的版本不低于apk的版本时直接打开应用，否则安装apk
    private void openOrInstall(String filename) {
        // A missing file makes the whole method a no-op. The impression is counted as soon as the
        // file exists, before any version check.
        File apkFile = new File(this.saveDir, filename);
        if (apkFile.exists()) {
            AdOperateManager.getInstance().countRecommendImpression(this.recommendId, this.taskId);

            PackageManager packageManager = SdkInfo.getActivity().getPackageManager();
            // Parses the APK on disk. A null result means it is not a readable package, and
            // installApk is then called directly.
            PackageInfo info = packageManager.getPackageArchiveInfo(this.saveDir + "/" + filename, PackageManager.GET_ACTIVITIES);
            if (info != null) {
                String packageName = info.packageName;
                long versionCode;
                // From Android P the long version code is used for both the archive and the
                // installed app, so the two values are always compared the same way.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                    versionCode = info.versionCode;
                } else {
                    versionCode = info.getLongVersionCode();
                }
                try {
                    PackageInfo current = packageManager.getPackageInfo(packageName, 0);
                    if (current != null) {
                        long systemVersionCode;
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                            systemVersionCode = current.versionCode;
                        } else {
                            systemVersionCode = current.getLongVersionCode();
                        }
                        // For example, installed 12 and archive 12 launches the app, while archive
                        // 13 installs it. If there is no launch intent, nothing happens at all.
                        if (systemVersionCode >= versionCode) {
                            Intent intent = packageManager.getLaunchIntentForPackage(packageName);
                            if (intent != null) SdkInfo.getActivity().startActivity(intent);
                            return;
                        }
                    }
                    installApk(apkFile);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    installApk(apkFile);
                }
                return;
            }
            installApk(apkFile);
        }
    }

    /**
     * Returns at once and does the work on a new thread. The file name is the last path segment of
     * the URL, so ".../files/game.apk" becomes "game.apk".
     */
    public final void download(String url,String md5,int recommendId,int taskId) {
        // Any non-empty name blocks the call. The toast is posted to the UI thread because
        // download may be called from any thread.
        if (!"".equals(downloadingName)) {
            SdkInfo.getActivity().runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    Toast.makeText(SdkInfo.getActivity(), "正在下载", Toast.LENGTH_LONG).show();
                }
            });
            return;
        }

        // Set on the calling thread before the worker starts, so that a second call made straight
        // after this one is rejected.
        downloadingName = url.substring(url.lastIndexOf("/") + 1);
        this.recommendId=recommendId;
        this.taskId=taskId;

        Thread downLoadThread = new Thread(new Runnable() {
            @Override
            public final void run() {
                try {
                    //判断SD卡是否已挂载
                    String storageState = Environment.getExternalStorageState();
                    // Without mounted external storage the thread does nothing, and the finally
                    // block clears the busy flag.
                    if (storageState.equals(Environment.MEDIA_MOUNTED)) {
                        String filename = url.substring(url.lastIndexOf("/") + 1);
                        //sd卡的根目录
                        if (ContextCompat.checkSelfPermission(SdkInfo.getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                            // With the write permission, the file goes to the public Download
                            // folder. Without it, the file goes to the app's cache directory.
                            String rootDirPath = Environment.getExternalStorageDirectory() + "/";
                            ApkDownloader.this.saveDir = rootDirPath + "Download";
                        } else {
                            ApkDownloader.this.saveDir = SdkInfo.getActivity().getCacheDir().getPath();
                        }
                        if (!(new File(ApkDownloader.this.saveDir)).exists()) {
                            (new File(ApkDownloader.this.saveDir)).mkdir();
                        }
                        File apkFile = new File(ApkDownloader.this.saveDir, filename);
                        // A file whose MD5 matches, compared ignoring case, is reused without any
                        // network traffic. A file that does not match is overwritten by the
                        // FileOutputStream below.
                        if (apkFile.exists() && FileMd5Util.computeMd5(ApkDownloader.this.saveDir+"/"+filename).equalsIgnoreCase(md5)) {
                            openOrInstall(filename);
                            return;
                        }
                        SdkInfo.getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public final void run() {

                                Toast.makeText(SdkInfo.getActivity(), "已开始下载", Toast.LENGTH_LONG).show();
                            }
                        });
                        ApkDownloader.downloadingName = filename;
                        //根据输出流写入的文件
                        FileOutputStream output = new FileOutputStream(apkFile);
                        HttpURLConnection conn = (HttpURLConnection) (new URL(url)).openConnection();
                        conn.connect();
                        InputStream input = conn.getInputStream();
                        // Returns -1 when the server sends no length, and the progress value is
                        // then negative. Example: 262144 of 1048576 bytes gives 25.
                        int count = conn.getContentLength();
                        int downloaded = 0;
                        byte buffer[] = new byte[1024];
                        int len;
                        // Reads 1024-byte chunks until read returns -1 at the end of the stream.
                        do {
                            if (ApkDownloader.this.cancelled) {
                                break;
                            }
                            len = input.read(buffer);
                            downloaded += len;
                            ApkDownloader.this.progress = (int) ((float) downloaded / count * 100.0F);
                            // At the end of the stream, completion is reported and the written
                            // file's MD5 is checked. Only a match leads to open or install. A
                            // mismatch leaves the file on disk with no prompt.
                            if (len < 0) {
                                AdEventReporter.getInstance().reportDownloadComplete(taskId);
                                if (FileMd5Util.computeMd5(apkFile.getPath()).equalsIgnoreCase(md5)) {
                                    openOrInstall(filename);
                                }
                                downloadingName = "";
                                break;
                            }

                            output.write(buffer, 0, len);

                        } while (true);

                        output.close();
                        input.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs on every exit, including the reuse return and exceptions, so the flag
                    // never stays set.
                    downloadingName = "";
                }

            }
        });

        downLoadThread.start();
    }
}
