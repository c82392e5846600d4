// Stand-in for Umeng social's exception, handed to a sign-in listener's onError.
package com.umeng.socialize.exception;

public class SocializeException extends Exception {

    public SocializeException(String message) {
        super(message);
    }
}
