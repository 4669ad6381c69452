/*
 * Holds only an image prefix constant, in the same shape as BaseConn.IMAGE.
 */
package com.daldato.ciyuanxiu.base;

public interface BaseConnTest {

	String IMAGE = "";

}
