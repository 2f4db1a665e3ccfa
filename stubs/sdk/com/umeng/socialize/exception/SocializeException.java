// Stand-in for the Umeng Social SDK 4.x exception (com.umeng.socialize.exception.SocializeException),
// handed to UMAuthListener.onError.
package com.umeng.socialize.exception;

public class SocializeException extends Exception {

    public SocializeException(String message) {
        super(message);
    }
}
