/*
 * Reply whose data holds a TelData contact block and the list of FAQData entries.
 */
package com.daldato.ciyuanxiu.model;

import com.daldato.ciyuanxiu.base.BaseModle;

import java.util.ArrayList;

public class FAQModel extends BaseModle {
    public Data data;

    public static class Data {
        public TelData service;
        public ArrayList<FAQData> help;
    }
}
