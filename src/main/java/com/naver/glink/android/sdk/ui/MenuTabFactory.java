/*
 * Shows the first page of one board's articles, with a search button and a write button placed
 * above the list. The board id is read from the arguments in onCreate and can be replaced by
 * selectMenu; -1 means no board is chosen, and then load does nothing and the search button is
 * ignored. Every load requests page 1 and replaces the adapter's contents. A load happens on view
 * creation, selectMenu, refresh and retry. A tapped row is opened through ArticleListAdapter.open.
 */
package com.naver.glink.android.sdk.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.naver.glink.android.sdk.api.Requests;
import com.naver.glink.android.sdk.api.Response;
import com.naver.glink.android.sdk.api.Responses;
import com.naver.glink.android.sdk.api.listener.RequestListener;
import com.naver.glink.android.sdk.model.Menu;
import com.naver.glink.android.sdk.ui.parent.BackStackHelper;
import com.naver.glink.android.sdk.ui.parent.BaseListFragment;
import com.naver.glink.android.sdk.ui.write.WriteFragment;

/**
 * The articles of one board (notice, event, or the board chosen in the menu tab), with buttons to
 * search the board and to write in it; a tap opens the article.
 */
public class MenuTabFactory extends BaseListFragment {
	private static final String tabTypeKey = "com.naver.glink.ARG_TAB_TYPE";
	private static final String menuIdKey = "com.naver.glink.ARG_MENU_ID";
	/**
	 * Page size shared with SearchFragment, which asks for the same 20 results per page.
	 */
	static final int PAGE_SIZE = 20;

	private int menuId;
	private ArticleListAdapter adapter;

	public static MenuTabFactory newInstance(MainFragment.Tab.Type tabType, int menuId) {
		MenuTabFactory fragment = new MenuTabFactory();
		Bundle args = new Bundle();
		args.putSerializable(tabTypeKey, tabType);
		args.putInt(menuIdKey, menuId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// -1 is the default when the argument is missing and stands for no board; load and the
		// search button both test for it.
		menuId = getArguments().getInt(menuIdKey, -1);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		LinearLayout buttons = new LinearLayout(getActivity());
		Button search = new Button(getActivity());
		search.setText("검색");
		search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (menuId != -1) {
					BackStackHelper.showSearch(getActivity(), new Menu(menuId, null));
				}
			}
		});
		Button write = new Button(getActivity());
		write.setText("글쓰기");
		write.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BackStackHelper.showWriteFragment(getActivity(), WriteFragment.newInstance(menuId));
			}
		});
		buttons.addView(search);
		buttons.addView(write);
		((ViewGroup) view).addView(buttons, 0);
		adapter = new ArticleListAdapter(getActivity(), ArticleViewHolder.Type.ARTICLES);
		setListAdapter(adapter);
		// With no board, the empty list asks the user to pick one. Otherwise the text stays blank
		// until the first load answers.
		setEmptyText(menuId == -1 ? "게시판을 선택하세요." : "");
		load();
	}

	public int getMenuId() {
		return menuId;
	}

	/**
	 * If this is called after onCreate but before the view exists, load returns early and
	 * onViewCreated loads the new id instead.
	 */
	public void selectMenu(int menuId) {
		this.menuId = menuId;
		load();
	}

	@Override
	public void onRefresh() {
		load();
	}

	@Override
	public void onRetry() {
		load();
	}

	private void load() {
		// adapter is null until onViewCreated, and no request is made without a board.
		if (adapter == null || menuId == -1) {
			return;
		}
		Requests.articlesRequest(menuId, 1, PAGE_SIZE).execute(getActivity(), new RequestListener<Responses.ArticlesResponse>() {
			@Override
			public void onSuccess(Responses.ArticlesResponse response) {
				hideNetworkError();
				adapter.setArticles(response.articles, null);
				// Set only after the articles are in, so the no-articles text shows only when the
				// board really returned none.
				setEmptyText("게시글이 없습니다.");
			}

			@Override
			public void onFailure(Responses.ArticlesResponse response, VolleyError error) {
				showNetworkError();
				// On failure the empty text carries the error message derived from the failed
				// reply instead.
				setEmptyText(Response.errorMessage(response));
			}
		});
	}

	@Override
	public void onListItemClick(ListView list, View view, int position, long id) {
		ArticleListAdapter.open(getActivity(), list.getItemAtPosition(position));
	}
}
