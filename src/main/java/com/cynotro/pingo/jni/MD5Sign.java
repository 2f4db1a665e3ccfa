/*
 * Exposes native MD5 hashing and keyed signing of a string or byte array, loading the native
 * library once when the class is first initialized.
 */
package com.cynotro.pingo.jni;

/**
 * 计算md5，签名
 */
public class MD5Sign {
    static {
        System.loadLibrary("MD5Sign");
    }

    /**
     * 对传入的字符串计算md5值
     */
    public static native String md5(String data);

    /**
     * 计算签名值
     */
    public static native String sign(String data, String secretKey);

    /**
     * 计算签名值，传入字节数据
     */
    public static native String signByte(byte[] data, int length, String secretKey);
    
}
