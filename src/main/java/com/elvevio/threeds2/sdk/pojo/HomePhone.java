/*
 * Plain holder for a home phone number, split into a country code and a subscriber part, both
 * strings that Gson handles when it serializes only @Expose fields.
 */
package com.elvevio.threeds2.sdk.pojo;

import com.google.gson.annotations.Expose;

public class HomePhone {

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
	 * @param cc : set country code 
	 */
	public void setCc(String cc) {
		this.cc = cc;
	}

	/**
	 * 
	 * @return Subscriber value
	 */
	public String getSubscriber() {
		return subscriber;
	}

	/**
	 * 
	 * @param subscriber : Set Subscriber value 
	 */
	public void setSubscriber(String subscriber) {
		this.subscriber = subscriber;
	}

}
