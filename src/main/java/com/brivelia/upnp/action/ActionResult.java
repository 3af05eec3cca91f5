package com.brivelia.upnp.action;

/**
 * 动作结果接口.
 */
public interface ActionResult {

	/**
	 * 动作执行结果函数.
	 * @param deviceId 设备ID
	 * @param actionId 动作ID
	 * @param success 动作返回true，表示执行成功
	 * @param result 返回的结果
	 * @return true, if successful
	 */
	public boolean onActionResult(int deviceId, int actionId, boolean success, Object result);
}
