/*
 * Adds no fields to Response, leaving only its failure flag, code and message.
 */
package com.zennomex.baselibrary.dto;

public class RegisterResponse extends Response {

}
