package com.norlebex.model;

/**
 * One country entry as read by CountryParse: name, code and numeric code.
 */
public class Country {
	private String name;
	private String code;
	private int number;

	public Country() {
		super();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}
}
