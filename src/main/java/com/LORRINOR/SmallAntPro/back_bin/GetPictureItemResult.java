/*
 * One picture from the server list; Gson fills these fields by matching JSON names.
 */
package com.LORRINOR.SmallAntPro.back_bin;

/**
 * 一张图片
 */
public class GetPictureItemResult {
    public int FileId;
    public String Url;
    public String Time;
}
