/*
 * Plain data holder for a picture-deletion request, with the device IMEIs and an access token.
 */
package com.LORRINOR.SmallAntPro.send_bin;

/**
 * Files/DeletepictureByIds 的请求，FileIds 以逗号分隔
 */
public class DeletepictureByIdsModel {
    public String FileIds;
    public String IMEIs;
    public String Token;
}
