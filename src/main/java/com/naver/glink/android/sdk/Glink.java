/*
 * Keeps the SDK's process-wide state in static fields and opens and closes the cafe screen. That
 * state is the configuration filled by init, the tab size, the translucency flag and the game's
 * listeners. A start call either switches the tab of the screen already shown, or creates a
 * GlinkFragment with the tab in its arguments, shows it under the tag and runs the transaction at
 * once. GlinkFragment builds two stacked frames and pushes MainFragment into the first. The back
 * key pops its child back stack, or calls stop when that stack is empty. stop marks the fragment
 * stopped before dismissing it, so lookups treat it as gone while the dismissal is still pending.
 */
package com.naver.glink.android.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.naver.glink.android.sdk.api.Request;
import com.naver.glink.android.sdk.api.Requests;
import com.naver.glink.android.sdk.ui.MainFragment;
import com.naver.glink.android.sdk.ui.parent.BackStackHelper;
import com.naver.glink.android.sdk.util.NaverLoginHelper;
import com.naver.glink.android.sdk.util.SearchPrefs;

/**
 * Entry to the Naver Cafe client: its configuration, the listeners the game sets, and the cafe
 * screen, shown over the activity as a full-screen dialog fragment tagged "mainFragment" whose
 * child fragments hold MainFragment and the screens it opens.
 */
public class Glink {

	/**
	 * Gets a home banner's app scheme when the player taps a banner that has one; with no listener
	 * set, HomeTabFactory handles the banner as a movie or an article instead.
	 */
	public interface OnClickAppSchemeBannerListener {
		void onClickAppSchemeBanner(String appScheme);
	}

	public interface OnJoinedListener {
		void onJoined();
	}

	public interface OnPostedArticleListener {
		void onPostedArticle(int menuId);
	}

	/**
	 * Called by ArticleFragment after a comment is saved, with the id of the article the comment
	 * went on.
	 */
	public interface OnPostedCommentListener {
		void onPostedComment(int articleId);
	}

	/**
	 * Called at the end of stop, after the dismissal has been requested and only when a live
	 * screen was found.
	 */
	public interface OnSdkStoppedListener {
		void onSdkStopped();
	}

	/** The cafe's hosts; tests and the start point them at the cafe stand-in. */
	public static class Hosts {
		/**
		 * Base URLs with scheme and no trailing slash; ArticleFragment uses articleHost as the
		 * base URL for article HTML, and isApiHost compares against apiHost.
		 */
		public String apiHost = "https://apis.naver.com";
		public String articleHost = "https://m.cafe.naver.com";
		public String attachHost = "https://cafe.upphoto.naver.com";
	}

	public static class Configure {
		public String clientId;
		public String clientSecret;
		public String clientName = "Glink";
		public int cafeId;
		/**
		 * Final, so callers change hosts by assigning its fields, never by replacing the object.
		 */
		public final Hosts hosts = new Hosts();

		/**
		 * Exact string comparison, so a host differing in case, scheme or a trailing slash does
		 * not match; TextUtils.equals counts two nulls as equal.
		 */
		public boolean isApiHost(String host) {
			return TextUtils.equals(host, hosts.apiHost);
		}
	}

	/** Sizes of the cafe screen: the tab bar's width and its items' height. */
	public static class GlinkViewSize {
		/**
		 * Pixels, set from TAB_SIZE_DP each time start creates a screen; 0 before the first start.
		 */
		public int tabSize;

		/**
		 * Converts both sizes from dp to pixels through dp, so 48 dp at density 2.0 becomes 96 px.
		 * A view that already has a parent keeps its own LayoutParams subclass and is only
		 * resized. A view with no params gets plain ViewGroup.LayoutParams.
		 */
		public void setViewSize(Context context, View view, int widthDp, int heightDp) {
			ViewGroup.LayoutParams params = view.getLayoutParams();
			if (params == null) {
				params = new ViewGroup.LayoutParams(0, 0);
			}
			params.width = dp(context, widthDp);
			params.height = dp(context, heightDp);
			view.setLayoutParams(params);
		}
	}

	/**
	 * Tag under which the cafe screen is added to the activity's fragment manager; start,
	 * isShowGlink, getMainFragmentManager and stop all find the screen through it.
	 */
	private static final String MAIN_FRAGMENT_TAG = "mainFragment";
	private static final int TAB_SIZE_DP = 60;

	/**
	 * One instance per process, shared by every caller of getConfigure; init changes it in place.
	 */
	private static final Configure configure = new Configure();
	private static final GlinkViewSize viewSize = new GlinkViewSize();
	/**
	 * Read in GlinkFragment.onCreate, so a change applies to the next screen created, not to one
	 * already shown.
	 */
	private static boolean transparentable;

	private static OnClickAppSchemeBannerListener onClickAppSchemeBannerListener;
	private static OnJoinedListener onJoinedListener;
	private static OnPostedArticleListener onPostedArticleListener;
	private static OnPostedCommentListener onPostedCommentListener;
	private static OnSdkStoppedListener onSdkStoppedListener;

	/**
	 * The float result is truncated toward zero: 60 dp at density 1.5 gives 90 px, 33 dp at 1.5
	 * gives 49.5 and so 49.
	 */
	static int dp(Context context, int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
	}

	/**
	 * Overwrites only id, secret and cafe id; the client name and hosts keep whatever values they
	 * hold.
	 */
	public static void init(String clientId, String clientSecret, int cafeId) {
		configure.clientId = clientId;
		configure.clientSecret = clientSecret;
		configure.cafeId = cafeId;
	}

	public static Configure getConfigure() {
		return configure;
	}

	public static GlinkViewSize getGlinkViewSize() {
		return viewSize;
	}

	/**
	 * True below API 17, Android 4.2.
	 */
	public static boolean isLowVersionSDK() {
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1;
	}

	public static void setTransparentable(Activity activity, boolean transparent) {
		transparentable = transparent;
	}

	public static void setOnClickAppSchemeBannerListener(OnClickAppSchemeBannerListener listener) {
		onClickAppSchemeBannerListener = listener;
	}

	public static OnClickAppSchemeBannerListener getOnClickAppSchemeBannerListener() {
		return onClickAppSchemeBannerListener;
	}

	public static void setOnJoinedListener(OnJoinedListener listener) {
		onJoinedListener = listener;
	}

	public static OnJoinedListener getOnJoinedListener() {
		return onJoinedListener;
	}

	public static void setOnPostedArticleListener(OnPostedArticleListener listener) {
		onPostedArticleListener = listener;
	}

	public static OnPostedArticleListener getOnPostedArticleListener() {
		return onPostedArticleListener;
	}

	public static void setOnPostedCommentListener(OnPostedCommentListener listener) {
		onPostedCommentListener = listener;
	}

	public static OnPostedCommentListener getOnPostedCommentListener() {
		return onPostedCommentListener;
	}

	public static void setOnSdkStoppedListener(OnSdkStoppedListener listener) {
		onSdkStoppedListener = listener;
	}

	/**
	 * Keeps the game's user id for joining the cafe and, with a Naver login, tells the cafe.
	 */
	public static void setGameUserId(Activity activity, String gameUserId, String fieldName) {
		// Saved before the login check, so the id is kept even when no request is sent.
		SearchPrefs.saveGameUser(activity, new SearchPrefs.GameUser(gameUserId, fieldName));
		if (NaverLoginHelper.isLoggedIn(activity)) {
			// Run with no listener, so its outcome reaches no one here.
			Requests.glinkUsersRequest(gameUserId).execute(activity, null);
		}
	}

	public static void startHome(Activity activity) {
		start(activity, MainFragment.Tab.Type.HOME);
	}

	public static void startNotice(Activity activity) {
		start(activity, MainFragment.Tab.Type.NOTICE);
	}

	public static void startEvent(Activity activity) {
		start(activity, MainFragment.Tab.Type.EVENT);
	}

	public static void startMenu(Activity activity) {
		start(activity, MainFragment.Tab.Type.MENU);
	}

	/**
	 * With a live screen it only switches tabs, leaving tabSize and the existing fragment as they
	 * are.
	 */
	private static void start(Activity activity, MainFragment.Tab.Type tabType) {
		if (isShowGlink(activity)) {
			BackStackHelper.selectTab(activity, tabType);
			return;
		}
		// Set before show, so the size is in place before the new fragment's views are created.
		viewSize.tabSize = dp(activity, TAB_SIZE_DP);
		GlinkFragment.newInstance(tabType).show(activity.getFragmentManager(), MAIN_FRAGMENT_TAG);
		// Runs the show transaction now rather than on a later main-loop pass, so an isShowGlink
		// or a second start right after finds this fragment instead of adding another.
		activity.getFragmentManager().executePendingTransactions();
	}

	/**
	 * Returns null for a fragment marked stopped, so between stop and the end of its dismissal the
	 * screen counts as closed. Any fragment under this tag must be a GlinkFragment, or the cast
	 * throws.
	 */
	private static GlinkFragment findGlinkFragment(Activity activity) {
		GlinkFragment fragment = (GlinkFragment) activity.getFragmentManager().findFragmentByTag(MAIN_FRAGMENT_TAG);
		return fragment == null || fragment.stopped ? null : fragment;
	}

	/**
	 * A null activity gives false instead of throwing.
	 */
	public static boolean isShowGlink(Activity activity) {
		return activity != null && findGlinkFragment(activity) != null;
	}

	/** The fragment manager that holds MainFragment: the cafe screen's, or the activity's when none is shown. */
	public static FragmentManager getMainFragmentManager(Activity activity) {
		GlinkFragment fragment = findGlinkFragment(activity);
		return fragment != null ? fragment.getChildFragmentManager() : activity.getFragmentManager();
	}

	/** Closes the cafe screen, once, ends the cafe's pending requests and tells the game. */
	public static void stop(Activity activity) {
		// A null activity or no live screen makes this a no-op, so a second call, from the back
		// key and the game alike, never repeats the steps or the listener.
		GlinkFragment fragment = activity == null ? null : findGlinkFragment(activity);
		if (fragment == null) {
			return;
		}
		// Marked first, so every lookup from here on, including those during the dismissal, no
		// longer finds this screen.
		fragment.stopped = true;
		Request.cancelAllRequests(activity);
		// Unlike dismiss, this does not throw when the activity has already saved its state; the
		// dismissal is then left out of that saved state.
		fragment.dismissAllowingStateLoss();
		if (onSdkStoppedListener != null) {
			onSdkStoppedListener.onSdkStopped();
		}
	}

	/**
	 * The cafe screen over the activity: R.id.glink holds MainFragment and the screens it pushes,
	 * R.id.glink_contents the writing screen above them. The back key pops the top screen.
	 */
	public static class GlinkFragment extends DialogFragment {
		/**
		 * Argument key for the starting tab, read in onViewCreated.
		 */
		private static final String startTabKey = "com.naver.glink.ARG_START_TAB_TYPE";
		/**
		 * Set only by Glink.stop. It is not saved, so a fragment the system recreates starts with
		 * it false.
		 */
		boolean stopped;

		/**
		 * The tab goes in the arguments rather than a field, so it is still there when the system
		 * recreates the fragment.
		 */
		static GlinkFragment newInstance(MainFragment.Tab.Type tabType) {
			GlinkFragment fragment = new GlinkFragment();
			Bundle args = new Bundle();
			args.putSerializable(startTabKey, tabType);
			fragment.setArguments(args);
			return fragment;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// setStyle must run before the dialog is created. STYLE_NO_FRAME with a full-screen or
			// translucent no-title theme makes the dialog cover the activity with no frame or
			// title.
			setStyle(STYLE_NO_FRAME, transparentable ? android.R.style.Theme_Translucent_NoTitleBar
					: android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// getTheme returns the theme chosen by setStyle in onCreate.
			return new Dialog(getActivity(), getTheme()) {
				@Override
				public void onBackPressed() {
					// The child manager, not the activity's, holds the cafe's screens, so its back
					// stack count decides between popping one screen and closing the whole cafe
					// through stop.
					FragmentManager fm = getChildFragmentManager();
					if (fm.getBackStackEntryCount() > 0) {
						BackStackHelper.popTopBackStack(getActivity(), fm);
					} else {
						Glink.stop(getActivity());
					}
				}
			};
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			// Both frames fill the root; contents is added second, so it draws above glink and
			// whatever is placed in it covers the screens below.
			FrameLayout root = new FrameLayout(getActivity());
			FrameLayout glink = new FrameLayout(getActivity());
			glink.setId(R.id.glink);
			FrameLayout contents = new FrameLayout(getActivity());
			contents.setId(R.id.glink_contents);
			root.addView(glink, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
			root.addView(contents, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
			return root;
		}

		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);
			// Pushes MainFragment only when no fragment tagged with MainFragment's class name is
			// already in the child manager, so a view created again does not push a second one.
			// The tab comes from the arguments.
			if (getChildFragmentManager().findFragmentByTag(MainFragment.class.getName()) == null) {
				MainFragment.Tab.Type tabType = (MainFragment.Tab.Type) getArguments().getSerializable(startTabKey);
				BackStackHelper.pushFragment(getActivity(), MainFragment.newInstance(tabType), getChildFragmentManager());
			}
		}
	}
}
