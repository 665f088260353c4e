package com.google.api.services.youtubeAnalytics;

import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClientRequest;
import com.google.api.client.http.HttpHeaders;
import com.google.api.client.util.Key;

/**
 * Base request for the YouTube Analytics service.
 */
public abstract class YouTubeAnalyticsRequest<T> extends AbstractGoogleJsonClientRequest<T> {

  /**
   * @param client Google client
   * @param method HTTP Method
   * @param uriTemplate URI template for the path relative to the base URL
   * @param content A POJO that can be serialized into JSON or {@code null} for none
   * @param responseClass response class to parse into
   */
  public YouTubeAnalyticsRequest(YouTubeAnalytics client, String method, String uriTemplate,
      Object content, Class<T> responseClass) {
    // The client is typed as YouTubeAnalytics here, which makes the cast in
    // getAbstractGoogleClient hold.
    super(client, method, uriTemplate, content, responseClass);
  }

  /** Data format for the response. */
  @Key
  private String alt;

  public String getAlt() {
    return alt;
  }

  /** Data format for the response. */
  public YouTubeAnalyticsRequest<T> setAlt(String alt) {
    // Each setter returns this, so parameters can be chained on one request.
    this.alt = alt;
    return this;
  }

  /** Selector specifying a subset of fields to include in the response. */
  @Key
  private String fields;

  public String getFields() {
    return fields;
  }

  /** Selector specifying a subset of fields to include in the response. */
  public YouTubeAnalyticsRequest<T> setFields(String fields) {
    this.fields = fields;
    return this;
  }

  /** API key. */
  @Key
  private String key;

  public String getKey() {
    return key;
  }

  /** API key. */
  public YouTubeAnalyticsRequest<T> setKey(String key) {
    this.key = key;
    return this;
  }

  /** OAuth 2.0 token for the current user. */
  @Key("oauth_token")
  private String oauthToken;

  public String getOauthToken() {
    return oauthToken;
  }

  /** OAuth 2.0 token for the current user. */
  public YouTubeAnalyticsRequest<T> setOauthToken(String oauthToken) {
    this.oauthToken = oauthToken;
    return this;
  }

  /** Returns response with indentations and line breaks. */
  @Key
  private Boolean prettyPrint;

  public Boolean getPrettyPrint() {
    return prettyPrint;
  }

  /** Returns response with indentations and line breaks. */
  public YouTubeAnalyticsRequest<T> setPrettyPrint(Boolean prettyPrint) {
    this.prettyPrint = prettyPrint;
    return this;
  }

  /** Available to use for quota purposes. */
  @Key
  private String quotaUser;

  public String getQuotaUser() {
    return quotaUser;
  }

  /** Available to use for quota purposes. */
  public YouTubeAnalyticsRequest<T> setQuotaUser(String quotaUser) {
    this.quotaUser = quotaUser;
    return this;
  }

  /** IP address of the site where the request originates. */
  @Key
  private String userIp;

  public String getUserIp() {
    return userIp;
  }

  /** IP address of the site where the request originates. */
  public YouTubeAnalyticsRequest<T> setUserIp(String userIp) {
    this.userIp = userIp;
    return this;
  }

  @Override
  public final YouTubeAnalytics getAbstractGoogleClient() {
    // This is final so subclasses cannot widen the client type again.
    return (YouTubeAnalytics) super.getAbstractGoogleClient();
  }

  @Override
  public YouTubeAnalyticsRequest<T> setDisableGZipContent(boolean disableGZipContent) {
    // Only the return type is narrowed, so chained calls keep this request type. The work itself
    // is done by the superclass.
    return (YouTubeAnalyticsRequest<T>) super.setDisableGZipContent(disableGZipContent);
  }

  @Override
  public YouTubeAnalyticsRequest<T> setRequestHeaders(HttpHeaders headers) {
    return (YouTubeAnalyticsRequest<T>) super.setRequestHeaders(headers);
  }

  @Override
  public YouTubeAnalyticsRequest<T> set(String parameterName, Object value) {
    // This sets any parameter by name, including ones without a typed setter, and keeps this type
    // for chaining.
    return (YouTubeAnalyticsRequest<T>) super.set(parameterName, value);
  }
}
