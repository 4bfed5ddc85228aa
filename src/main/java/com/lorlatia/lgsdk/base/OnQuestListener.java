/*
 * Callback that receives the id of a completed task.
 */
package com.lorlatia.lgsdk.base;

public interface OnQuestListener {

	/**
	 * 完成任务
	 * @param taskId 任务ID
	 */
	public void onQuestCompleted(String taskId);
}
