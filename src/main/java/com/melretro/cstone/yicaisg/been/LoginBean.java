/*
 * Holds a logged-in user's fields, all as strings, with plain accessors and no checks. It is not
 * Serializable. It shares most field names with RegisterBean without sharing a type, so code
 * handling both must copy field by field.
 */
package com.melretro.cstone.yicaisg.been;

/**
 * 登录返回的用户信息
 */
public class LoginBean {
	private String id;
	private String level;
	/**
	 * Stored and returned exactly as given; the bean neither checks nor clears it.
	 */
	private String token;
	private String email;
	private String nickname;
	private String name;
	/**
	 * A String, so numeric use needs parsing.
	 */
	private String credit;
	private String avatar;
	private String mobile;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getLevel() {
		return level;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getCredit() {
		return credit;
	}
	public void setCredit(String credit) {
		this.credit = credit;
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
}
