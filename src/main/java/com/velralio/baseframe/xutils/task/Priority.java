package com.velralio.baseframe.xutils.task;

/**
 * Declaration order runs from highest to lowest urgency, so any code comparing ordinal values
 * depends on this order staying fixed.
 */
public enum Priority {

	/**
	 * 高优先级
	 * 
	 * 任务将被插入队列头部 高优先级的任务将首先被执行
	 */
	UI_TOP,

	/**
	 * 任务将被插入队列头部 位于高优先级队列中的任务之后
	 */
	UI_NORMAL,

	/**
	 * 任务将被插入队尾
	 */
	UI_LOW,

	/**
	 * RequestCallBack的默认优先级 和<tt>UI_LOW</tt>在同一优先级队列中, FIFO
	 */
	DEFAULT,

	/**
	 * 低优先级
	 * 
	 * 任务将被插入队列头部 高优先级的任务将首先被执行
	 */
	BG_TOP,

	/**
	 * 任务将被插入队列头部 位于高优先级队列中的任务之后
	 */
	BG_NORMAL,

	/**
	 * 任务将被插入队尾
	 */
	BG_LOW,

	;
}
