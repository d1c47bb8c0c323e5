package com.norlebex.api;

/**
 * Declares the user-account calls; every method returns a raw ApiResponse.
 */
public interface UserApi {
	/**
	 * Interface fields are static final and fixed when UserApi is initialised, so later changes to
	 * BASE_SUB_URL are not seen. Both paths hold the same string because BASE_SUB_URL and
	 * BASE_SUB_URL_NEW are equal. They hold only a path, no host.
	 */
	String SUB_USER_URL = ConstParameter.BASE_SUB_URL + "users/";
	String SUB_USER_URL_NEW = ConstParameter.BASE_SUB_URL_NEW + "users/";

	/**
	 * the method for register
	 * 
	 * @param email
	 * @param password
	 */
	public ApiResponse register(String email, String password,
			String firstName, String lastName, String phone, String address,
			String city, String postcode, String country, String language,
			String timezone, String ACBrand, String ACModel, String ACCode,
			String serialnumber, String latitude, String longitude,
			String streetaddress, boolean TAndS, boolean newsLetter,
			boolean privacyPolicy);

	/**
	 * login method
	 * 
	 * @param email
	 * @param password
	 */
	public ApiResponse login(String email, String password);

	/**
	 * bind Client_id
	 * 
	 * @param userId
	 * @param keyToken
	 * @param ClientId
	 */
	public ApiResponse bindClientId(String userId, String keyToken,
			String ClientId);

	/**
	 * Takes userName and password, not the token and userId used by the calls below.
	 */
	public ApiResponse removeAccount(String userName, String password);

	/**
	 * change email with id
	 * 
	 * @param token
	 * @param userId
	 * @param oldEmail
	 * @param newEmail
	 * @return ApiResponse
	 */
	public ApiResponse changeEmail(String token, String userId,
			String oldEmail, String newEmail);

	/**
	 * change password
	 * 
	 * @param token
	 * @param userId
	 * @param oldPwd
	 * @param newPwd
	 */
	public ApiResponse changePassword(String token, String userId,
			String oldPwd, String newPwd);

	/**
	 * From here on, each call takes a token and a userId first.
	 */
	public ApiResponse getUserInfo(String token, String userId);

	public ApiResponse setUserInfo(String id, String token,
			String phone, String address, String city, String region,
			String country, String country_code, String postcode);

	public ApiResponse setLocation(String token, String userId, String country,
			String city, String address, String postcode, String lat,
			String lon);

	public ApiResponse setPhone(String token, String userId, String phone);

	public ApiResponse setAddress(String token, String userId, String address);

	public ApiResponse setPostcode(String token, String userId, String postcode);

	public ApiResponse setCity(String token, String userId, String city);

	public ApiResponse setAcBrand(String token, String userId, String brand);

	public ApiResponse setAcModel(String token, String userId, String model);

	public ApiResponse setAcSerialNumber(String token, String userId,
			String number);

	public ApiResponse setAcCode(String token, String userId, String code);

}
