/*
 * Base class for the SDK's fragments. It subscribes each fragment to the shared event bus only
 * while the fragment is resumed. It also wires up an optional network error panel whose retry
 * button calls onRetry. The Reloadable callbacks do nothing here, so subclasses override only the
 * ones they need. The keyboard helpers forward to KeyboardUtil with the host activity.
 */
package com.naver.glink.android.sdk.ui.parent;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.ui.VideoPlayActivity;
import com.naver.glink.android.sdk.util.BusProvider;

public abstract class BaseFragment extends Fragment implements Reloadable {

    private ViewGroup networkErrorView;

    @Override
    public void onResume() {
        super.onResume();
        // Registration here is paired with the unregister in onPause, so subscriber methods only
        // receive events while the fragment is resumed.
        BusProvider.getBus().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        BusProvider.getBus().unregister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The panel is optional in the layout. Without it, the show and hide methods do nothing.
        // When the panel exists, it must contain network_error_retry.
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

    public void showNetworkError () {
        // Shows a fixed built-in message through showErrorMessage, so this has no effect when the
        // layout has no panel.
        showErrorMessage("\ub124\ud2b8\uc6cc\ud06c \ubb38\uc81c\ub85c \uc5f0\uacb0\ub418\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4.\r\n\ub124\ud2b8\uc6cc\ud06c \ud655\uc778\ud6c4 \ub2e4\uc2dc \uc2dc\ub3c4\ud574\uc8fc\uc138\uc694.");
    }

    public void showErrorMessage (String message) {
        if (networkErrorView != null) {
            TextView errorMessage = (TextView) networkErrorView.findViewById(R.id.error_message);
            errorMessage.setText(message);
            networkErrorView.setVisibility(View.VISIBLE);
        }
    }

    public void hideNetworkError () {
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

    protected void playVideo (String videoUrl) {
        // getActivity() must be non-null here, so call this only while the fragment is attached.
        Intent intent = new Intent(getActivity(), VideoPlayActivity.class);
        intent.putExtra("com.naver.glink.ARG_VIDEO_URL", videoUrl);
        getActivity().startActivity(intent);
    }

}
