/*
 * Holds a baseline field and a native getPss that takes a pid and a long array.
 */
package com.selvatia.taskmanager.processclear;

public class ProcessStat
{
	public int baseline = -10000;
	public static native long getPss(int pid, long[] area);
}
