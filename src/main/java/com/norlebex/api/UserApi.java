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
	 * @param username
	 * @param password
	 */
	public ApiResponse register(String username, String password,
			String name, String surname, String email, String phone,
			String country, String country_code, String province, String city,
			String address, String owm_id, String postcode, String language,
			String brand, String model, String code, String serialNumber,
			boolean process_personal_info, boolean push_msg_allow,
			boolean process_Art9_personel_info);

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
	 * Takes the userId and token, like the calls below.
	 */
	public ApiResponse removeAccount(String userId, String token);

	/**
	 * change email with id
	 * 
	 * @param userId
	 * @param token
	 * @param currentPassword
	 * @param newEmail
	 * @return ApiResponse
	 */
	public ApiResponse changeEmail(String userId, String token,
			String currentPassword, String newEmail);

	/**
	 * change password
	 * 
	 * @param userId
	 * @param token
	 * @param oldPwd
	 * @param newPwd
	 */
	public ApiResponse changePassword(String userId, String token,
			String oldPwd, String newPwd);

	/**
	 * From here on, each call takes a userId and a token first.
	 */
	public ApiResponse getUserInfo(String userId, String token);

	public ApiResponse setUserInfo(String id, String token,
			String phone, String address, String city, String region,
			String country, String country_code, String postcode);

	public ApiResponse setLocation(String userId, String token, String country,
			String country_code, String province, String city, String owm_id,
			String zip);

	public ApiResponse setPhone(String userId, String token, String phone);

	public ApiResponse setAddress(String userId, String token, String address);

	public ApiResponse setPostcode(String userId, String token, String postcode);

	public ApiResponse setCity(String userId, String token, String city);

	public ApiResponse setAcBrand(String userId, String token, String brand);

	public ApiResponse setAcModel(String userId, String token, String model);

	public ApiResponse setAcSerialNumber(String userId, String token,
			String number);

	public ApiResponse setAcCode(String userId, String token, String code);

}
