/*
 * A description, an integer isCharge and a collection of UpPicData pictures.
 */
package com.daldato.ciyuanxiu.model;

import java.util.Collection;

public class ResetImgsData {
    public String descript;
    public int isCharge;
    public Collection<UpPicData> datas;
}
