package com.naver.glink.android.sdk.model;

/**
 * A comment on an article; a comment id of -1 is a new comment, a ref comment id of -1 replies to
 * nothing.
 */
public class Comment extends BaseModel {
	private int articleId;
	/**
	 * -1 until the cafe assigns an id. The constructor never sets it or refCommentId, so a Comment
	 * built here is always new and replies to nothing.
	 */
	private int commentId = -1;
	private int refCommentId = -1;
	private String content;
	private String stickerId;
	private String targetMemberId;
	private String writerNickname;
	private String writeDate;

	/**
	 * Sticker, target member, writer and date stay null here; only replies fill them.
	 */
	public Comment(int articleId, String content) {
		this.articleId = articleId;
		this.content = content;
	}

	public int getArticleId() {
		return articleId;
	}

	public int getCommentId() {
		return commentId;
	}

	public int getRefCommentId() {
		return refCommentId;
	}

	public String getContent() {
		return content;
	}

	public String getStickerId() {
		return stickerId;
	}

	public String getTargetMemberId() {
		return targetMemberId;
	}

	public String getWriterNickname() {
		return writerNickname;
	}

	public String getWriteDate() {
		return writeDate;
	}
}
