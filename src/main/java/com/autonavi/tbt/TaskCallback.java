/*
 * Implements the empty Task.Listener interface and only keeps the executor it was constructed
 * with.
 */
package com.autonavi.tbt;

/**
 * 任务监听器，属于创建它的执行器
 */
public class TaskCallback implements Task.Listener {

	private TaskExecutor executor;

	public TaskCallback(TaskExecutor executor) {
		this.executor = executor;
	}
}
