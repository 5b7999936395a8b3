/*
 * Carries the content of one share: ShareHelper reads text, url, title and either the Bitmap or
 * imageUrl for the two Wechat targets, title, url, text and imagePath or imageUrl for QQ, and
 * weiboText with imagePath or imageUrl for Weibo.
 */
package com.pelralia.fuhuishun.engines_and_services.share;

import android.graphics.Bitmap;

public class ShareData {

	private String url;
	private String title;
	private String text;
	private String imageUrl;
	private String weiboText;
	private Bitmap image;
	private String imagePath;
	/**
	 * Unboxed by ShareHelper when a share completes, so it must be set before sharing; the value 1
	 * makes the helper send a broadcast.
	 */
	private Integer broadcastFlag;


	public Integer getBroadcastFlag() {
		return broadcastFlag;
	}

	public void setBroadcastFlag(Integer broadcastFlag) {
		this.broadcastFlag = broadcastFlag;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getWeiboText() {
		return weiboText;
	}

	public void setWeiboText(String weiboText) {
		this.weiboText = weiboText;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public Bitmap getImage() {
		return image;
	}

	public void setImage(Bitmap image) {
		this.image = image;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
