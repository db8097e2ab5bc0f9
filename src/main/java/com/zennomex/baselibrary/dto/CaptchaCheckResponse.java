/*
 * Adds no fields to Response, so only its failure flag, code and message exist.
 */
package com.zennomex.baselibrary.dto;

public class CaptchaCheckResponse extends Response {

}
