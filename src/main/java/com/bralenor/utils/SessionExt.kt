/*
 * Reads the session customer's OAuth credentials through CustomerAgent, either to build a "type
 * token" string or to decide whether the user counts as signed in.
 */
package com.bralenor.utils

import com.bralenor.MobileAppSession
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer
import com.bralenor.ecommerce.order.models.customer.Customer

/**
 * Joins the credential type and the access token with one space. A customer who is not authorized,
 * or missing credentials or token, gives an empty string.
 */
fun MobileAppSession.getUserAuthToken(): String {
    // The token's expiration timestamp is not checked.
    val customer: Customer? = CustomerAgent.getCustomer(this)
    if(customer is AuthorizedCustomer) {
        val credentials = customer.oauthToken
        val token = credentials?.accessToken
        return if (credentials != null && token != null) {
            "${credentials.type} $token"
        } else {
            ""
        }
    }
    return ""
}

fun MobileAppSession.isUserAuthorized(): Boolean {
    val customer = CustomerAgent.getCustomer(this)
    if(customer is AuthorizedCustomer) {
        val credentials = customer.oauthToken
        val token = credentials?.accessToken
        // Unlike getUserAuthToken, this also treats an empty access token as not authorized.
        return credentials != null && token != null && token.isNotEmpty()
    } else {
        return false
    }
}

/**
 * The same "type token" text as getUserAuthToken, read as a property.
 */
@get:JvmName("userAuthToken")
val MobileAppSession.userAuthToken: String
    get() = getUserAuthToken()
