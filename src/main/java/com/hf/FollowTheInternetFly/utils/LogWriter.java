/*
 * Appends timestamped lines to a log file through one shared writer. open returns the current
 * writer when the path is unchanged; otherwise it closes that writer and opens the new path in
 * append mode. print prefixes the local time and flushes on every call.
 */
package com.hf.FollowTheInternetFly.utils;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 文件日志：open 以追加方式打开文件，print 写入一行带时间的日志
 */
public class LogWriter {

    private static LogWriter mLogWriter;
    private static String mPath;
    private BufferedWriter mWriter;

    private LogWriter(String path) throws IOException {
        mWriter = new BufferedWriter(new FileWriter(path, true));
    }

    /**
     * 同一路径返回同一个写入器，close 之后重新打开
     */
    public static synchronized LogWriter open(String path) throws IOException {
        if (mLogWriter == null || !path.equals(mPath)) {
            if (mLogWriter != null) {
                mLogWriter.close();
            }
            mLogWriter = new LogWriter(path);
            mPath = path;
        }
        return mLogWriter;
    }

    public synchronized void print(String log) throws IOException {
        mWriter.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()) + " " + log);
        mWriter.newLine();
        // Flushing each line keeps the file complete if the process dies without calling close.
        mWriter.flush();
    }

    public synchronized void close() throws IOException {
        mWriter.close();
        // Clearing the shared reference makes the next open create a fresh writer, even for the
        // same path.
        mLogWriter = null;
    }
}
