/*
 * A checked exception that only passes its message to Exception.
 */
package com.autonavi.tbt;

/**
 * 线程池出错时抛出
 */
public class TaskException extends Exception {

	public TaskException(String message) {
		super(message);
	}
}
