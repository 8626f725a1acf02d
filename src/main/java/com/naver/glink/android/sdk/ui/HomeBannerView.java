/*
 * Shows one banner on the cafe home screen. create() builds the view by inflating the banner
 * layout, caching its image, video icon and gradient views in fields, and adding the layout as the
 * only child. bind() then loads the banner image, shows the video icon and gradient only for video
 * banners, and sets a click listener that posts a BannerClickEvent on the shared event bus. Only
 * create() assigns the cached fields, so bind() needs an instance made by create(); an instance
 * built directly through a constructor has null views.
 */
package com.naver.glink.android.sdk.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.naver.glink.android.sdk.Glink;
import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.api.Responses;
import com.naver.glink.android.sdk.model.BaseModel;
import com.naver.glink.android.sdk.util.BusProvider;

/** 카페 메인화면의 배너를 표시합니다. */
public class HomeBannerView extends LinearLayout {

	public HomeBannerView(Context context) {
		super(context);
	}

	public HomeBannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HomeBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public HomeBannerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	private View layoutView;
	private ImageView imageView;
	private View movieIcon;
	private ImageView movieGradient;

	/**
	 * The banner fills its parent in both directions, and the inflated layout becomes its single
	 * child.
	 */
	public static HomeBannerView create(Context context, LayoutInflater inflater) {
		HomeBannerView homeBannerView = new HomeBannerView(context);

		LinearLayout.LayoutParams layoutParams = new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		homeBannerView.setLayoutParams(layoutParams);

		// Inflation does not attach the layout (attachToRoot is false) so that the parent's layout
		// params are applied, and the layout is then added explicitly by addView below.
		View layoutView = inflater.inflate(R.layout.fragment_main_banner, homeBannerView, false);

		ImageView imageView = (ImageView)layoutView.findViewById(R.id.image_view);
		View movieIcon = layoutView.findViewById(R.id.movie_icon);
		ImageView movieGradient = (ImageView)layoutView.findViewById(R.id.movie_gradient);

		homeBannerView.layoutView = layoutView;
		homeBannerView.imageView = imageView;
		homeBannerView.movieIcon = movieIcon;
		homeBannerView.movieGradient = movieGradient;
		homeBannerView.addView(layoutView);

		return homeBannerView;
	}

	/**
	 * Each call replaces the click listener, so a reused banner view always posts the banner it
	 * was last bound to.
	 */
	public void bind(final Responses.HomeResponse.HomeBanner banner, Context context) {
		Glide.with(context)
				.load(Uri.parse(banner.imageUrl))
				.centerCrop()
				.into(imageView);

		imageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Subscribers registered on the same bus receive the event; nothing happens here
				// beyond the post.
				BusProvider.getBus().post(new BannerClickEvent(banner));
			}
		});

		// The icon and gradient are switched together, so a non-video banner shows neither.
		movieIcon.setVisibility(banner.isMovie() ? View.VISIBLE : View.GONE);
		movieGradient.setVisibility(banner.isMovie() ? View.VISIBLE : View.GONE);

		// Resizes the video icon to 42 by 42 through the SDK's view-size helper on every bind.
		Glink.getGlinkViewSize().setViewSize(context, movieIcon, 42, 42);
	}

	/**
	 * Bus event that carries the clicked banner unchanged to whoever subscribes to it.
	 */
	public static class BannerClickEvent extends BaseModel {
		public final Responses.HomeResponse.HomeBanner banner;
		BannerClickEvent(Responses.HomeResponse.HomeBanner homeBanner) {
			banner = homeBanner;
		}
	}
}
