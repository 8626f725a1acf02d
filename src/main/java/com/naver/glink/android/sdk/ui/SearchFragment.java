/*
 * Adds a query bar above a list of one board's articles and runs a search when the bar's button is
 * pressed. The board id is fixed in the arguments when the fragment is made. search records the
 * word in the query history, asks for the first page of matches and hands the word to
 * ArticleListAdapter along with the results. Tapped rows open the article the same way as in the
 * board list.
 */
package com.naver.glink.android.sdk.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.naver.glink.android.sdk.api.Requests;
import com.naver.glink.android.sdk.api.Responses;
import com.naver.glink.android.sdk.api.listener.RequestListener;
import com.naver.glink.android.sdk.model.Menu;
import com.naver.glink.android.sdk.ui.parent.BaseListFragment;
import com.naver.glink.android.sdk.util.SearchPrefs;

/**
 * Searches one board; the searched word is coloured in the results, and kept in the history.
 */
public class SearchFragment extends BaseListFragment {
	private static final String menuIdKey = "com.naver.glink.ARG_MENU_ID";

	private EditText query;
	private ArticleListAdapter adapter;

	public static SearchFragment newInstance(Menu menu) {
		SearchFragment fragment = new SearchFragment();
		Bundle args = new Bundle();
		args.putInt(menuIdKey, menu.getMenuId());
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// An opaque white background keeps views drawn beneath this fragment from showing through.
		view.setBackgroundColor(android.graphics.Color.WHITE);
		LinearLayout bar = new LinearLayout(getActivity());
		query = new EditText(getActivity());
		query.setHint("검색어");
		Button go = new Button(getActivity());
		go.setText("검색");
		go.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				search(query.getText().toString().trim());
			}
		});
		// Width 0 with weight 1 lets the query box take all the width the button leaves.
		bar.addView(query, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		bar.addView(go);
		((ViewGroup) view).addView(bar, 0);
		adapter = new ArticleListAdapter(getActivity(), ArticleViewHolder.Type.ARTICLES);
		setListAdapter(adapter);
	}

	void search(final String word) {
		// The caller trims the text, so a blank or spaces-only query does nothing and is not
		// stored in the history.
		if (word.length() == 0) {
			return;
		}
		// History is written before the request, so a word is kept even when the search fails.
		SearchPrefs.addQueryHistory(getActivity(), word);
		// Always page 1 with MenuTabFactory.PAGE_SIZE results; nothing here asks for later pages.
		Requests.searchRequest(getArguments().getInt(menuIdKey), word, 1, MenuTabFactory.PAGE_SIZE)
				.execute(getActivity(), new RequestListener<Responses.ArticlesResponse>() {
					@Override
					public void onSuccess(Responses.ArticlesResponse response) {
						hideNetworkError();
						adapter.setArticles(response.articles, word);
						setEmptyText("검색 결과가 없습니다.");
					}

					@Override
					public void onFailure(Responses.ArticlesResponse response, VolleyError error) {
						// The adapter is not touched on failure, so earlier results stay listed
						// under the error.
						showNetworkError();
					}
				});
	}

	@Override
	public void onListItemClick(ListView list, View view, int position, long id) {
		ArticleListAdapter.open(getActivity(), list.getItemAtPosition(position));
	}
}
