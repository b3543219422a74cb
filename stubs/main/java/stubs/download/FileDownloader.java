/*
 * Stand-in for the file download library that SelectACActivity calls (not served here): a small
 * working replacement. It really downloads over HTTP into the folder it is told, on a background
 * thread, and reports waiting/progress/completion/failure to the listeners on the main thread.
 */
package stubs.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class FileDownloader {

    public static class Configuration {
        final String downloadDir;
        final int connectTimeout;

        Configuration(String downloadDir, int connectTimeout) {
            this.downloadDir = downloadDir;
            this.connectTimeout = connectTimeout;
        }

        public static class Builder {
            private String downloadDir;
            private int connectTimeout = 15000;

            public Builder(Context context) {
                downloadDir = context.getFilesDir().getAbsolutePath();
            }

            public Builder configFileDownloadDir(String dir) {
                downloadDir = dir;
                return this;
            }

            /**
             * The size is ignored in this stub: every download starts at once on its own thread
             * with no limit, unlike the library, which caps how many download tasks run together.
             */
            public Builder configDownloadTaskSize(int size) {
                return this;
            }

            /**
             * Ignored in this stub: a failed download is reported once and never retried, unlike
             * the library, which retries up to the given number of times.
             */
            public Builder configRetryDownloadTimes(int times) {
                return this;
            }

            /**
             * Ignored in this stub, which logs nothing in either mode.
             */
            public Builder configDebugMode(boolean debug) {
                return this;
            }

            public Builder configConnectTimeout(int millis) {
                connectTimeout = millis;
                return this;
            }

            public Configuration build() {
                return new Configuration(downloadDir, connectTimeout);
            }
        }
    }

    public static class DownloadFileInfo {
        private final String url;
        private final String filePath;
        long downloadedSize;
        long fileSize;

        DownloadFileInfo(String url, String filePath) {
            this.url = url;
            this.filePath = filePath;
        }

        public String getUrl() {
            return url;
        }

        public String getFilePath() {
            return filePath;
        }

        public long getDownloadedSizeLong() {
            return downloadedSize;
        }

        public long getFileSizeLong() {
            return fileSize;
        }
    }

    public interface OnFileDownloadStatusListener {
        String TYPE_UNKNOWN = "unknown";
        String TYPE_STORAGE_SPACE_IS_FULL = "storage_full";
        String TYPE_NETWORK_DENIED = "network_denied";
        String TYPE_NETWORK_TIMEOUT = "network_timeout";

        class FailReason {
            private final String type;

            FailReason(String type) {
                this.type = type;
            }

            public String getType() {
                return type;
            }
        }

        void onFileDownloadStatusPrepared(DownloadFileInfo info);

        void onFileDownloadStatusCancelled(DownloadFileInfo info);

        void onFileDownloadStatusPaused(DownloadFileInfo info);

        void onFileDownloadStatusDownloading(DownloadFileInfo info, float speed, long remainingTime);

        void onFileDownloadStatusCompleted(DownloadFileInfo info);

        void onFileDownloadStatusWaiting(DownloadFileInfo info);

        void onFileDownloadStatusFailed(String url, DownloadFileInfo info, FailReason failReason);
    }

    public interface OnDetectUrlFileListener {
        class DetectFailReason {
        }

        void onDetectUrlFileExist(String url);

        void onDetectUrlFileFailed(String url, DetectFailReason failReason);

        void onDetectNewDownloadFile(String url, String dir, String fileName, long fileSize);
    }

    public interface OnDeleteDownloadFileListener {
        class DeleteFailReason {
        }

        void onDeleteDownloadFilePrepared(DownloadFileInfo info);

        void onDeleteDownloadFileSuccess(DownloadFileInfo info);

        void onDeleteDownloadFileFailed(DownloadFileInfo info, DeleteFailReason failReason);
    }

    private static Configuration configuration;
    private static OnFileDownloadStatusListener statusListener;
    private static final Map<String, DownloadFileInfo> downloads = new HashMap<>();
    private static final Handler main = new Handler(Looper.getMainLooper());

    public static void init(Configuration config) {
        configuration = config;
    }

    public static void registerDownloadStatusListener(OnFileDownloadStatusListener listener) {
        statusListener = listener;
    }

    /** Tells whether the url was downloaded before; a new one gets its size from the server. */
    public static void detect(final String url, final OnDetectUrlFileListener listener) {
        if (downloads.containsKey(url)) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onDetectUrlFileExist(url);
                }
            });
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = open(url);
                    connection.setRequestMethod("HEAD");
                    connection.getResponseCode(); // connects: a server that can't be reached fails here
                    final long size = connection.getContentLength();
                    connection.disconnect();
                    final String name = url.substring(url.lastIndexOf('/') + 1);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDetectNewDownloadFile(url, configuration.downloadDir, name, size);
                        }
                    });
                } catch (IOException e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDetectUrlFileFailed(url, new OnDetectUrlFileListener.DetectFailReason());
                        }
                    });
                }
            }
        }).start();
    }

    /** Forgets the url's download, and deletes its file when asked to. */
    public static void delete(String url, boolean deleteDownloadedFile, final OnDeleteDownloadFileListener listener) {
        final DownloadFileInfo info = downloads.remove(url);
        final DownloadFileInfo reported = info != null ? info : new DownloadFileInfo(url, "");
        if (info != null && deleteDownloadedFile) {
            new File(info.getFilePath()).delete();
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onDeleteDownloadFilePrepared(reported);
                listener.onDeleteDownloadFileSuccess(reported);
            }
        });
    }

    public static void createAndStart(final String url, String dir, String fileName) {
        new File(dir).mkdirs();
        final DownloadFileInfo info = new DownloadFileInfo(url, new File(dir, fileName).getAbsolutePath());
        downloads.put(url, info);
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(info);
            }
        }).start();
    }

    public static void release() {
        statusListener = null;
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(configuration.connectTimeout);
        connection.setReadTimeout(configuration.connectTimeout);
        return connection;
    }

    private static void download(final DownloadFileInfo info) {
        final OnFileDownloadStatusListener listener = statusListener;
        try {
            HttpURLConnection connection = open(info.getUrl());
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            info.fileSize = connection.getContentLength();
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onFileDownloadStatusPrepared(info);
                }
            });
            long start = System.currentTimeMillis();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(info.getFilePath())) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    info.downloadedSize += read;
                    final float seconds = Math.max(1, System.currentTimeMillis() - start) / 1000f;
                    final float speed = info.downloadedSize / 1024f / seconds;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFileDownloadStatusDownloading(info, speed,
                                    (long) ((info.fileSize - info.downloadedSize) / 1024f / speed));
                        }
                    });
                }
            }
            connection.disconnect();
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onFileDownloadStatusCompleted(info);
                }
            });
        } catch (final IOException e) {
            final String type = e instanceof SocketTimeoutException ? OnFileDownloadStatusListener.TYPE_NETWORK_TIMEOUT
                    : e instanceof java.net.ConnectException || e instanceof java.net.UnknownHostException
                    ? OnFileDownloadStatusListener.TYPE_NETWORK_DENIED
                    : e.getMessage() != null && e.getMessage().contains("ENOSPC")
                    ? OnFileDownloadStatusListener.TYPE_STORAGE_SPACE_IS_FULL : OnFileDownloadStatusListener.TYPE_UNKNOWN;
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onFileDownloadStatusFailed(info.getUrl(), info, new OnFileDownloadStatusListener.FailReason(type));
                }
            });
        }
    }
}
