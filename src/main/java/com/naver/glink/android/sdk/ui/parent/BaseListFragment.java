/*
 * List-screen version of BaseFragment, built on ListFragment. It follows the same rules: it
 * registers with the event bus only between onResume and onPause. It wires an optional network
 * error panel to onRetry and keeps empty Reloadable defaults. It also wraps the standard list view
 * in a vertical LinearLayout, and its helpers fill in the list's empty view with an icon and a
 * message.
 */
package com.naver.glink.android.sdk.ui.parent;

import android.app.ListFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.util.BusProvider;

public abstract class BaseListFragment extends ListFragment implements Reloadable {

    private ViewGroup networkErrorView;

    @Override
    public void onResume() {
        super.onResume();
        // This is paired with the unregister in onPause, so events arrive only while the fragment
        // is resumed.
        BusProvider.getBus().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        BusProvider.getBus().unregister(this);
    }

    /**
     * The list screen in a vertical LinearLayout: a bar added at index 0 stays above the list, also
     * while the list is empty and hidden behind its empty text.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        // A height of 0 with weight 1 lets the list take whatever height is left after any views
        // added above it. Without the weight, a bar at index 0 could push the list off screen.
        root.addView(super.onCreateView(inflater, container, savedInstanceState),
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The lookup searches the wrapping layout built in onCreateView. The panel is optional:
        // when absent, showErrorMessage and hideNetworkError do nothing. When present, it must
        // hold network_error_retry.
        networkErrorView = (ViewGroup) view.findViewById(R.id.network_error_view);

        if (networkErrorView != null) {
            View retry = networkErrorView.findViewById(R.id.network_error_retry);
            retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRetry();
                }
            });
        }
    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onReset() {

    }

    public void showNetworkError() {
        // Shows a fixed built-in message through showErrorMessage.
        showErrorMessage("\ub124\ud2b8\uc6cc\ud06c \ubb38\uc81c\ub85c \uc5f0\uacb0\ub418\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4.\r\n\ub124\ud2b8\uc6cc\ud06c \ud655\uc778\ud6c4 \ub2e4\uc2dc \uc2dc\ub3c4\ud574\uc8fc\uc138\uc694.");
    }

    public void showErrorMessage (String message) {
        if (networkErrorView != null) {
            TextView errorMessage = (TextView) networkErrorView.findViewById(R.id.error_message);
            errorMessage.setText(message);
            networkErrorView.setVisibility(View.VISIBLE);
        }
    }

    public void hideNetworkError() {
        if (networkErrorView != null) {
            networkErrorView.setVisibility(View.GONE);
        }
    }

    public void postEvent (Object event) {
        BusProvider.getBus().post(event);
    }

    public EditText getFocusedEditText () {
        return KeyboardUtil.findFocusedEditText(getActivity());
    }

    public void hideKeyboard () {
        KeyboardUtil.hideKeyboard(getActivity());
    }

    public void hideKeyboardAndClearFocus (EditText requestedFocusView) {
        KeyboardUtil.hideKeyboardAndClearFocus(getActivity(), requestedFocusView);
    }

    protected void showEmptyView (int iconSrc, String message) {
        // The list must have an empty view that contains empty_image and empty_message.
        // getListView also fails if it is called before the view is created.
        ImageView iconView = (ImageView) getListView().getEmptyView().findViewById(R.id.empty_image);
        iconView.setImageResource(iconSrc);
        TextView messageView = (TextView) getListView().getEmptyView().findViewById(R.id.empty_message);
        messageView.setText(message);
    }

    protected View getEmptyContentsLayout () {
        // This returns null when the empty view has no empty_contents_layout.
        return getListView().getEmptyView().findViewById(R.id.empty_contents_layout);
    }

}
