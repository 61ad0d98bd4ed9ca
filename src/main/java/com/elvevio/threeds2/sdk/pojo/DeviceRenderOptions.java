/*
 * Bean holding one interface string and a list of UI type strings; both fields carry @Expose for
 * Gson, and @Keep keeps the class through code shrinking.
 */
package com.elvevio.threeds2.sdk.pojo;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;

import java.util.List;

@Keep
public class DeviceRenderOptions {

	@Expose
	private String sdkInterface;
	/**
	 * The setter stores the list reference and the getter returns it, so later changes to the
	 * caller's list show through here.
	 */
	@Expose
	private List<String> sdkUiType;

	/**
	 * 
	 * @return SDK Interface
	 */
	public String getSdkInterface() {
		return sdkInterface;
	}

	/**
	 * 
	 * @param sdkInterface : set SDK Interface value
	 */
	public void setSdkInterface(String sdkInterface) {
		this.sdkInterface = sdkInterface;
	}

	/**
	 * 
	 * @return SDK UI Type List
	 */
	public List<String> getSdkUiType() {
		return sdkUiType;
	}

	/**
	 * 
	 * @param sdkUiType : set SDK UI Type List
	 */
	public void setSdkUiType(List<String> sdkUiType) {
		this.sdkUiType = sdkUiType;
	}

}
