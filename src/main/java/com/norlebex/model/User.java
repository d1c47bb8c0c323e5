/*
 * Holds one account's profile as plain mutable fields: identity and contact details, address, one
 * unit's brand, model, code and serial number, five consent flags, and the account's air
 * conditions. The getters and setters store and return values unchanged, with no checks, so null
 * or empty strings are kept as given. Callers fill the air condition list through
 * getAirConditions(), and getAirCondition(String) searches that same list, so a lookup sees every
 * entry added before it.
 */
package com.norlebex.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user. The air condition list is created once and never replaced, so a reference
 * taken from getAirConditions() stays live.
 */
public class User {
	/**
	 * String fields start as null, apart from country, which the constructor sets, so code that
	 * reads them must allow for null until a setter has run.
	 */
	private String id;
	private String username;
	private String name;
	private String surname;
	private String email;
	private String phone;
	private String country;
	private String city;
	private String address;
	private String postcode;
	private String acBrand;
	private String acModel;
	private String acCode;
	private String acSerialNumber;
	private String province;
	/**
	 * The consent flags start false, so a new User has consented to nothing until a setter turns a
	 * flag on.
	 */
	private boolean allowMonitorAC;
	private boolean allowPushMsg;
	private boolean allowNoticeConsent;
	private boolean allowProcessArt9;
	private boolean allowProcessPersonalInfo;
	/**
	 * This field is final and created with the object, so each User owns exactly one list for its
	 * lifetime, and entries are added or removed in place through the returned reference.
	 */
	private final List<AirCondition> airConditions = new ArrayList<AirCondition>();

	/**
	 * country starts as "" because UserInfoActivity calls equals() on it.
	 */
	public User() {
		super();
		this.country = "";
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSurname() {
		return surname;
	}

	public void setSurname(String surname) {
		this.surname = surname;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPostcode() {
		return postcode;
	}

	public void setPostcode(String postcode) {
		this.postcode = postcode;
	}

	public String getAcBrand() {
		return acBrand;
	}

	public void setAcBrand(String acBrand) {
		this.acBrand = acBrand;
	}

	public String getAcModel() {
		return acModel;
	}

	public void setAcModel(String acModel) {
		this.acModel = acModel;
	}

	public String getAcCode() {
		return acCode;
	}

	public void setAcCode(String acCode) {
		this.acCode = acCode;
	}

	public String getAcSerialNumber() {
		return acSerialNumber;
	}

	public void setAcSerialNumber(String acSerialNumber) {
		this.acSerialNumber = acSerialNumber;
	}

	public String getProvince() {
		return province;
	}

	public void setAllowMonitorAC(boolean allowMonitorAC) {
		this.allowMonitorAC = allowMonitorAC;
	}

	public boolean isAllowPushMsg() {
		return allowPushMsg;
	}

	public void setAllowPushMsg(boolean allowPushMsg) {
		this.allowPushMsg = allowPushMsg;
	}

	public boolean isAllowNoticeConsent() {
		return allowNoticeConsent;
	}

	public void setAllowNoticeConsent(boolean allowNoticeConsent) {
		this.allowNoticeConsent = allowNoticeConsent;
	}

	public boolean isAllowProcessArt9() {
		return allowProcessArt9;
	}

	public void setAllowProcessArt9(boolean allowProcessArt9) {
		this.allowProcessArt9 = allowProcessArt9;
	}

	public boolean isAllowProcessPersonalInfo() {
		return allowProcessPersonalInfo;
	}

	public void setAllowProcessPersonalInfo(boolean allowProcessPersonalInfo) {
		this.allowProcessPersonalInfo = allowProcessPersonalInfo;
	}

	public List<AirCondition> getAirConditions() {
		return airConditions;
	}

	/**
	 * Returns the air condition whose id equals the given id, or null if there is none.
	 */
	public AirCondition getAirCondition(String id) {
		// The scan runs in list order, so with duplicate ids the first entry wins, and its cost
		// grows with the number of units.
		for (AirCondition airCondition : airConditions) {
			// The stored id is the receiver of equals, so a null argument matches no entry and the
			// method returns null.
			if (airCondition.getId().equals(id)) {
				return airCondition;
			}
		}
		// This is reached for an empty list or when no id matches, so callers must check the
		// result for null.
		return null;
	}
}
