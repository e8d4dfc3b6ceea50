/*
 * Carries one token string as a result object.
 */
package com.quavovan.app.data.entity;

public class TokenInfoEntity {
    public String token;
}
