/*
 * Picture list reply: the inherited State plus the pictures, parsed by Gson.
 */
package com.LORRINOR.SmallAntPro.back_bin;

import java.util.List;

/**
 * Files/GetPicture 的返回
 */
public class GetPictureResult extends ReturnMessage {
    public List<GetPictureItemResult> Items;
}
