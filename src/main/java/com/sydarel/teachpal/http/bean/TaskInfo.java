/*
 * Pairs one Tasks record with collectionNum and a flag, like ServerInfo without a score. It is set
 * through the three-argument constructor or through setters after the empty one.
 */
package com.sydarel.teachpal.http.bean;

import com.sydarel.teachpal.domain.Tasks;

public class TaskInfo {
	private int collectionNum;
	private boolean flag;
	private Tasks tasks;

	public TaskInfo() {
	}

	public TaskInfo(int collectionNum, boolean flag, Tasks tasks) {
		this.collectionNum = collectionNum;
		this.flag = flag;
		this.tasks = tasks;
	}

	public int getCollectionNum() {
		return collectionNum;
	}

	public Tasks getTasks() {
		return tasks;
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

	public void setTasks(Tasks tasks) {
		this.tasks = tasks;
	}

}
