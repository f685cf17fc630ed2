// Stand-in for the Facebook SDK's AuthenticationToken (OpenID Connect): the stand-in login issues none.
package com.facebook;

public final class AuthenticationToken {
    private AuthenticationToken() {
    }
}
