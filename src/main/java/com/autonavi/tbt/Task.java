/*
 * Declares an abstract Runnable with a package-visible listener of an empty interface.
 */
package com.autonavi.tbt;

/**
 * 线程池任务，TaskExecutor 提交前设置其监听器
 */
public abstract class Task implements Runnable {

	Listener listener;

	public interface Listener {
	}
}
