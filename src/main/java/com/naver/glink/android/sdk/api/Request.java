/*
 * Describes one HTTP call to the service and runs it on a shared Volley queue. execute builds the
 * URL and headers, picks a builder by method code, wires a response listener and an error
 * listener, and then sets a timeout policy. A RequestContext in pendingRequest holds the activity
 * weakly, the listener and the remaining retry count between execute and the callbacks, and cancel
 * and the login-retry path read it. When a parsed response carries an authentication error and
 * retries remain, a login flow starts. A successful login re-runs execute with one fewer retry,
 * and a failed login delivers an error to the Volley request.
 */
package com.naver.glink.android.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.naver.glink.android.sdk.Glink;
import com.naver.glink.android.sdk.api.listener.RequestLifecycle;
import com.naver.glink.android.sdk.ui.parent.ProgressDialogHelper;
import com.naver.glink.android.sdk.util.NaverLoginHelper;
import com.navercorp.volleyextensions.volleyer.Volleyer;
import com.navercorp.volleyextensions.volleyer.builder.DeleteBuilder;
import com.navercorp.volleyextensions.volleyer.builder.GetBuilder;
import com.navercorp.volleyextensions.volleyer.builder.PostBuilder;
import com.navercorp.volleyextensions.volleyer.builder.PutBuilder;
import com.navercorp.volleyextensions.volleyer.factory.DefaultRequestQueueFactory;
import com.navercorp.volleyextensions.volleyer.multipart.AbstractPart;
import com.nhn.android.naverlogin.OAuthLogin;
import com.nhn.android.naverlogin.OAuthLoginHandler;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Request<T extends Response> {
  private static final String TAG = "Request";
  private static final String API_VERSION = "v1";
  /**
   * Allows one login-and-retry round: the retried execute gets 0, so a second authentication error
   * reaches the listener as an ordinary response.
   */
  private static final int DEFAULT_MAX_RETRY_COUNT = 1;

  /**
   * Appended to the platform's http.agent property to form the User-Agent header in getHeaders.
   */
  private static final String EXTRA_USER_AGENT = " NAVER(client; glink; 100; 1.0)";
  public static String getExtraUserAgent() {
    return EXTRA_USER_AGENT;
  }

  /**
   * Method code from 0 to 3, matched by the switch in execute and by getUrl(Context, int).
   */
  public final int method;
  public final String host;
  public final String path;
  /**
   * Goes into the URL query for GET and DELETE and into the body for POST and PUT; null sends no
   * parameters.
   */
  private final Map<String, String> parameters;
  /**
   * Multipart parts, added only by the POST branch; null for ordinary API calls.
   */
  private final List<AbstractPart> parts;
  private final Class<T> responseClass;
  /**
   * Initial socket timeout handed to Volley's DefaultRetryPolicy.
   */
  private final int timeoutMs;

  /**
   * Tracks the latest execute until one of its callbacks runs; a second execute before then
   * replaces it, so cancel reaches only the newest call.
   */
  private RequestContext<T> pendingRequest;


  public Request(int method, String host, String path,
                 Map<String, String> parameters, List<AbstractPart> parts,
                 Class<T> responseClass, int timeoutMs) {
    this.method = method;
    this.host = host;
    this.path = path;
    this.parameters = parameters;
    this.parts = parts;
    this.responseClass = responseClass;
    this.timeoutMs = timeoutMs;
  }

  /**
   * The filter accepts every request, so every request on the shared queue is cancelled, not only
   * those of this instance.
   */
  public static void cancelAllRequests(Context context) {
    VolleyQueue.getInstance(context).getRequestQueue().cancelAll(new RequestQueue.RequestFilter() {
      @Override
      public boolean apply(com.android.volley.Request<?> request) {
        return true;
      }
    });
  }

  public void execute(final Activity context, final RequestLifecycle<T> listener) {
    execute(context, DEFAULT_MAX_RETRY_COUNT, listener);
  }

  public void execute(final Activity context, final int retryCount, final RequestLifecycle<T> listener) {

    // Without an activity nothing runs, not even onExecuteBefore.
    if (context == null) {
      return;
    }

    if (listener != null) {
      listener.onExecuteBefore(context);
    }

    // Created before building so the callbacks, cancel and the retry-policy step at the end can
    // all reach it.
    pendingRequest = new RequestContext<T>(this, context, listener, retryCount);

    com.android.volley.Response.Listener<T> responseListener = new com.android.volley.Response.Listener<T>() {
      @Override
      public void onResponse(T response) {
        final GlinkError error;
        // A null parsed object, as Gson gives for an empty body, finishes with neither response
        // nor error.
        if (response == null) {
          if (listener != null) {
            listener.onExecuteFinish(null, null);
          }
          pendingRequest = null;
        } else if (retryCount > 0 && canRetryError(context, error = response.getError())) {
          // Open progress dialogs are closed before the login flow starts.
          ProgressDialogHelper.dismissAllProgress();
          executeRetry(context, error);
          // Cleared only after executeRetry, because handleLoginError reads pendingRequest for
          // logging and hands it to the login handler.
          pendingRequest = null;
        } else {
          if (listener != null) {
            listener.onExecuteFinish(response, null);
          }
          pendingRequest = null;
        }
      }
    };
    com.android.volley.Response.ErrorListener errorListener = new com.android.volley.Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        // Receives Volley failures and also the empty error pushed by RequestContext.cancel when
        // login fails.
        if (listener != null) {
          listener.onExecuteFinish(null, error);
        }
        pendingRequest = null;
      }
    };

    // Parameters are placed in the URL only for GET and DELETE; POST and PUT add them to the body
    // below.
    String url = getUrl(context, method);

    // 0: GET, 1: POST, 2: PUT, 3: DELETE
    switch (method) {
      case 0: {
        GetBuilder builder = Volleyer.volleyer(getRequestQueue(context)).get(url);
        for (Map.Entry<String, String> headerEntry : getHeaders(context).entrySet()) {
          builder.addHeader(headerEntry.getKey(), headerEntry.getValue());
        }
        // execute enqueues the Volley request and returns it; the request is kept for cancel and
        // for the retry-policy step.
        pendingRequest.volleyRequest = builder
          .withTargetClass(responseClass)
          .withResponseParser(new GsonNetworkResponseParser())
          .withListener(responseListener)
          .withErrorListener(errorListener)
          .execute();
        break;
      }
      case 1: {
        PostBuilder builder = Volleyer.volleyer(getRequestQueue(context)).post(url);
        for (Map.Entry<String, String> headerEntry : getHeaders(context).entrySet()) {
          builder.addHeader(headerEntry.getKey(), headerEntry.getValue());
        }
        // The URL-encoded parameter string is pure ASCII, so the default charset used by getBytes
        // leaves it unchanged.
        String queryString = getQueryString();
        if (!TextUtils.isEmpty(queryString)) {
          builder.withBody(queryString.getBytes());
        }
        // Attach requests pass null parameters, so their POST carries only these parts.
        if (parts != null) {
          for (AbstractPart part : parts) {
            builder.addPart(part);
          }
        }
        pendingRequest.volleyRequest = builder
          .withTargetClass(responseClass)
          .withResponseParser(new GsonNetworkResponseParser())
          .withListener(responseListener)
          .withErrorListener(errorListener)
          .execute();
        break;
      }
      case 2: {
        PutBuilder builder = Volleyer.volleyer(getRequestQueue(context)).put(url);
        for (Map.Entry<String, String> headerEntry : getHeaders(context).entrySet()) {
          builder.addHeader(headerEntry.getKey(), headerEntry.getValue());
        }
        String queryString = getQueryString();
        if (!TextUtils.isEmpty(queryString)) {
          builder.withBody(queryString.getBytes());
        }
        pendingRequest.volleyRequest = builder
          .withTargetClass(responseClass)
          .withResponseParser(new GsonNetworkResponseParser())
          .withListener(responseListener)
          .withErrorListener(errorListener)
          .execute();
        break;
      }
      case 3: {
        DeleteBuilder builder = Volleyer.volleyer(getRequestQueue(context)).delete(url);
        for (Map.Entry<String, String> headerEntry : getHeaders(context).entrySet()) {
          builder.addHeader(headerEntry.getKey(), headerEntry.getValue());
        }
        pendingRequest.volleyRequest = builder
          .withTargetClass(responseClass)
          .withResponseParser(new GsonNetworkResponseParser())
          .withListener(responseListener)
          .withErrorListener(errorListener)
          .execute();
        break;
      }
      default:
        break;
    }
    // Volley-level retry, separate from the login retry: one extra attempt after a timeout, and
    // with a multiplier of 1 Volley grows the timeout by its own size, e.g. 2500 ms, then 5000 ms.
    pendingRequest.volleyRequest.setRetryPolicy(new DefaultRetryPolicy(timeoutMs, 1, 1f));
  }

  /**
   * Cancels only the call tracked by pendingRequest; before execute, or after a callback has
   * cleared it, nothing happens.
   */
  public void cancel() {
    if (pendingRequest != null && pendingRequest.volleyRequest != null) {
      pendingRequest.volleyRequest.cancel();
    }
  }

  private RequestQueue getRequestQueue(Context context) {
    return VolleyQueue.getInstance(context).getRequestQueue();
  }

  /**
   * Builds a new map on each call. It holds the User-Agent, a bearer Authorization header only
   * when logged in with a non-empty access token, and the client id and secret from the SDK
   * configuration.
   */
  public Map<String, String> getHeaders(Context context) {
    Map<String, String> headers = new HashMap<String, String>();

    if (!TextUtils.isEmpty(EXTRA_USER_AGENT)) {
      headers.put("User-Agent", System.getProperty("http.agent") + EXTRA_USER_AGENT);
    }

    if (NaverLoginHelper.isLoggedIn(context)) {
      String accessToken = OAuthLogin.getInstance().getAccessToken(context);
      if (!TextUtils.isEmpty(accessToken)) {
        headers.put("Authorization", "bearer " + accessToken);
      }
    }

    headers.put("X-Naver-Client-Id", Glink.getConfigure().clientId);
    headers.put("X-Naver-Client-Secret", Glink.getConfigure().clientSecret);

    return headers;
  }

  public String getUrl(Context context) {
    String url;

    // API host example with path "/cafe": logged in gives host + "/glink/v1/cafe", and logged out
    // gives host + "/glink_open/v1/cafe".
    if (Glink.getConfigure().isApiHost(host)) {
      String pathPrefix;
      boolean isLoggedIn = NaverLoginHelper.isLoggedIn(context);
      pathPrefix = isLoggedIn ? "/glink/" + API_VERSION : "/glink_open/" + API_VERSION;
      url = host + pathPrefix + path;
    } else {
      // The attach host gets "/glink" before the path, e.g. host + "/glink/AttachImage.nhn".
      if (TextUtils.equals(host, Glink.getConfigure().hosts.attachHost)) {
        url = host + "/glink" + path;
      } else {
        // Any other host, such as the article host, gets the path with no prefix.
        url = host + path;
      }
    }

    return url;
  }

  public String getUrl(Context context, int method) {
    String url = getUrl(context);

    // POST and PUT send the parameters in the body
    if (method != 1 && method != 2) {
      String query = getQueryString();
      // An empty parameter map yields an empty string, so no bare '?' is added.
      if (query != null && query.length() != 0) {
        url = url + '?' + query;
      }
    }

    return url;
  }

  public String getQueryString() {
    return getQueryString(parameters);
  }

  /**
   * Joins key=value pairs with '&', each side URL-encoded as UTF-8 so spaces become '+', in the
   * map's iteration order. A null map gives null and an empty map an empty string.
   */
  private String getQueryString(Map<String, String> params) {
    if (params == null) {
      return null;
    }

    StringBuilder builder = new StringBuilder();
    try {
      for (Map.Entry<String, String> entry : params.entrySet()) {
        if (builder.length() > 0) {
          builder.append('&');
        }
        builder.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
        builder.append('=');
        builder.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
      }
    } catch (UnsupportedEncodingException e) {
      // Every Java platform must support UTF-8, so this wrap is not expected to run.
      throw new RuntimeException("Encoding not supported: " + "UTF-8", e);
    }
    return builder.toString();
  }

  /**
   * Only authentication errors qualify for login and retry.
   */
  private boolean canRetryError(Context context, GlinkError error) {
    return context != null && error != null
      && error.isAuthenticationError();
  }

  private void executeRetry(Context context, GlinkError error) {

    if (context == null) {
      return;
    }

    if (error == null) {
      return;
    }

    if (error.isAuthenticationError()) {
      // The cast holds because this context always comes from execute, which takes an Activity.
      handleLoginError((Activity) context);
    }
  }

  private void handleLoginError(Activity context) {
    if (Log.isLoggable(TAG, Log.DEBUG)) {
      // Logging happens only when the tag is loggable at DEBUG.
      Log.d(TAG, "login and retry:" + pendingRequest.request.path);
      Log.d(TAG, "login and retry count:" + pendingRequest.retryCount);
    }
    // The handler captures the current RequestContext, so the retry still works after
    // pendingRequest is cleared right after this call.
    NaverLoginHelper.newLoginRequest(context, new RetryLoginHandler(pendingRequest)).start();
  }

  /**
   * Static, so it holds no implicit reference to an enclosing Request; the request is reached
   * through the context it carries.
   */
  private static class RetryLoginHandler<T extends Response> extends OAuthLoginHandler {

    final RequestContext<T> retryContext;

    RetryLoginHandler(RequestContext<T> retryContext) {
      this.retryContext = retryContext;
    }

    /**
     * A successful login re-runs the call, and a failed one delivers an error, so the listener
     * still finishes.
     */
    @Override
    public void run(boolean success) {
      if (retryContext != null) {
        if (success) {
          retryContext.retry();
        } else {
          retryContext.cancel();
        }
      }
    }
  }

  /**
   * Snapshot of one execute, holding what is needed to re-run it after login or to fail it.
   */
  private static class RequestContext<T extends Response> {
    final Request<T> request;
    /**
     * Held weakly, so retry returns without calling the listener if the activity is gone.
     */
    final WeakReference<Activity> weakActivity;
    final RequestLifecycle<T> listener;
    final int retryCount;
    /**
     * Assigned after the builder runs, and read by both cancel methods.
     */
    com.android.volley.Request<T> volleyRequest;

    RequestContext(Request<T> request, Activity context, RequestLifecycle<T> listener, int retryCount) {
      this.request = request;
      this.weakActivity = new WeakReference<Activity>(context);
      this.listener = listener;
      this.retryCount = retryCount;
    }

    void retry() {
      Activity context = weakActivity.get();

      if (request == null || context == null) {
        return;
      }

      // Re-executes with one fewer retry; onExecuteBefore runs again for the new call.
      request.execute(context, retryCount - 1, listener);
    }

    void cancel() {
      if (volleyRequest != null) {
        // Runs the Volley error listener with an empty VolleyError, which finishes the listener
        // with that error and clears pendingRequest.
        volleyRequest.deliverError(new VolleyError());
      }
    }
  }

  /**
   * Process-wide lazy singleton around one started RequestQueue; the first caller's context
   * supplies the application context.
   */
  private static class VolleyQueue {
    private static VolleyQueue sharedInstance;
    private Context context;
    private RequestQueue requestQueue;

    private VolleyQueue(Context context) {
      // Only the application context is stored, so the shared queue does not keep an activity
      // reachable.
      this.context = context.getApplicationContext();
      this.requestQueue = getRequestQueue();
    }

    public static synchronized VolleyQueue getInstance(Context context) {
      if (sharedInstance == null) {
        sharedInstance = new VolleyQueue(context);
      }
      return sharedInstance;
    }

    /**
     * Creates and starts the queue on first use; the constructor already triggers this, so later
     * calls return the same queue.
     */
    public RequestQueue getRequestQueue() {
      if (requestQueue == null) {
        requestQueue = DefaultRequestQueueFactory.create(context.getApplicationContext());
        requestQueue.start();
      }
      return requestQueue;
    }
  }
}
