/*
 * Shared integer settings: column count, pictures per load and in total, a handler message code
 * and a delay.
 */
package com.quadeto.flowviewimage;

public class Constants {
	public static final int COLUMN_COUNT = 2;
	public static final int PICTURE_COUNT_PER_LOAD = 30;
	public static final int PICTURE_TOTAL_COUNT = 10000000;
	public static final int HANDLER_WHAT = 1;
	public static final int MESSAGE_DELAY = 200;
}
