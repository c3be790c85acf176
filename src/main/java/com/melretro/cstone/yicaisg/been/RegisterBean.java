/*
 * Holds the user fields returned on registration, all as strings with plain accessors and no
 * checks. It matches LoginBean field for field except that it has no id, so a LoginBean filled
 * from it keeps id null.
 */
package com.melretro.cstone.yicaisg.been;

/**
 * 注册返回
 */
public class RegisterBean {
	private String token;
	private String name;
	private String nickname;
	private String avatar;
	private String mobile;
	private String email;
	/**
	 * A String, like level, so numeric use needs parsing first.
	 */
	private String credit;
	private String level;
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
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
	public String getCredit() {
		return credit;
	}
	public void setCredit(String credit) {
		this.credit = credit;
	}
	public String getLevel() {
		return level;
	}
	public void setLevel(String level) {
		this.level = level;
	}
}
