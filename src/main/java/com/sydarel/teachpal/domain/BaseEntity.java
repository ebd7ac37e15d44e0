/*
 * Abstract base that gives entities an Integer id plus creation and update dates, with equality
 * based on the id alone.
 */
package com.sydarel.teachpal.domain;

import java.util.Date;

public abstract class BaseEntity {
	private Integer id;
	private Date createTime;
	private Date updateTime;

	@Override
	public boolean equals(Object other) {
		if (other == null) {
			return false;
		}
		if (this == other) {
			return true;
		}
		// Any BaseEntity subclass passes this check, so objects of two different subclasses with
		// the same id compare equal.
		if (!BaseEntity.class.isAssignableFrom(other.getClass())) {
			return false;
		}
		BaseEntity temp = (BaseEntity) other;
		// An entity without an id is equal only to itself, which the identity check above already
		// handled.
		if (getId() == null) {
			return false;
		}
		return (getId().equals(temp.getId()));
	}

	public Date getCreateTime() {
		return createTime;
	}

	public Integer getId() {
		return id;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	@Override
	public int hashCode() {
		// For id 5 the result is 17 + 5 * 31 = 172. A null id gives 17.
		int ret = 17;
		ret += getId() == null ? 0 : getId().hashCode() * 31;
		return ret;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

}
