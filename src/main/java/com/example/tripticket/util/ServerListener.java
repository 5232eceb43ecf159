/*
 * Callback for one loaded page; isLast marks the final page.
 */
package com.example.tripticket.util;

import java.util.List;

/*这是一个加载更多的辅助类
 * 接口*/
public interface ServerListener {
	
	public void  serverDataArrived (List data , boolean isLast);

}
