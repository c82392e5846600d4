/*
 * Holds a list of image URL strings, set through setUrl.
 */
package com.zalnovo.Kindergarten.model;

import java.util.List;

/**
 * 一组图片地址
 */
public class Params {
	private List<String> url;

	public void setUrl(List<String> url) {
		this.url = url;
	}
}
