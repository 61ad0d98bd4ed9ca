/*
 * Carries a work phone number as a country code and a subscriber string, with the same shape as
 * the home and mobile phone types and no checks on either value.
 */
package com.elvevio.threeds2.sdk.pojo;

import com.google.gson.annotations.Expose;

public class WorkPhone {
 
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
	 * @param cc: :set country code 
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
	 * @param subscriber: set Subscriber value
	 */
	public void setSubscriber(String subscriber) {
		this.subscriber = subscriber;
	}

}
