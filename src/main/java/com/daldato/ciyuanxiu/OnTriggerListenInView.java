/*
 * Reports a position with a type string and an object; GuideActivity reads only position.
 */
package com.daldato.ciyuanxiu;

public interface OnTriggerListenInView {

    void getPositon(int position, String type, Object object);
}
