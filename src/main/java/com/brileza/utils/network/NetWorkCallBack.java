package com.brileza.utils.network;

/**
 * 函数名：NetWorkCallBack.java 功能：网络回调函数
 */
interface NetWorkCallBack {

	/**
	 *功能：在这个方法中做相关的请求数据处理
	 * @param isTrue  为true表示网络请求成功，否则表示请求失败
	 */
	public void accepMsg(boolean isTrue);
}
