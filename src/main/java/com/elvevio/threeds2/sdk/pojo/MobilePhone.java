/*
 * Holds a mobile number as a country code and a subscriber string; the setters store whatever they
 * get, including null, and both fields are marked @Expose for Gson.
 */
package com.elvevio.threeds2.sdk.pojo;

import com.google.gson.annotations.Expose;

public class MobilePhone {
 
	@Expose
	private String cc;
	@Expose
	private String subscriber;

	/**
	 * 
	 * @return Country Code
	 */
	public String getCc() {
		return cc;
	}

	/**
	 * 
	 * @param cc: Set Country Code Value
	 */
	public void setCc(String cc) {
		this.cc = cc;
	}

	/**
	 * 
	 * @return Subscriber Value 
	 */
	public String getSubscriber() {
		return subscriber;
	}

	/**
	 * 
	 * @param subscriber: Set Subscriber value 
	 */
	public void setSubscriber(String subscriber) {
		this.subscriber = subscriber;
	}

}
