/*
 * Lays out a subject box, a body box and a save button, and holds the draft in a WritingArticle
 * built for the board given at creation. On view creation it sends the write-article request and
 * passes its reply to article.updateFrom. save copies the boxes into the draft, asks the draft for
 * a validation error, and sends the article only when there is none. A successful save calls the
 * game's OnPostedArticleListener when one is set, hides the keyboard and pops the write screen.
 */
package com.naver.glink.android.sdk.ui.write;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.naver.glink.android.sdk.Glink;
import com.naver.glink.android.sdk.api.Requests;
import com.naver.glink.android.sdk.api.Response;
import com.naver.glink.android.sdk.api.Responses;
import com.naver.glink.android.sdk.api.listener.RequestListener;
import com.naver.glink.android.sdk.ui.parent.BackStackHelper;
import com.naver.glink.android.sdk.ui.parent.BaseFragment;

import java.util.List;

/**
 * Writes a new article in a board: subject and text, checked by WritingArticle before it is
 * saved; saving tells the game's OnPostedArticleListener and closes the screen.
 */
public class WriteFragment extends BaseFragment {
	private static final String menuIdKey = "com.naver.glink.ARG_MENU_ID";

	/**
	 * Draft for the board. It is null until onViewCreated, so getContents returns an empty list
	 * before then.
	 */
	private WritingArticle article;
	private EditText subject;
	private EditText body;

	public static WriteFragment newInstance(int menuId) {
		WriteFragment fragment = new WriteFragment();
		Bundle args = new Bundle();
		args.putInt(menuIdKey, menuId);
		fragment.setArguments(args);
		return fragment;
	}

	public List<WritingArticle.Content> getContents() {
		return article == null ? java.util.Collections.<WritingArticle.Content>emptyList() : article.getContents();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout root = new LinearLayout(getActivity());
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		root.setPadding(24, 24, 24, 24);
		subject = new EditText(getActivity());
		subject.setHint("제목");
		body = new EditText(getActivity());
		body.setHint("내용");
		body.setMinLines(5);
		Button save = new Button(getActivity());
		save.setText("등록");
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
		root.addView(subject);
		root.addView(body);
		root.addView(save);
		return root;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Built before the request is sent, so onSuccess always finds a draft to update.
		article = WritingArticle.newBuilder(getArguments().getInt(menuIdKey), -1).build();
		Requests.writeArticleRequest().execute(getActivity(), new RequestListener<Responses.WriteArticleResponse>() {
			@Override
			public void onSuccess(Responses.WriteArticleResponse response) {
				article.updateFrom(response);
			}

			@Override
			public void onFailure(Responses.WriteArticleResponse response, VolleyError error) {
				showNetworkError();
			}
		});
	}

	void save() {
		article.setSubject(subject.getText().toString());
		WritingArticle.Text text = null;
		// The body box maps to the first Text content of the draft; other contents are left as
		// they are.
		for (WritingArticle.Content content : article.getContents()) {
			if (content instanceof WritingArticle.Text) {
				text = (WritingArticle.Text) content;
				break;
			}
		}
		// A draft with no Text gets an empty one appended and then filled from the body box, so a
		// second save finds and reuses that same Text.
		if (text == null) {
			text = new WritingArticle.Text("");
			article.addContent(text);
		}
		text.setText(body.getText().toString());

		// A non-null message means the draft may not be saved; the message is shown and nothing is
		// sent.
		String error = article.getValidationError();
		if (error != null) {
			Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
			return;
		}
		// Copied into a final local so the save callback can pass the board id to the listener.
		final int menuId = article.getMenuId();
		Requests.saveNewArticleRequest(article.getMenu(), article.getSubject(), article.toContentsJson())
				.execute(getActivity(), new RequestListener<Responses.SaveArticleResponse>() {
					@Override
					public void onSuccess(Responses.SaveArticleResponse response) {
						if (Glink.getOnPostedArticleListener() != null) {
							Glink.getOnPostedArticleListener().onPostedArticle(menuId);
						}
						hideKeyboard();
						// The screen is popped only after the save succeeds; on failure it stays
						// open with its text so the user can try again.
						BackStackHelper.popWriteBackStack(getActivity());
					}

					@Override
					public void onFailure(Responses.SaveArticleResponse response, VolleyError error) {
						Toast.makeText(getActivity(), Response.errorMessage(response),
								Toast.LENGTH_SHORT).show();
					}
				});
	}
}
