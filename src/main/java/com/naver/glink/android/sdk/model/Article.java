/*
 * An article as the lists carry it: Gson fills the private fields, and the class offers only
 * getters, so the screens read it but never change it. Through BaseModel, two articles are equal
 * only when every field matches, read and comment counts included.
 */
package com.naver.glink.android.sdk.model;

/**
 * An article as the cafe lists it.
 */
public class Article extends BaseModel {
	private int articleId;
	private int menuId;
	private String menuName;
	private String subject;
	private String writerNickname;
	private String writeDate;
	private String thumbnailImage;
	private boolean movie;
	private int readCount;
	private int commentCount;

	public int getArticleId() {
		return articleId;
	}

	public int getMenuId() {
		return menuId;
	}

	public String getMenuName() {
		return menuName;
	}

	public String getSubject() {
		return subject;
	}

	public String getWriterNickname() {
		return writerNickname;
	}

	public String getWriteDate() {
		return writeDate;
	}

	public String getThumbnailImage() {
		return thumbnailImage;
	}

	public boolean isMovie() {
		return movie;
	}

	public int getReadCount() {
		return readCount;
	}

	public int getCommentCount() {
		return commentCount;
	}
}
