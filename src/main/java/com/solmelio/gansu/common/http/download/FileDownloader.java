package com.solmelio.gansu.common.http.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Saves downloaded bodies to files.
 */
public class FileDownloader {

    /**
     * One download: the body is written next to the target and renamed once complete, so a broken
     * download leaves no file behind.
     */
    public static class DownloadTask {
        public interface DownloadListener {
            void onProgress(long current, long total, boolean done);
        }

        private final File file;
        private final DownloadListener listener;

        public DownloadTask(File file, DownloadListener listener) {
            this.file = file;
            this.listener = listener;
        }

        public void save(InputStream in, long total) throws IOException {
            File part = new File(file.getPath() + ".part");
            long current = 0;
            try (OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; current += n) {
                    out.write(buffer, 0, n);
                    if (listener != null) listener.onProgress(current + n, total, false);
                }
            }
            if (!part.renameTo(file)) {
                part.delete();
                throw new IOException("cannot save " + file);
            }
            if (listener != null) listener.onProgress(current, current, true);
        }
    }
}
