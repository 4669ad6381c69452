/*
 * Wrapper that gives an ArrayList of UpPicData a data field, so Gson can turn the list into a JSON
 * object and back; toString shows the list's own text.
 */
package com.daldato.ciyuanxiu.upimg;

import com.daldato.ciyuanxiu.model.UpPicData;

import java.util.ArrayList;

public class UpImgListData {
    private ArrayList<UpPicData> data = new ArrayList<UpPicData>();

    public void setData(ArrayList<UpPicData> data) {
        this.data = data;
    }

    public ArrayList<UpPicData> getData() {
        return data;
    }

    @Override
    public String toString() {
        return data.toString();
    }

}
