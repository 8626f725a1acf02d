/*
 * Turns a Volley network response holding JSON into an object of the class the caller asks for.
 * The body bytes are decoded with the response charset and parsed by Gson. The result is wrapped
 * with the response's cache headers as a Volley success, and any failure along the way is returned
 * as a Volley error rather than thrown. When the parsed object is an SDK Response, the raw body
 * text is also stored on it.
 */
package com.naver.glink.android.sdk.api;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.navercorp.volleyextensions.volleyer.http.ContentType;
import com.navercorp.volleyextensions.volleyer.http.ContentTypes;
import com.navercorp.volleyextensions.volleyer.response.parser.TypedNetworkResponseParser;
import com.navercorp.volleyextensions.volleyer.util.Assert;

import java.io.UnsupportedEncodingException;

public class GsonNetworkResponseParser implements TypedNetworkResponseParser {

  @Override
  public ContentTypes getContentTypes() {
    return new ContentTypes(ContentType.CONTENT_TYPE_APPLICATION_JSON, ContentType.CONTENT_TYPE_TEXT_JSON);
  }

  @SuppressWarnings("unchecked")
  @Override
  public <T> com.android.volley.Response<T> parseNetworkResponse(NetworkResponse networkResponse,
                                                                 Class<T> targetClass) {

    // Both arguments are checked before any work, so a null fails here at once instead of deep
    // inside Gson.
    Assert.notNull(networkResponse, "Response");
    Assert.notNull(targetClass, "Class token");

    com.android.volley.Response<T> response;

    try {
      response = com.android.volley.Response.success(
        parseBodyString(getBodyString(networkResponse), targetClass),
        HttpHeaderParser.parseCacheHeaders(networkResponse));
    } catch (UnsupportedEncodingException e) {
      // Only a charset name from the Content-Type header that the platform cannot decode ends up
      // here, reported as a ParseError.
      response = (com.android.volley.Response<T>) com.android.volley.Response.error(new ParseError(e));
    } catch (Exception e) {
      // Anything else, such as malformed JSON rejected by Gson, becomes a plain VolleyError, so
      // the request's error listener runs instead of the exception escaping.
      response = (com.android.volley.Response<T>) com.android.volley.Response.error(new VolleyError(e));
    }

    return response;
  }

  @SuppressWarnings("unchecked")
  public static <T> T parseBodyString(String bodyString, Class<T> targetClass) {
    // An empty body makes Gson return null, which Request's response listener treats as a finish
    // with neither response nor error.
    Object result = new Gson().fromJson(bodyString, targetClass);
    // Only SDK Response objects receive the raw JSON text; any other target class comes back
    // exactly as parsed.
    if (result instanceof com.naver.glink.android.sdk.api.Response) {
      ((com.naver.glink.android.sdk.api.Response) result).setBodyString(bodyString);
    }
    return (T) result;
  }

  protected final String getBodyString(NetworkResponse networkResponse) throws UnsupportedEncodingException {
    // Uses the charset from the Content-Type header, or UTF-8, JSON's own encoding, when the header
    // gives none.
    String charsetName = HttpHeaderParser.parseCharset(networkResponse.headers, "UTF-8");
    return new String(networkResponse.data, charsetName);
  }

}
