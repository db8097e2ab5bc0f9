/*
 * A mutable holder for one exchange, filled by setters as the request and its answer become known,
 * and read by the monitor's list and its copy text.
 */
package com.zennomex.baselibrary.request_monitor;

import java.util.Map;

/**
 * One recorded HTTP exchange for the request monitor. A response code of -1 means no answer
 * (yet); cost is in milliseconds.
 */
public class RequestData {
  private String url;
  private String method;
  /**
   * Stays -1 until set. The monitor's summary prints the value as it is, so a request with no
   * answer shows -1.
   */
  private int responseCode = -1;
  /**
   * Stays 0 until set.
   */
  private long cost;
  /**
   * The map object is kept as given, and it is null until set.
   */
  private Map<String, String> requestHeaders;
  private String requestBody;
  /**
   * May be null; the copy text then shows "null".
   */
  private String responseBody;
  private String responseContentType;

  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public String getMethod() {
    return method;
  }

  public void setMethod(String method) {
    this.method = method;
  }

  public int getResponseCode() {
    return responseCode;
  }

  public void setResponseCode(int responseCode) {
    this.responseCode = responseCode;
  }

  public long getCost() {
    return cost;
  }

  public void setCost(long cost) {
    this.cost = cost;
  }

  public Map<String, String> getRequestHeaders() {
    return requestHeaders;
  }

  public void setRequestHeaders(Map<String, String> requestHeaders) {
    this.requestHeaders = requestHeaders;
  }

  public String getRequestBody() {
    return requestBody;
  }

  public void setRequestBody(String requestBody) {
    this.requestBody = requestBody;
  }

  public String getResponseBody() {
    return responseBody;
  }

  public void setResponseBody(String responseBody) {
    this.responseBody = responseBody;
  }

  public String getResponseContentType() {
    return responseContentType;
  }

  public void setResponseContentType(String responseContentType) {
    this.responseContentType = responseContentType;
  }
}
