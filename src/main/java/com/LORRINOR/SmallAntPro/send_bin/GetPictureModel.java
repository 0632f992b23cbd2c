/*
 * Plain data holder for a picture-list request, with one device IMEI, an access token and a date
 * bound.
 */
package com.LORRINOR.SmallAntPro.send_bin;

/**
 * Files/GetPicture 的请求
 */
public class GetPictureModel {
    public String Imei;
    public String Token;
    public String MinDate;
}
