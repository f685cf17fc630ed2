/*
 * Holds a process id, -10000 until set, and a native getPss.
 */
package com.ralvovio.battery.lib.rank;

public class ProcessStat {
    public int pid;

    public ProcessStat() {
        this.pid = -10000;
    }

    public static native long getPss(int pid, long[] outValues);
}
