package com.facebook.login

import com.facebook.AccessToken
import com.facebook.AuthenticationToken

data class LoginResult
@JvmOverloads
constructor(
    val accessToken: AccessToken,
    val authenticationToken: AuthenticationToken? = null,
    // The permissions granted as a result of this particular login request only
    val recentlyGrantedPermissions: Set<String>,
    // The permissions declined as a result of this particular login request only
    val recentlyDeniedPermissions: Set<String>,
)
