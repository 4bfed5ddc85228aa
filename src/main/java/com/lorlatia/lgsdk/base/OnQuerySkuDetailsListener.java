/*
 * Callback that receives the list of SkuDetailsInfo after a SKU query.
 */
package com.lorlatia.lgsdk.base;

import java.util.List;

public interface OnQuerySkuDetailsListener {

	/**
	 * 完成查询SKU详情操作
	 * @param skuDetailsInfo SKU详情
	 */
	public void querySkuDetailsFinished(List<SkuDetailsInfo> skuDetailsInfo);
}
