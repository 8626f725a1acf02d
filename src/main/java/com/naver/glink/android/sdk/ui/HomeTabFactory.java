/*
 * The home tab: a hidden banner header over an article list, both filled by one home request on
 * view creation, refresh and retry. The first banner is bound and shown only when a reply has
 * banners. A tap on the banner arrives as an event and goes, by order of preference, to the game's
 * app scheme listener, a movie player activity or the article screen. Tapping a row opens its
 * article.
 */
package com.naver.glink.android.sdk.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.naver.glink.android.sdk.Glink;
import com.naver.glink.android.sdk.api.Requests;
import com.naver.glink.android.sdk.api.Responses;
import com.naver.glink.android.sdk.api.listener.RequestListener;
import com.naver.glink.android.sdk.ui.parent.BackStackHelper;
import com.naver.glink.android.sdk.ui.parent.BaseListFragment;
import com.squareup.otto.Subscribe;

/**
 * The cafe's home: its first banner over the latest articles. A banner opens its app scheme
 * through the game's listener, plays its movie, or opens its article.
 */
public class HomeTabFactory extends BaseListFragment {
	private ArticleListAdapter adapter;
	private HomeBannerView bannerView;

	public static HomeTabFactory newInstance() {
		return new HomeTabFactory();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		bannerView = HomeBannerView.create(getActivity(), getActivity().getLayoutInflater());
		// Hidden until a reply brings a banner, and added as a header before setListAdapter, which
		// older platforms require.
		bannerView.setVisibility(View.GONE);
		getListView().addHeaderView(bannerView);
		adapter = new ArticleListAdapter(getActivity(), ArticleViewHolder.Type.ARTICLES);
		setListAdapter(adapter);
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
		// A refresh or retry before onViewCreated has built the adapter does nothing.
		if (adapter == null) {
			return;
		}
		Requests.homeRequest().execute(getActivity(), new RequestListener<Responses.HomeResponse>() {
			@Override
			public void onSuccess(Responses.HomeResponse response) {
				hideNetworkError();
				// With no banners the header keeps its previous state: hidden at first, or the
				// last banner shown.
				if (!response.banners.isEmpty()) {
					bannerView.bind(response.banners.get(0), getActivity());
					bannerView.setVisibility(View.VISIBLE);
				}
				adapter.setArticles(response.articles, null);
			}

			@Override
			public void onFailure(Responses.HomeResponse response, VolleyError error) {
				showNetworkError();
			}
		});
	}

	@Subscribe
	public void onBannerClick(HomeBannerView.BannerClickEvent event) {
		final Responses.HomeResponse.HomeBanner banner = event.banner;
		// An app scheme goes to the game only when a listener is set; otherwise the banner falls
		// through to the movie and article checks.
		if (banner.appScheme != null && Glink.getOnClickAppSchemeBannerListener() != null) {
			Glink.getOnClickAppSchemeBannerListener().onClickAppSchemeBanner(banner.appScheme);
		} else if (banner.isMovie()) {
			Requests.playUrlRequest(banner.videoId).execute(getActivity(), new RequestListener<Responses.PlayUrlResponse>() {
				@Override
				public void onSuccess(Responses.PlayUrlResponse response) {
					startActivity(new android.content.Intent(getActivity(), VideoPlayActivity.class)
							.putExtra("com.naver.glink.ARG_VIDEO_URL", response.url));
				}

				@Override
				public void onFailure(Responses.PlayUrlResponse response, VolleyError error) {
					showNetworkError();
				}
			});
		} else {
			BackStackHelper.showArticle(getActivity(), banner.articleId);
		}
	}

	@Override
	public void onListItemClick(ListView list, View view, int position, long id) {
		// Positions include the banner header, so the item comes from the list rather than the
		// adapter, whose index would be one lower.
		ArticleListAdapter.open(getActivity(), list.getItemAtPosition(position));
	}
}
