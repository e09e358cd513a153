/*
 * Keeps one process-wide handler that, once init has run, writes each uncaught exception's stack
 * trace through MyFile.writeFile and then passes the exception on to the default handler that was
 * installed before. The trace is headed by the date, device model and OS release. init must come
 * before a crash and before sendPreviousReportsToServer, since both use the context it stores.
 */
package com.lzy.minicallweb.utility;

import android.content.Context;

import com.dalneLix.Utility.MyFile;
import com.dalneLix.http.HttpClient;

import java.io.PrintWriter;
import java.io.StringWriter;

/** 未捕获异常处理: 把报告写入files/log.txt, 下次启动时上传 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    /** 报告文件(files目录下), HttpClient.submitFile从此上传 */
    private static final String LOG_FILE = "log.txt";

    private static final CrashHandler sInstance = new CrashHandler();

    private Context mContext;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return sInstance;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
        // The check stops a second init from recording this object as its own previous handler,
        // which would make uncaughtException call itself without end.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        StringWriter sw = new StringWriter();
        ex.printStackTrace(new PrintWriter(sw));
        MyFile.writeFile(mContext, com.dalneLix.Const.getDate() + " "
                + com.dalneLix.Const.iModel + " " + com.dalneLix.Const.iOSVersionRelease
                + "\r\n" + sw.toString());
        // This is null when no default handler existed before init, and then the report is only
        // written.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    /** 上传以前未发送的报告(files/log.txt), 上传成功后HttpClient删除该文件 */
    public void sendPreviousReportsToServer() {
        HttpClient.submitFile(mContext, LOG_FILE);
    }
}
