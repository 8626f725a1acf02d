/*
 * Builds a small profile screen in code and fills it from the member request. The screen has a
 * status line, a nickname box and one action button whose role depends on whether the user is a
 * cafe member. load runs on view creation and on refresh, and stores the reply in member. submit
 * reads that reply to choose between renaming an existing member and joining, and both paths
 * reload the profile on success. Joining also calls the game's OnJoinedListener when one is set.
 */
package com.naver.glink.android.sdk.ui;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.naver.glink.android.sdk.Glink;
import com.naver.glink.android.sdk.api.Requests;
import com.naver.glink.android.sdk.api.Response;
import com.naver.glink.android.sdk.api.Responses;
import com.naver.glink.android.sdk.api.listener.RequestListener;
import com.naver.glink.android.sdk.ui.parent.BaseFragment;
import com.naver.glink.android.sdk.util.ByteLengthInputFilter;
import com.naver.glink.android.sdk.util.SearchPrefs;

/**
 * The signed-in Naver member's cafe profile: nickname and counts for a member, a join form with a
 * free nickname and the game's user id otherwise. Joining tells the game's OnJoinedListener.
 */
public class ProfileTabFactory extends BaseFragment {
	private static final String editableKey = "com.naver.glink.ARG_EDITABLE";

	private TextView status;
	private EditText nickname;
	private Button action;
	/**
	 * Last successful member reply. It is null until the first load succeeds, and submit does
	 * nothing but prompt while it is null.
	 */
	private Responses.MemberResponse member;

	/** editable: a member may change the nickname here. */
	public static ProfileTabFactory newInstance(boolean editable) {
		ProfileTabFactory fragment = new ProfileTabFactory();
		Bundle args = new Bundle();
		args.putBoolean(editableKey, editable);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout root = new LinearLayout(getActivity());
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(24, 24, 24, 24);
		status = new TextView(getActivity());
		nickname = new EditText(getActivity());
		nickname.setHint("닉네임");
		nickname.setFilters(new InputFilter[] {new ByteLengthInputFilter()});
		action = new Button(getActivity());
		root.addView(status);
		root.addView(nickname);
		root.addView(action);
		action.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
		return root;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		load();
	}

	@Override
	public void onRefresh() {
		load();
	}

	private void load() {
		// status is only set in onCreateView, so a refresh before the view exists makes no
		// request.
		if (status == null) {
			return;
		}
		Requests.memberRequest().execute(getActivity(), new RequestListener<Responses.MemberResponse>() {
			@Override
			public void onSuccess(Responses.MemberResponse response) {
				member = response;
				// Read on each reply: a member sees the nickname box and the button only when the
				// fragment was made editable, while a non-member always gets the join form.
				boolean editable = getArguments().getBoolean(editableKey);
				if (response.member) {
					status.setText(response.nickname + "\n게시글 " + response.articleCount + " | 댓글 " + response.commentCount);
					nickname.setVisibility(editable ? View.VISIBLE : View.GONE);
					action.setVisibility(editable ? View.VISIBLE : View.GONE);
					action.setText("닉네임 변경");
				} else {
					status.setText("카페에 가입하세요.");
					nickname.setVisibility(View.VISIBLE);
					action.setVisibility(View.VISIBLE);
					action.setText("가입");
				}
			}

			@Override
			public void onFailure(Responses.MemberResponse response, VolleyError error) {
				status.setText(Response.errorMessage(response));
			}
		});
	}

	private void submit() {
		final String name = nickname.getText().toString().trim();
		// The nickname prompt is also shown when no profile has loaded yet, since without member
		// there is no way to tell a rename from a join.
		if (name.length() == 0 || member == null) {
			Toast.makeText(getActivity(), "닉네임을 입력하세요.", Toast.LENGTH_SHORT).show();
			return;
		}
		if (member.member) {
			// Rename path: sends the member id with the new nickname, then reloads so the status
			// line shows the new name.
			Requests.membersRequest(member.memberId, name).execute(getActivity(), new RequestListener<Response>() {
				@Override
				public void onSuccess(Response response) {
					load();
				}

				@Override
				public void onFailure(Response response, VolleyError error) {
					toastError(response);
				}
			});
			return;
		}
		// The game user id saved in SearchPrefs is sent with the join; when none is saved, an
		// empty id is sent.
		SearchPrefs.GameUser gameUser = SearchPrefs.loadGameUser(getActivity());
		Requests.joinRequest(name, gameUser == null ? "" : gameUser.userId, true).execute(getActivity(), new RequestListener<Responses.JoinResponse>() {
			@Override
			public void onSuccess(Responses.JoinResponse response) {
				// The join listener is optional, so it is checked before being called. The profile
				// is then reloaded so the screen switches to the member view.
				if (Glink.getOnJoinedListener() != null) {
					Glink.getOnJoinedListener().onJoined();
				}
				load();
			}

			@Override
			public void onFailure(Responses.JoinResponse response, VolleyError error) {
				toastError(response);
			}
		});
	}

	/**
	 * Toasts the text that Response.errorMessage derives from the failed reply.
	 */
	private void toastError(Response response) {
		Toast.makeText(getActivity(), Response.errorMessage(response),
				Toast.LENGTH_SHORT).show();
	}
}
