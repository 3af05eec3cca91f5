package com.brararen.ui.auth;

/**
 * Unset filters arrive as "all", and the sort order as "top".
 */
public interface FilterChangeListener {
	/**
	 * 分类筛选菜单项变更监听逻辑
	 * @param orderType 排序方式
	 * @param cat 类型
	 * @param area 地区
	 * @param year 年份
	 */
	public void onFiltersChanged(String orderType, String cat, String area,
			String year);
}
