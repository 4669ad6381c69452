/*
 * Holds integer constants named after screens and an image picker. All seventeen values are
 * distinct, so no two can be mistaken for each other when compared.
 */
package com.daldato.ciyuanxiu;

public interface Code {
    int IMAGE_PICKER = 10011;
    int UpImgsActivity = 40017;
    int ShowImgActivity = 40018;
    int AddCardActivity = 40019;
    int CertivficationActivity = 40020;
    int CerSuccess = 40200;
    int TaskActivity = 40201;
    int SignActivity = 40202;
    int MoiveContentActivity = 40203;
    int RechargeActivity = 40204;
    int CreateMyAlbumActivity = 40011;
    int GoddessManagerActivity = 40010;
    int BusinessManagerActivity = 40012;
    int TakeActivity = 40013;
    int DrawalActivity = 40014;
    int DrawalInfoActivity = 40015;
    int ModelHomeActivity = 40016;
}
