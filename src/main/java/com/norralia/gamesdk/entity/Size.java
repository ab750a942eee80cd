package com.norralia.gamesdk.entity;

/**
 * 以 1280x720 设计稿为准的宽高及外边距（px），0 表示不改动
 */
public class Size {
	public float width;
	public float height;
	public float top;
	public float left;
	public float right;
	public float bottom;

	public Size(float width, float height) {
		this.width = width;
		this.height = height;
	}

	public Size(float width, float height, float top, float left, float right, float bottom) {
		this(width, height);
		this.top = top;
		this.left = left;
		this.right = right;
		this.bottom = bottom;
	}
}
