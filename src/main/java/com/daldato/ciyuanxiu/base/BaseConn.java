/*
 * Base server address that the request classes use through @HttpServer, plus an image prefix
 * constant.
 */
package com.daldato.ciyuanxiu.base;

public interface BaseConn {

	String SERVICE = "https://api.example";
	String IMAGE = "";

}
