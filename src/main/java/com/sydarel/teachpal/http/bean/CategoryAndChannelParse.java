/*
 * Holds one response that carries a flag together with a list of Category entries and a list of
 * VideoChannel entries. The no-argument constructor plus setters let a property-based JSON mapper
 * fill it, while the three-argument constructor sets everything at once.
 */
package com.sydarel.teachpal.http.bean;

import com.sydarel.teachpal.domain.Category;
import com.sydarel.teachpal.domain.VideoChannel;

import java.util.List;

public class CategoryAndChannelParse {
	private List<Category> categorieList;
	private boolean flag;
	private List<VideoChannel> videoChannelList;

	public CategoryAndChannelParse() {
	}

	/**
	 * The arguments run flag, categories, channels, which is not the field declaration order.
	 */
	public CategoryAndChannelParse(boolean flag, List<Category> categorieList,
			List<VideoChannel> videoChannelList) {
		this.flag = flag;
		this.categorieList = categorieList;
		this.videoChannelList = videoChannelList;
	}

	public List<Category> getCategorieList() {
		return categorieList;
	}

	public List<VideoChannel> getVideoChannelList() {
		return videoChannelList;
	}

	public boolean isFlag() {
		return flag;
	}

	public void setCategorieList(List<Category> categorieList) {
		this.categorieList = categorieList;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public void setVideoChannelList(List<VideoChannel> videoChannelList) {
		this.videoChannelList = videoChannelList;
	}

}
