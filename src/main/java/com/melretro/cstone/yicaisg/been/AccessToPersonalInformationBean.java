/*
 * Holds a user's profile: name, nickname, avatar, mobile, email, an int credit and a text level,
 * with a getter and setter per field. Because it implements Serializable, a whole profile can be
 * put into an Intent or Bundle.
 */
package com.melretro.cstone.yicaisg.been;

import java.io.Serializable;

/**
 * 个人信息
 */
public class AccessToPersonalInformationBean implements Serializable {
	/**
	 * The fixed id keeps Java serialization from rejecting stored instances over an id mismatch
	 * when fields change.
	 */
	private static final long serialVersionUID = 1L;
	private String name;
	private String nickname;
	private String avatar;
	private String mobile;
	private String email;
	private int credit;
	private String level;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public int getCredit() {
		return credit;
	}
	public void setCredit(int credit) {
		this.credit = credit;
	}
	public String getLevel() {
		return level;
	}
	public void setLevel(String level) {
		this.level = level;
	}
}
