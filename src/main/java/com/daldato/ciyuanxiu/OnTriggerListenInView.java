package com.daldato.ciyuanxiu;

public interface OnTriggerListenInView {

    /**
     * Called with the selected index. GuideActivity uses only the position.
     */
    void getPositon(int Positon, String type, Object object);
}
