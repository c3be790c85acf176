package com.melretro.cstone.yicaisg.been;

/**
 * 注册返回
 */
public class RegisterBean {
	private String token;
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
}
