/*
 * Static factories that build a Request for each SDK endpoint without running it; callers then
 * call execute. All but the two upload factories start from defaultParameters, which holds the
 * cafeId, and add the fields of their endpoint. Most then go through get, post, put or delete,
 * which fix the method code, the API host and the 2500 ms timeout. Uploads go through
 * attachRequest with multipart parts on the attach host and a 60 s timeout, and articleRequest
 * builds its Request directly on the article host.
 */
package com.naver.glink.android.sdk.api;

import android.text.TextUtils;

import com.naver.glink.android.sdk.Glink;
import com.naver.glink.android.sdk.model.Comment;
import com.naver.glink.android.sdk.model.Menu;
import com.naver.glink.android.sdk.util.FileUtils;
import com.naver.glink.android.sdk.util.JsonUtils;
import com.navercorp.volleyextensions.volleyer.http.ContentType;
import com.navercorp.volleyextensions.volleyer.multipart.AbstractPart;
import com.navercorp.volleyextensions.volleyer.multipart.FilePart;
import com.navercorp.volleyextensions.volleyer.multipart.StringPart;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Requests {

  /**
   * Initial timeout for ordinary API calls, passed through Request to Volley's retry policy.
   */
  public static final int DEFAULT_TIMEOUT_MS = 2500;
  /**
   * 60 seconds, used for file uploads through attachRequest.
   */
  public static final int DEFAULT_ATTACHMENT_TIMEOUT_MS = 60000;

  /* Cafe and member APIs */
  public static Request<Responses.CafeResponse> cafeRequest() {
    // GET factories like this one send every parameter in the URL query, here only the cafeId.
    return get("/cafe", defaultParameters(), Responses.CafeResponse.class);
  }

  public static Request<Responses.MenusResponse> menusRequest() {
    return get("/menus", defaultParameters(), Responses.MenusResponse.class);
  }

  /**
   * The nickname goes in raw; Request URL-encodes it into the query.
   */
  public static Request<Responses.AvailableResponse> nicknameAvailableRequest(String nickname) {
    Map<String, String> parameters = defaultParameters();
    parameters.put("nickname", nickname);
    return get("/members/nicknameAvailable", parameters, Responses.AvailableResponse.class);
  }

  public static Request<Responses.JoinResponse> joinRequest(String nickname, String gameUserId, boolean aggrementYn) {
    Map<String, String> parameters = defaultParameters();
    // Unlike the nickname check, join values pass through JsonUtils.escape before Request
    // URL-encodes them.
    parameters.put("nickname", JsonUtils.escape(nickname));
    parameters.put("gameUserId", JsonUtils.escape(gameUserId));
    // Sent as the text "true" or "false".
    parameters.put("agreeyn", String.valueOf(aggrementYn));
    return post("/members", parameters, Responses.JoinResponse.class);
  }

  public static Request<Responses.MemberResponse> memberRequest() {
    return get("/member", defaultParameters(), Responses.MemberResponse.class);
  }

  public static Request<Response> membersRequest(String memberId, String nickname) {
    Map<String, String> parameters = defaultParameters();
    parameters.put("nickname", JsonUtils.escape(nickname));
    // memberId becomes a path segment as given; the PUT body holds the nickname and cafeId, and
    // the reply is parsed into the base Response class.
    return put("/members/" + memberId, parameters, Response.class);
  }

  public static Request<Responses.SuccessResponse> glinkUsersRequest(String gameUserId) {
    Map<String, String> parameters = defaultParameters();
    parameters.put("gameUserId", JsonUtils.escape(gameUserId));
    return post("/glinkUsers", parameters, Responses.SuccessResponse.class);
  }

  /* Article APIs */
  public static Request<Response> articleRequest(int articleId) {
    // Built directly because it targets the article host, where getUrl adds no prefix unless that
    // host is also the API host.
    String path = "/articles/" + articleId;
    Map<String, String> parameters = defaultParameters();
    return new Request<Response>(0,
      Glink.getConfigure().hosts.articleHost, path, parameters, null, Response.class, DEFAULT_TIMEOUT_MS);
  }

  public static Request<Responses.ArticlesResponse> articlesRequest(int menuId, int page, int count) {
    Map<String, String> parameters = defaultParameters();
    parameters.put("menuId", String.valueOf(menuId));
    parameters.put("page", String.valueOf(page));
    parameters.put("count", String.valueOf(count));
    return get("/articles", parameters, Responses.ArticlesResponse.class);
  }

  public static Request<Responses.ArticlesResponse> searchRequest(int menuId, String query, int page, int count) {
    Map<String, String> parameters = defaultParameters();
    parameters.put("menuId", String.valueOf(menuId));
    // query is added raw and URL-encoded once by Request.
    parameters.put("query", query);
    parameters.put("page", String.valueOf(page));
    parameters.put("count", String.valueOf(count));
    return get("/search", parameters, Responses.ArticlesResponse.class);
  }

  public static Request<Responses.WriteArticleResponse> writeArticleRequest() {
    return get("/write/article", defaultParameters(), Responses.WriteArticleResponse.class);
  }

  public static Request<Responses.SaveArticleResponse> saveNewArticleRequest(
    Menu menu, String subject, String jSonResolvedArticle) {
    Map<String, String> parameters = defaultParameters();
    // menu must be non-null; all fields travel in the POST body as form text.
    parameters.put("menuId", String.valueOf(menu.getMenuId()));
    parameters.put("subject", subject);
    parameters.put("jSonResolvedArticle", jSonResolvedArticle);
    return post("/articles", parameters, Responses.SaveArticleResponse.class);
  }

  public static Request<Responses.SaveArticleResponse> saveArticleRequest(
    int articleId, Menu menu, String subject, String jSonResolvedArticle) {
    Map<String, String> parameters = defaultParameters();
    parameters.put("menuId", String.valueOf(menu.getMenuId()));
    parameters.put("subject", subject);
    parameters.put("jSonResolvedArticle", jSonResolvedArticle);
    // Same fields as a new article, sent by PUT to the article's own path.
    return put("/articles/" + articleId, parameters, Responses.SaveArticleResponse.class);
  }

  public static Request<Responses.SuccessResponse> deleteArticleRequest(int articleId) {
    // DELETE keeps parameters in the URL, so the cafeId goes out as a query parameter.
    return delete("/articles/" + articleId, defaultParameters(), Responses.SuccessResponse.class);
  }

  public static Request<Responses.WriteArticleResponse> modifyArticleRequest(int articleId) {
    Map<String, String> parameters = defaultParameters();
    parameters.put("articleId", String.valueOf(articleId));
    return get("/modify/article", parameters, Responses.WriteArticleResponse.class);
  }

  public static Request<Responses.ArticleMetaDataResponse> articleMetaDataRequest(int articleId) {
    Map<String, String> parameters = defaultParameters();
    parameters.put("articleId", String.valueOf(articleId));
    // articleId is sent both in the path and as a query parameter.
    return get("/articles/" + articleId + "/metadata", parameters, Responses.ArticleMetaDataResponse.class);
  }

  /* Attach APIs */
  public static Request<Responses.AttachAuthResponse> attachAuthRequest() {
    return get("/attach/auth", defaultParameters(), Responses.AttachAuthResponse.class);
  }

  /**
   * Needs the key from an attachAuthRequest response. The upload is a multipart POST to the attach
   * host, so the URL gets the "/glink" prefix and the 60 s timeout.
   */
  public static Request<Responses.AttachImageResponse> attachImageRequest(Responses.AttachAuthResponse response, File imageFile) {
    List<AbstractPart> parts = new ArrayList<AbstractPart>();
    parts.add(new StringPart("cafeId", String.valueOf(Glink.getConfigure().cafeId)));
    parts.add(new StringPart("key", response.key));
    // The file part's content type comes from FileUtils.getMimeType for the file.
    parts.add(new FilePart("file", imageFile,
      ContentType.createContentType(FileUtils.getMimeType(imageFile))));
    return attachRequest("/AttachImage.nhn", null, parts, Responses.AttachImageResponse.class);
  }

  /**
   * Same multipart layout as attachImageRequest, sent to the movie endpoint.
   */
  public static Request<Responses.AttachMovieResponse> attachMovieRequest(Responses.AttachAuthResponse response, File movieFile) {
    List<AbstractPart> parts = new ArrayList<AbstractPart>();
    parts.add(new StringPart("cafeId", String.valueOf(Glink.getConfigure().cafeId)));
    parts.add(new StringPart("key", response.key));
    parts.add(new FilePart("file", movieFile,
      ContentType.createContentType(FileUtils.getMimeType(movieFile))));
    return attachRequest("/AttachMovie.nhn", null, parts, Responses.AttachMovieResponse.class);
  }

  /* Like APIs */
  public static Request<Responses.ArticleLikesResponse> articleLikesRequest(int articleId) {
    // POST whose body holds only the cafeId.
    return post("/articles/" + articleId + "/likes", defaultParameters(), Responses.ArticleLikesResponse.class);
  }

  /* Comment APIs */
  public static Request<Responses.CommentSaveResponse> saveCommentRequest(Comment comment) {

    Map<String, String> parameters = defaultParameters();
    parameters.put("articleId", String.valueOf(comment.getArticleId()));
    parameters.put("content", JsonUtils.escape(comment.getContent()));

    // When refCommentId is -1, the field is left out of the request.
    if (comment.getRefCommentId() != -1) {
      parameters.put("refCommentId", String.valueOf(comment.getRefCommentId()));
    }

    // Sticker and target member are sent only when non-empty.
    if (!TextUtils.isEmpty(comment.getStickerId())) {
      parameters.put("stickerId", comment.getStickerId());
    }

    if (!TextUtils.isEmpty(comment.getTargetMemberId())) {
      parameters.put("targetMemberId", comment.getTargetMemberId());
    }

    Request<Responses.CommentSaveResponse> request;
    // a comment id of -1 means a new comment
    if (comment.getCommentId() == -1) {
      request = post("/articles/" + comment.getArticleId() + "/comments", parameters,
        Responses.CommentSaveResponse.class);
    } else {
      // Edits also carry commentId in the body. Example: article 10, comment 5 is sent by PUT to
      // "/articles/10/comments/5".
      parameters.put("commentId", String.valueOf(comment.getCommentId()));
      request = put("/articles/" + comment.getArticleId() + "/comments/" + comment.getCommentId(), parameters,
        Responses.CommentSaveResponse.class);
    }
    return request;
  }

  public static Request<Responses.CommentDeleteResponse> deleteCommentRequest(Comment comment) {

    Map<String, String> parameters = defaultParameters();
    parameters.put("articleId", String.valueOf(comment.getArticleId()));
    parameters.put("commentId", String.valueOf(comment.getCommentId()));

    // Both ids appear in the path and, because DELETE puts parameters in the URL, again in the
    // query.
    return delete("/articles/" + comment.getArticleId() + "/comments/" + comment.getCommentId(),
      parameters, Responses.CommentDeleteResponse.class);
  }

  public static Request<Responses.CommentsResponse> commentsRequest(int articleId, int page) {
    Map<String, String> parameters = defaultParameters();
    parameters.put("page", String.valueOf(page));
    // articleId appears only in the path; page and cafeId go in the query.
    return get("/articles/" + articleId + "/comments", parameters, Responses.CommentsResponse.class);
  }

  /* Etc. APIs */
  public static Request<Responses.HomeResponse> homeRequest() {
    return get("/home", defaultParameters(), Responses.HomeResponse.class);
  }

  public static Request<Responses.PlayUrlResponse> playUrlRequest(String videoId) {
    Map<String, String> parameters = defaultParameters();
    // videoId is added raw and URL-encoded by Request.
    parameters.put("videoId", videoId);
    return get("/playurl/video", parameters, Responses.PlayUrlResponse.class);
  }

  /* Factory methods */
  private static <T extends Response> Request<T> get(
    String path, Map<String, String> parameters, Class<T> responseClass) {
    // get, post, put and delete use the API host and the default timeout, so getUrl adds the
    // versioned "/glink" or "/glink_open" prefix.
    return new Request<T>(0,
      Glink.getConfigure().hosts.apiHost, path, parameters, null, responseClass, DEFAULT_TIMEOUT_MS);
  }

  private static <T extends Response> Request<T> post(
    String path, Map<String, String> parameters, Class<T> responseClass) {
    return new Request<T>(1,
      Glink.getConfigure().hosts.apiHost, path, parameters, null, responseClass, DEFAULT_TIMEOUT_MS);
  }

  private static <T extends Response> Request<T> delete(
    String path, Map<String, String> parameters, Class<T> responseClass) {
    return new Request<T>(3,
      Glink.getConfigure().hosts.apiHost, path, parameters, null, responseClass, DEFAULT_TIMEOUT_MS);
  }

  private static <T extends Response> Request<T> put(
    String path, Map<String, String> parameters, Class<T> responseClass) {
    return new Request<T>(2,
      Glink.getConfigure().hosts.apiHost, path, parameters, null, responseClass, DEFAULT_TIMEOUT_MS);
  }

  private static <T extends Response> Request<T> attachRequest(
    String path, Map<String, String> parameters, List<AbstractPart> parts, Class<T> responseClass) {
    // Uploads use method 1 (POST) on the attach host with multipart parts and the longer timeout.
    return new Request<T>(1,
      Glink.getConfigure().hosts.attachHost, path, parameters, parts, responseClass, DEFAULT_ATTACHMENT_TIMEOUT_MS);
  }

  /**
   * Returns a new mutable map on each call, so a factory's additions never reach other requests;
   * the cafeId comes from the SDK configuration as a decimal string.
   */
  static Map<String, String> defaultParameters() {
    Map<String, String> parameters = new HashMap<String, String>();
    parameters.put("cafeId", String.valueOf(Glink.getConfigure().cafeId));
    return parameters;
  }
}
