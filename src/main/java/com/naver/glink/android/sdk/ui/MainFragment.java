/*
 * Hosts the side tab strip and the content area for each tab. On first creation it adds the
 * board-list fragment, sizes the tab list and requests cafe information; after the response, or an
 * empty response on failure, it builds the five tabs and shows the start tab passed in the
 * arguments. switchTab adds each tab's fragment when it is first shown, under its type's tag, and
 * hides the others. It shows the board list only on the MENU tab and resets or refreshes tabs that
 * implement Reloadable. The profile tab first needs a Naver login, started through an alert. A
 * board picked in the board list arrives through an @Subscribe event and is passed on to the menu
 * tab.
 */
package com.naver.glink.android.sdk.ui;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.naver.glink.android.sdk.Glink;
import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.api.Requests;
import com.naver.glink.android.sdk.api.Responses;
import com.naver.glink.android.sdk.api.listener.RequestListener;
import com.naver.glink.android.sdk.model.BaseModel;
import com.naver.glink.android.sdk.ui.parent.BackStackHelper;
import com.naver.glink.android.sdk.ui.parent.BaseFragment;
import com.naver.glink.android.sdk.ui.parent.Reloadable;
import com.naver.glink.android.sdk.util.NaverLoginHelper;
import com.nhn.android.naverlogin.OAuthLoginHandler;
import com.squareup.otto.Subscribe;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 탭 목록과 각 탭 화면을 관리하는 메인 화면입니다.
 * <br><br>
 * {@link Tab} 선택에 따라 다른 화면을 보여주며,
 * {@link MenuFragment}에서 선택된 카페 메뉴를 메뉴 탭에 표시합니다.
 */
public class MainFragment extends BaseFragment {

	/**
	 * Arguments key under which newInstance stores the tab to open first.
	 */
	private static final String startTabTypeKey = "com.naver.glink.ARG_START_TAB_TYPE";
	/**
	 * Tag of the board-list fragment, used when adding it and by getMenuFragmentTags so that
	 * removeTabFragments can find it.
	 */
	private static final String menuFragmentTagKey = "com.naver.glink.MENU_FRAGMENT_TAG";

	/**
	 * Stays HOME when the fragment was created without arguments.
	 */
	private Tab.Type startTabType = Tab.Type.HOME;
	/**
	 * Null until the first successful switchTab, which is why the login-alert path falls back to
	 * HOME.
	 */
	private Tab.Type currentTabType;

	private ListView tabList;
	private Responses.CafeResponse cafeResponse;
	private List<Tab> tabs;
	private MenuFragment menuFragment;
	/**
	 * True while a login alert or login flow is open, so repeated taps on the profile tab start
	 * only one. The dialog's negative button or cancel clears it, and so does LoginResultHandler.
	 */
	private boolean loginPending;

	public static MainFragment newInstance(Tab.Type startTabType) {
		MainFragment fragment = new MainFragment();
		Bundle args = new Bundle();
		args.putSerializable(startTabTypeKey, startTabType);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Returns the board-list tag followed by one tag per tab type, six entries for the five types.
	 */
	public static List<String> getMenuFragmentTags() {
		List<String> menuFragmentTags = new ArrayList<String>();
		menuFragmentTags.add(menuFragmentTagKey);
		for (Tab.Type tab : Tab.Type.values()) {
			menuFragmentTags.add(tab.fragmentTag);
		}
		return menuFragmentTags;
	}

	/**
	 * Removes every fragment found under those tags in one transaction; tags with no fragment are
	 * skipped.
	 */
	public static void removeTabFragments(FragmentManager fragmentManager) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		for (String tag : getMenuFragmentTags()) {
			Fragment menu = fragmentManager.findFragmentByTag(tag);
			if (menu != null) {
				transaction.remove(menu);
			}
		}
		transaction.commit();
	}

	private static Tab createTab(Tab.Type type, Fragment fragment, boolean hasNewArticle) {
		return new Tab(type, fragment, hasNewArticle);
	}

	public MainFragment() {
		// Required empty public constructor
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			startTabType = (Tab.Type) getArguments().get(startTabTypeKey);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_main, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// 저장된 상태에서 다시 만들어진 경우 Glink SDK를 종료합니다.
		if (savedInstanceState != null) {
			// No views or fields are set up on this path, so tabList, tabs and menuFragment stay
			// null.
			Glink.stop(getActivity());
		} else {
			menuFragment = MenuFragment.newInstance();
			getFragmentManager().beginTransaction().add(R.id.menus_container, menuFragment, menuFragmentTagKey).commit();

			tabList = (ListView)view.findViewById(R.id.tabs_view);
			ViewGroup.LayoutParams layoutParams = tabList.getLayoutParams();
			// The tab strip width comes from the SDK's tab size, and each row height in TabAdapter
			// uses the same value.
			layoutParams.width = Glink.getGlinkViewSize().tabSize;
			tabList.setLayoutParams(layoutParams);

			loadTabs();
		}
	}

	// 카페 정보를 받아온 뒤 홈, 공지사항, 이벤트, 메뉴, 프로필 탭을 구성합니다.
	// 카페 정보 요청이 실패하면 빈 응답으로 탭을 구성합니다.
	private void loadTabs() {
		// The first call only sends the request; both callbacks store a response and call loadTabs
		// again, which then takes the building branch.
		if (cafeResponse == null) {
			Requests.cafeRequest().execute(getActivity(), new RequestListener<Responses.CafeResponse>() {
				@Override
				public void onSuccess(Responses.CafeResponse response) {
					cafeResponse = response;
					loadTabs();
				}

				@Override
				public void onFailure(Responses.CafeResponse response, VolleyError error) {
					cafeResponse = Responses.CafeResponse.nullResponse();
					loadTabs();
				}
			});
		} else {
			tabs = new ArrayList<Tab>();
			tabs.add(createTab(Tab.Type.HOME, HomeTabFactory.newInstance(), false));
			tabs.add(createTab(Tab.Type.NOTICE, MenuTabFactory.newInstance(Tab.Type.NOTICE, cafeResponse.noticeMenuId), cafeResponse.hasNewNoticeArticle));
			tabs.add(createTab(Tab.Type.EVENT, MenuTabFactory.newInstance(Tab.Type.EVENT, cafeResponse.eventMenuId), cafeResponse.hasNewEventArticle));
			// The MENU tab starts with -1 instead of a cafe menu id; a real board is set later
			// through selectMenu in onMenuSelected.
			tabs.add(createTab(Tab.Type.MENU, MenuTabFactory.newInstance(Tab.Type.MENU, -1), false));
			tabs.add(createTab(Tab.Type.PROFILE, ProfileTabFactory.newInstance(false), false));

			tabList.setAdapter(new TabAdapter(getActivity(), tabs));
			tabList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					showTab(tabs.get(position).type);
				}
			});

			// The start tab may be PROFILE, in which case the login flow in switchTab runs right
			// away.
			showTab(startTabType);
		}
	}

	@Subscribe
	public void onMenuSelected(MenuFragment.MenuSelectedEvent event) {
		// A board chosen before loadTabs has built the tabs is ignored; the board list stays open.
		if (tabs == null) {
			return;
		}
		// The cast holds because loadTabs always builds the MENU tab from MenuTabFactory.
		MenuTabFactory menuTabFactory = (MenuTabFactory)findTab(Tab.Type.MENU).fragment;
		menuTabFactory.selectMenu(event.menu.getMenuId());
		// Hides the board list after a pick so that the selected board's content shows in its
		// place.
		getFragmentManager().beginTransaction().hide(menuFragment).commit();
	}

	public void showTab(Tab.Type tabType) {
		Tab tab = findTab(tabType);
		switchTab(tab);
	}

	private void switchTab(final Tab tab) {
		// When the user is not logged in, the row the ListView has just checked is reverted to the
		// current tab, and the target tab is shown only after a successful login.
		if (tab.type == Tab.Type.PROFILE && !NaverLoginHelper.isLoggedIn(getActivity())) {
			tabList.setItemChecked(indexOfTab(currentTabType), true);
			if (!loginPending) {
				loginPending = true;
				NaverLoginHelper
					.newLoginRequest(getActivity(), new LoginResultHandler(this, tab.type))
					.withAlert("네이버 아이디로 로그인 해주세요.", new DialogHelper.DialogClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Any button other than the positive one returns to the previous tab,
							// or to HOME when no tab has been shown yet.
							if (which != DialogInterface.BUTTON_POSITIVE) {
								loginPending = false;
								Tab.Type tabType = currentTabType == null ? Tab.Type.HOME : currentTabType;
								tabList.setItemChecked(indexOfTab(tabType), true);
								showTab(tabType);
							}
						}

						@Override
						public void onCancel(DialogInterface dialog) {
							super.onCancel(dialog);
							// Cancelling clears the flag but does not switch tabs, so the current
							// tab stays.
							loginPending = false;
						}
					})
					.start();
			}
		} else {
			hideKeyboard();

			// 다른 Tab으로 전환할 때 쌓여 있는 게시글, 검색 화면을 정리합니다.
			BackStackHelper.popArticleBackStack(getActivity());
			BackStackHelper.popSearchBackStack(getActivity());

			tabList.setItemChecked(tabs.indexOf(tab), true);
			FragmentTransaction transaction = getFragmentManager().beginTransaction();
			// A fragment is added on its first show and shown on later ones, while others are
			// hidden only if already added. For example, HOME then NOTICE adds the home fragment,
			// then adds the notice fragment and hides the home fragment.
			for (Tab child : tabs) {
				if (child.fragment != null) {
					if (child.equals(tab)) {
						if (getFragmentManager().findFragmentByTag(child.type.fragmentTag) == null) {
							transaction.add(R.id.tab_contents, child.fragment, child.type.fragmentTag);
						} else {
							transaction.show(child.fragment);
						}
					} else if (getFragmentManager().findFragmentByTag(child.type.fragmentTag) != null) {
						transaction.hide(child.fragment);
					}
				}
			}
			// The board list lives in its own container, so it has to be shown and refreshed
			// explicitly on each switch to MENU.
			if (tab.type == Tab.Type.MENU) {
				transaction.show(menuFragment);
				menuFragment.refresh();
			} else {
				transaction.hide(menuFragment);
			}
			// Commits even when the activity state has already been saved, in which case this
			// change can be lost on restore.
			transaction.commitAllowingStateLoss();

			// The previous tab is reset before the new one is refreshed; choosing the tab that is
			// already shown calls onReset and then onRefresh on the same fragment.
			Tab currentTab = findTab(currentTabType);
			if (currentTab != null && currentTab.fragment instanceof Reloadable) {
				((Reloadable)currentTab.fragment).onReset();
			}
			if (tab.fragment instanceof Reloadable) {
				((Reloadable)tab.fragment).onRefresh();
			}

			// Updated last, so the reset above still reaches the tab being left.
			currentTabType = tab.type;
		}
	}

	/**
	 * Linear search that returns null for a type that is not in tabs, including null.
	 */
	private Tab findTab(Tab.Type type) {
		for (Tab tab : tabs) {
			if (tab.type == type) {
				return tab;
			}
		}
		return null;
	}

	/**
	 * Gives -1 when findTab finds nothing.
	 */
	private int indexOfTab(Tab.Type type) {
		return tabs.indexOf(findTab(type));
	}

	public Tab.Type getCurrentTabType() {
		return currentTabType;
	}

	/** 탭 목록을 표시하는 어댑터 */
	private class TabAdapter extends ArrayAdapter<Tab> {

		public TabAdapter(Context context, List<Tab> objects) {
			super(context, 0, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Only newly inflated rows get the tab height and the 11 by 11 badge size; recycled
			// rows keep them.
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_tab, parent, false);
				// 아이템 높이를 탭 크기에 맞춥니다.
                ViewGroup.LayoutParams params = convertView.getLayoutParams();
                params.height = Glink.getGlinkViewSize().tabSize;
                convertView.setLayoutParams(params);

				View view = convertView.findViewById(R.id.new_icon);
				Glink.getGlinkViewSize().setViewSize(getActivity(), view, 11, 11);
			}
			Tab item = getItem(position);

			((ImageView)convertView.findViewById(R.id.image_view)).setImageResource(item.type.iconRes);
			convertView.findViewById(R.id.new_icon).setVisibility(item.hasNewArticle ? View.VISIBLE : View.GONE);

			return convertView;
		}
	}

	/**
	 * Holds the fragment weakly so that a pending login does not keep it alive, and ignores the
	 * result once the fragment is gone or detached.
	 */
	private static class LoginResultHandler extends OAuthLoginHandler {
		private final WeakReference<MainFragment> fragmentRef;
		private final Tab.Type tabType;

		LoginResultHandler(MainFragment fragment, Tab.Type type) {
			fragmentRef = new WeakReference<MainFragment>(fragment);
			tabType = type;
		}

		@Override
		public void run(boolean success) {
			MainFragment fragment = fragmentRef.get();
			if (fragment != null && fragment.getActivity() != null) {
				fragment.loginPending = false;
				// Only a successful login opens the requested tab; on failure the current tab
				// stays.
				if (success) {
					fragment.showTab(tabType);
				}
			}
		}
	}

    // 탭 종류와 해당 탭의 화면을 담는 모델
	public static class Tab extends BaseModel {

		/**
		 * Each type carries the drawable shown for its row in the tab strip.
		 */
		public enum Type {
			HOME(R.drawable.gl_navi1),
			NOTICE(R.drawable.gl_navi2),
			EVENT(R.drawable.gl_navi3),
			MENU(R.drawable.gl_navi4),
			PROFILE(R.drawable.gl_navi5);

			public final int iconRes;
			public final String fragmentTag;

			Type(int iconRes) {
				this.iconRes = iconRes;
				// getClass() on these constants is the enum class, so HOME gets a tag like
				// "HOME:com.naver.glink.android.sdk.ui.MainFragment$Tab$Type", which is unique per
				// type.
				this.fragmentTag = name() + ":" + getClass().getName();
			}
		}

		public final Type type;
		public final Fragment fragment;
		/**
		 * Controls the new-article badge in TabAdapter; loadTabs sets it only for the notice and
		 * event tabs, from the cafe response.
		 */
		public final boolean hasNewArticle;

		Tab(Type type, Fragment fragment, boolean hasNewArticle) {
			this.type = type;
			this.fragment = fragment;
			this.hasNewArticle = hasNewArticle;
		}
	}
}
