// Stand-in for the LINE SDK (com.linecorp.linesdk, not served): a plain sign-in stand-in that signs
// nobody in.
package com.linecorp.linesdk.auth;

import com.linecorp.linesdk.Scope;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LineAuthenticationParams {
    private final List<Scope> scopes;

    private LineAuthenticationParams(List<Scope> scopes) {
        this.scopes = scopes;
    }

    public static class Builder {
        private List<Scope> scopes = Collections.emptyList();

        public Builder scopes(List<Scope> scopes) {
            this.scopes = new ArrayList<>(scopes);
            return this;
        }

        /** build */
        public LineAuthenticationParams e() {
            return new LineAuthenticationParams(scopes);
        }
    }
}
