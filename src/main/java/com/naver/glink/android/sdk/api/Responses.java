/*
 * Plain reply classes that Gson fills from the cafe's JSON, one per request. Each extends
 * Response, so each also carries the error part and the raw body. Fields start at defaults: lists
 * empty, the board ids -1, property non-null. A key missing from the JSON therefore leaves a
 * usable value rather than null.
 */
package com.naver.glink.android.sdk.api;

import com.naver.glink.android.sdk.model.Article;
import com.naver.glink.android.sdk.model.Comment;
import com.naver.glink.android.sdk.model.Menu;

import java.util.ArrayList;
import java.util.List;

/**
 * The cafe's replies, one type per request in Requests.
 */
public class Responses {

	public static class CafeResponse extends Response {
		public String cafeName;
		/**
		 * -1 stands for no such board, as nullResponse relies on.
		 */
		public int noticeMenuId = -1;
		public int eventMenuId = -1;
		public boolean hasNewNoticeArticle;
		public boolean hasNewEventArticle;

		/** Used when the cafe can't be reached: no notice or event board and nothing new. */
		public static CafeResponse nullResponse() {
			// A fresh instance: both board ids -1, both flags false, cafeName null and no error,
			// so isSuccess is true.
			return new CafeResponse();
		}
	}

	public static class MenusResponse extends Response {
		public List<Menu> menus = new ArrayList<Menu>();
	}

	public static class AvailableResponse extends Response {
		public boolean available;
	}

	public static class JoinResponse extends Response {
		public String memberId;
	}

	public static class MemberResponse extends Response {
		public boolean member;
		public String memberId;
		public String nickname;
		public int articleCount;
		public int commentCount;
	}

	public static class SuccessResponse extends Response {
		public boolean success;
	}

	public static class ArticlesResponse extends Response {
		public List<Article> articles = new ArrayList<Article>();
		public int totalCount;
	}

	/**
	 * The edited article's subject, board and parts, carried by WriteArticleResponse.
	 */
	public static class Property {
		public static class ResolvedArticle {
			public String mediaType;
			public String htmlTag;
			public String param;
		}

		public String subject;
		public int menuId;
		public List<ResolvedArticle> resolvedArticleList = new ArrayList<ResolvedArticle>();
	}

	public static class WriteArticleResponse extends Response {
		public List<Menu> menus = new ArrayList<Menu>();
		/**
		 * Starts non-null so getMenu can read property.menuId even when the reply has no property
		 * key.
		 */
		public Property property = new Property();

		/** The board the edited article stands in. */
		public Menu getMenu() {
			// Linear search for the first menu whose id equals property.menuId; null when none
			// matches. For example, a reply missing property leaves menuId 0, and the result is
			// null unless a board 0 is listed.
			for (Menu menu : menus) {
				if (menu.getMenuId() == property.menuId) {
					return menu;
				}
			}
			return null;
		}
	}

	public static class SaveArticleResponse extends Response {
		public int articleId;
		public int menuId;
	}

	public static class ArticleMetaDataResponse extends Response {
		public int articleId;
		public int likeCount;
		public int commentCount;
		public boolean writer;
	}

	public static class AttachAuthResponse extends Response {
		public String key;
	}

	public static class AttachImageResponse extends Response {
		public String imageHtmlTag;
		public List<String> attachfiles = new ArrayList<String>();
	}

	public static class AttachMovieResponse extends Response {
		public String movieHtmlTag;
		public List<String> attachmovielist = new ArrayList<String>();
	}

	public static class ArticleLikesResponse extends Response {
		public int likeCount;
	}

	public static class CommentSaveResponse extends Response {
		public int commentId;
	}

	public static class CommentDeleteResponse extends Response {
		public boolean success;
	}

	public static class CommentsResponse extends Response {
		public List<Comment> comments = new ArrayList<Comment>();
	}

	public static class HomeResponse extends Response {
		public static class HomeBanner {
			public String imageUrl;
			public String type;
			public int articleId;
			public String videoId;
			public String appScheme;

			/**
			 * Exact, case-sensitive match; HomeTabFactory plays the videoId of such a banner when
			 * no app scheme listener takes it.
			 */
			public boolean isMovie() {
				return "MOVIE".equals(type);
			}
		}

		/**
		 * HomeTabFactory shows only the first banner of this list.
		 */
		public List<HomeBanner> banners = new ArrayList<HomeBanner>();
		public List<Article> articles = new ArrayList<Article>();
	}

	public static class PlayUrlResponse extends Response {
		public String url;
	}
}
