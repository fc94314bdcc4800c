/*
 * Fetches a URL on a new thread and writes the body to a ".tmp" file beside the target. It
 * replaces the target only after the whole body has been read, so a partial download never appears
 * under the final name. On any exception it closes what was opened, deletes the temp file and logs
 * the URL with the message; the caller gets no result back.
 */
package modulebase.common.download;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import modulebase.common.util.FileUtil;
import modulebase.util.other.LogUtil;

/**
 * Downloads a file on its own thread. The file appears only when the download is complete.
 */
public class FileDownloader {

    private static FileDownloader instance;

    /**
     * Created lazily on the first call and reused after that.
     */
    public static FileDownloader getInstance() {
        if (instance == null) {
            instance = new FileDownloader();
        }
        return instance;
    }

    /**
     * Returns at once; path is the final file name, and the download runs on its own thread.
     */
    public void download(Context context, final String url, final String path) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(path);
                File temp = new File(path + ".tmp");
                HttpURLConnection connection = null;
                InputStream in = null;
                OutputStream out = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    // Each wait is capped at 15 seconds, for the connect and for the gap between
                    // reads; a timeout throws into the catch below.
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(15000);
                    in = connection.getInputStream();
                    out = new FileOutputStream(temp);
                    byte[] buffer = new byte[8192];
                    int len;
                    // read returns -1 at the end of the stream, which stops the loop.
                    while ((len = in.read(buffer)) > 0) {
                        out.write(buffer, 0, len);
                    }
                    out.close();
                    in.close();
                    connection.disconnect();
                    // Removes any earlier file at the path so that the temp file can take its
                    // name.
                    file.delete();
                    temp.renameTo(file);
                } catch (Exception e) {
                    // The failure may come before the streams are opened, so either one can still
                    // be null here.
                    FileUtil.closeQuietly(out);
                    FileUtil.closeQuietly(in);
                    if (connection != null) {
                        connection.disconnect();
                    }
                    // The partial temp file is dropped, and an earlier complete file at the path
                    // is left as it was.
                    temp.delete();
                    LogUtil.log("FileDownloader", url + " " + e.getMessage());
                }
            }
        }).start();
    }
}
