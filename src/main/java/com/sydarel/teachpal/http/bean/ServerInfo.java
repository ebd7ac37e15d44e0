/*
 * Holds a single Services record with two counts, collectionNum and servicesScore, plus a flag. It
 * can be built whole with the four-argument constructor or filled by setters after the empty one.
 */
package com.sydarel.teachpal.http.bean;

import com.sydarel.teachpal.domain.Services;

public class ServerInfo {
	private int collectionNum;
	private boolean flag;
	private Services service;
	private int servicesScore;

	public ServerInfo() {
	}

	/**
	 * The two ints sit at the ends of the argument list, so swapping collectionNum and
	 * servicesScore still compiles.
	 */
	public ServerInfo(int collectionNum, boolean flag, Services service,
			int servicesScore) {
		this.collectionNum = collectionNum;
		this.flag = flag;
		this.service = service;
		this.servicesScore = servicesScore;
	}

	public int getCollectionNum() {
		return collectionNum;
	}

	public Services getService() {
		return service;
	}

	public int getServicesScore() {
		return servicesScore;
	}

	public boolean isFlag() {
		return flag;
	}

	public void setCollectionNum(int collectionNum) {
		this.collectionNum = collectionNum;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public void setService(Services service) {
		this.service = service;
	}

	public void setServicesScore(int servicesScore) {
		this.servicesScore = servicesScore;
	}

}
