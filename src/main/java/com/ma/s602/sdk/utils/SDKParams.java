/*
 * Holds the SDK's configuration as string pairs, as built by S6Utils.getSDKParams from the asset
 * file, and parses values on each read. Every typed getter returns null for a missing key and
 * otherwise uses the matching parse method, so "abc" read with getInt throws
 * NumberFormatException, while getBoolean returns true only for "true" in any letter case.
 */
package com.ma.s602.sdk.utils;

import java.util.HashMap;
import java.util.Map;

public class SDKParams {

	private Map<String, String> configs = new HashMap<String, String>();

	/**
	 * Copies each entry through put; a null map leaves the params empty.
	 */
	public SDKParams(Map<String, String> map) {
		this();
		if(map!=null){
			for(String key : map.keySet()){
				put(key, map.get(key));
			}
		}
	}
	
	public SDKParams(){
	}
	
	public boolean contains(String key){
		return configs.containsKey(key);
	}

	public Boolean getBoolean(String key){
		String value = getString(key);
		return value == null? null : Boolean.parseBoolean(value);
	}

	public Byte getByte(String key){
		String value = getString(key);
		return value == null? null : Byte.parseByte(value);
	}

	public Double getDouble(String key){
		String value = getString(key);
		return value == null? null : Double.parseDouble(value);
	}

	public Float getFloat(String key){
		String value = getString(key);
		return value == null? null : Float.parseFloat(value);
	}
	public Integer getInt(String key){
		String value = getString(key);
		return value == null? null : Integer.parseInt(value);
	}

	public Long getLong(String key){
		String value = getString(key);
		return value == null? null : Long.parseLong(value);
	}

	public Short getShort(String key){
		String value = getString(key);
		return value == null? null : Short.parseShort(value);
	}

	public String getString(String key){
		if(configs.containsKey(key))
			return configs.get(key);
		return null;
	}

	public void put(String key, String value){
		configs.put(key, value);
	}
	
	@Override
	public String toString(){
		StringBuilder buff = new StringBuilder();
		// Writes one key=value line per entry, in HashMap order, which is unspecified.
		for(String key : configs.keySet()){
			buff.append(key).append("=").append(configs.get(key)).append("\n");
		}
		return buff.toString();
	}
	
	
}
