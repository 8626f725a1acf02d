/*
 * Lists the cafe's boards by name and turns a tap on one into a MenuSelectedEvent handed to
 * postEvent. onViewCreated builds the adapter and calls refresh, which fetches the menu list and
 * refills the adapter. The fetched list is kept in menus so that a tapped row's position maps back
 * to its Menu.
 */
package com.naver.glink.android.sdk.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.naver.glink.android.sdk.api.Requests;
import com.naver.glink.android.sdk.api.Responses;
import com.naver.glink.android.sdk.api.listener.RequestListener;
import com.naver.glink.android.sdk.model.BaseModel;
import com.naver.glink.android.sdk.model.Menu;
import com.naver.glink.android.sdk.ui.parent.BaseListFragment;

import java.util.List;

/**
 * The cafe's boards; choosing one posts a MenuSelectedEvent.
 */
public class MenuFragment extends BaseListFragment {

	public static class MenuSelectedEvent extends BaseModel {
		public final Menu menu;

		MenuSelectedEvent(Menu menu) {
			this.menu = menu;
		}
	}

	private ArrayAdapter<String> adapter;
	private List<Menu> menus;

	public static MenuFragment newInstance() {
		return new MenuFragment();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
		setListAdapter(adapter);
		refresh();
	}

	public void refresh() {
		// The adapter only exists after onViewCreated, so a refresh before then makes no request.
		if (adapter == null) {
			return;
		}
		Requests.menusRequest().execute(getActivity(), new RequestListener<Responses.MenusResponse>() {
			@Override
			public void onSuccess(Responses.MenusResponse response) {
				hideNetworkError();
				menus = response.menus;
				adapter.clear();
				// Rows are added in the order of menus, so row n shows menus.get(n);
				// onListItemClick relies on that order.
				for (Menu menu : menus) {
					adapter.add(menu.getMenuName());
				}
			}

			@Override
			public void onFailure(Responses.MenusResponse response, VolleyError error) {
				showNetworkError();
			}
		});
	}

	@Override
	public void onListItemClick(ListView list, View view, int position, long id) {
		// menus is set only in onSuccess, and rows exist only after that, so position always
		// indexes the list that filled the adapter.
		postEvent(new MenuSelectedEvent(menus.get(position)));
	}
}
