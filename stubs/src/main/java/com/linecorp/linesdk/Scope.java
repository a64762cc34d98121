// Stand-in for the LINE SDK (com.linecorp.linesdk, not served): a plain sign-in stand-in that signs
// nobody in.
package com.linecorp.linesdk;

/** A permission asked for at login, by its code. */
public class Scope {
    /** PROFILE */
    public static final Scope c = new Scope("profile");
    /** OPENID_CONNECT */
    public static final Scope h = new Scope("openid");
    /** OC_EMAIL */
    public static final Scope g = new Scope("email");

    private final String code;

    private Scope(String code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return code;
    }
}
