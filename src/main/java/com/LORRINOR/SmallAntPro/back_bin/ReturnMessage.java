/*
 * Base of the server replies, holding the status code Gson reads from State.
 */
package com.LORRINOR.SmallAntPro.back_bin;

/**
 * 服务器返回的状态，0为成功
 */
public class ReturnMessage {
    public int State;
}
