/*
 * Exit-flow callbacks for a failed exit view or the final app exit.
 */
package com.lorlatia.lgsdk.base;

public interface OnExitListener {

	/**
	 * 当退出结束图接口不可用时，一般再次显示游戏自带退出面板
	 */
	public void onOpenExitViewFailed();

	/**
	 * 完成退出操作
	 */
	public void exitApp();
}
