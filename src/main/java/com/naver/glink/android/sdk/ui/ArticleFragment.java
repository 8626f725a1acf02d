/*
 * Shows one article by id. On view creation it fetches the article and its comments in two
 * independent requests and fills the WebView and the comment list. The player can also post a
 * comment. The id lives in the arguments and is read again on each use, so it survives the
 * fragment being recreated. A saved comment clears the box, tells the game's listener and reloads
 * the list, so the new comment appears as the cafe returns it.
 */
package com.naver.glink.android.sdk.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.naver.glink.android.sdk.Glink;
import com.naver.glink.android.sdk.api.Requests;
import com.naver.glink.android.sdk.api.Response;
import com.naver.glink.android.sdk.api.Responses;
import com.naver.glink.android.sdk.api.listener.RequestListener;
import com.naver.glink.android.sdk.model.Comment;
import com.naver.glink.android.sdk.ui.parent.BaseFragment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One article: its page from the article host (the reply's contentHtml), its comments, and a box to add a comment, which
 * tells the game's OnPostedCommentListener.
 */
public class ArticleFragment extends BaseFragment {
	private static final String articleIdKey = "com.naver.glink.ARG_ARTICLE_ID";

	private WebView page;
	private LinearLayout comments;
	private EditText commentInput;

	public static ArticleFragment newInstance(int articleId) {
		ArticleFragment fragment = new ArticleFragment();
		Bundle args = new Bundle();
		args.putInt(articleIdKey, articleId);
		fragment.setArguments(args);
		return fragment;
	}

	private int articleId() {
		return getArguments().getInt(articleIdKey);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ScrollView scroll = new ScrollView(getActivity());
		scroll.setBackgroundColor(Color.WHITE);
		LinearLayout root = new LinearLayout(getActivity());
		root.setOrientation(LinearLayout.VERTICAL);
		page = new WebView(getActivity());
		comments = new LinearLayout(getActivity());
		comments.setOrientation(LinearLayout.VERTICAL);
		commentInput = new EditText(getActivity());
		commentInput.setHint("댓글");
		Button send = new Button(getActivity());
		send.setText("등록");
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendComment();
			}
		});
		root.addView(page);
		root.addView(comments);
		root.addView(commentInput);
		root.addView(send);
		scroll.addView(root);
		return scroll;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Asks for the plain Response type, and the body is parsed by hand below rather than
		// mapped onto fields.
		Requests.articleRequest(articleId()).execute(getActivity(), new RequestListener<Response>() {
			@Override
			public void onSuccess(Response response) {
				String html;
				try {
					// A JSON body yields its contentHtml, or an empty string when that key is
					// absent.
					html = new JSONObject(response.getBodyString()).optString("contentHtml");
				} catch (JSONException e) {
					// A body that is not JSON is taken as the HTML itself.
					html = response.getBodyString();
				}
				// With the article host as base URL, relative links and images in the HTML resolve
				// against it.
				page.loadDataWithBaseURL(Glink.getConfigure().hosts.articleHost, html, "text/html", "UTF-8", null);
			}

			@Override
			public void onFailure(Response response, VolleyError error) {
				showNetworkError();
			}
		});
		// Sent without waiting for the article request, so the two replies can arrive in either
		// order.
		loadComments();
	}

	private void loadComments() {
		Requests.commentsRequest(articleId(), 1).execute(getActivity(), new RequestListener<Responses.CommentsResponse>() {
			@Override
			public void onSuccess(Responses.CommentsResponse response) {
				// Cleared first, so a reload after posting replaces the list rather than adding to
				// it.
				comments.removeAllViews();
				for (Comment comment : response.comments) {
					TextView line = new TextView(getActivity());
					line.setTextColor(Color.BLACK);
					line.setText(comment.getWriterNickname() + ": " + comment.getContent());
					comments.addView(line);
				}
			}

			@Override
			public void onFailure(Responses.CommentsResponse response, VolleyError error) {
				showNetworkError();
			}
		});
	}

	private void sendComment() {
		// Trimmed, so a box holding only spaces sends nothing.
		String content = commentInput.getText().toString().trim();
		if (content.length() == 0) {
			return;
		}
		// A new Comment keeps comment id and ref comment id at -1, so it is saved as a new comment
		// replying to nothing.
		Requests.saveCommentRequest(new Comment(articleId(), content)).execute(getActivity(), new RequestListener<Responses.CommentSaveResponse>() {
			@Override
			public void onSuccess(Responses.CommentSaveResponse response) {
				// Cleared only on success, so a failed post keeps the text for another try.
				commentInput.setText("");
				if (Glink.getOnPostedCommentListener() != null) {
					Glink.getOnPostedCommentListener().onPostedComment(articleId());
				}
				loadComments();
			}

			@Override
			public void onFailure(Responses.CommentSaveResponse response, VolleyError error) {
				// Shows the cafe's own message for a refused post, or the network error text when
				// there is no reply or no error part.
				Toast.makeText(getActivity(), Response.errorMessage(response),
						Toast.LENGTH_SHORT).show();
			}
		});
	}
}
