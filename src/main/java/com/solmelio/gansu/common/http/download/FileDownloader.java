/*
 * Copies an input stream into a file in 8 KB chunks, reporting progress to an optional listener
 * after each chunk and once more when finished.
 */
package com.solmelio.gansu.common.http.download;

import java.io.*;

public class FileDownloader {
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
            long current = 0;
            try (OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                // The loop stops as soon as read returns a value not above zero, which at end of
                // stream is -1.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    current += n;
                    if (listener != null) listener.onProgress(current, total, false);
                }
            } catch (IOException e) {
                // The partial file is deleted before the error is rethrown to the caller.
                file.delete();
                throw e;
            }
            // The final call passes current as the total, so it reports complete even when the
            // given total was -1 or differed.
            if (listener != null) listener.onProgress(current, current, true);
        }
    }
}
