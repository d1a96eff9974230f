/*
 * Receives lines from a Looper's message logging and brackets each message dispatch with
 * LogMonitor. A line starting ">>>>> Dispatching" starts a check, and one starting "<<<<<
 * Finished" removes it.
 */
package com.hf.FollowTheInternetFly.uiwatch;

import android.util.Printer;

/**
 * Describe: 消息打印类
 */
public class BlockPrinter implements Printer {
    //开始消息
    private static final String START = ">>>>> Dispatching";
    //结束消息
    private static final String END = "<<<<< Finished";

    private static BlockPrinter mInstance = new BlockPrinter();

    private BlockPrinter() {
    }

    public static BlockPrinter getDefault() {
        return mInstance;
    }

    @Override
    public void println(String x) {
        if (x.startsWith(START)) {//开始消息
            //开启检测
            LogMonitor.getInstance().startMonitor();
        }

        if (x.startsWith(END)) {//结束消息
            //移除检测
            LogMonitor.getInstance().removeMonitor();
        }
    }
}
