package com.d.a.a.a.task;

/**
 * Type 1 delivers the VAST ad list; type 2 an AdCommon; type 3 a non-empty ArrayList or null.
 */
public interface AdLoadListener {
	
	/**
	 * 结果事件通知，根据请求参数处理结果
	 * @Title: onResult
	 * @param @param type
	 * @param @param result
	 * @return void
	 */
	public void onResult(int type, Object result) ;

}
