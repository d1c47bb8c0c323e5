/*
 * Implements the user-account operations of UserApi as blocking HTTP calls through HttpEngine, one
 * method per remote operation, with no shared state beyond one constant. Each method builds an
 * endpoint URL from a host constant plus a path prefix and suffix. It puts its arguments into a
 * string map, or into URL path segments for login and getUserInfo, and then issues a GET, POST or
 * PUT. Each response is parsed into ApiResponse using a Gson TypeToken: JSONObject is the payload
 * type for the two reads and String for the rest. Any exception thrown while building or sending a
 * request is caught and turned into a failed ApiResponse, so callers receive a result object
 * instead of the exception.
 */
package com.norlebex.api;

import android.net.Uri;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UserApiImplement implements UserApi {

    /**
     * Code placed in every fallback response. It is used for any caught exception, not only
     * timeouts, so a parse failure and a network failure both come back as 101 with the text
     * ERROR_TIME_OUT.
     */
    private static final int ERROR_TIME_OUT = 101;

    @Override
    public ApiResponse login(String username, String password) {
        // Credentials are sent as path segments in the form login_new/username/<u>/password/<p>.
        // Uri.encode percent-escapes reserved characters, so a value such as a/b becomes a%2Fb and
        // stays inside a single segment.
        String url = ConstParameter.BASE_HOST + SUB_USER_URL_NEW + "login_new/username/" + Uri.encode(username) + "/password/" + Uri.encode(password);
        ApiResponse<?> response = null;
        try {
            // The anonymous TypeToken subclass keeps the full generic type ApiResponse<JSONObject>
            // at runtime, which erasure would otherwise drop. That Type is passed to HttpEngine as
            // the target type for the parsed body.
            response = HttpEngine.doGet(url, null, new TypeToken<ApiResponse<JSONObject>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            // Every Exception, checked or unchecked, ends up here. The stack trace is printed to
            // standard error, and a response built from false, the text ERROR_TIME_OUT and code
            // 101 replaces the missing result.
            response = new ApiResponse<>(false, "ERROR_TIME_OUT", ERROR_TIME_OUT);
        }
        return response;
    }

    @Override
    public ApiResponse removeAccount(String userId, String token) {
        // Unlike login, this URL has no path parameters. user_id and token go in the map handed to
        // doGet.
        String url = ConstParameter.BASE_HOST + SUB_USER_URL_NEW + "remove";

        ApiResponse<?> response = null;
        try {
            // The Type and the map are built inside the try block, so a failure at any of these
            // steps gets the same fallback response.
            Type responseType = new TypeToken<ApiResponse<String>>() {
            }.getType();
            Map<String, String> map = new HashMap<String, String>();
            map.put("user_id", userId);
            map.put("token", token);
            response = HttpEngine.doGet(url, map, responseType);
        } catch (Exception e) {
            e.printStackTrace();
            response = new ApiResponse<String>(false, "ERROR_TIME_OUT", ERROR_TIME_OUT);
        }
        return response;
    }

    @Override
    public ApiResponse register(String username, String password, String name, String surname, String email, String phone, String country, String country_code, String province, String city, String address, String owm_id, String postcode, String language, String brand, String model, String code, String serialNumber, boolean process_personal_info, boolean push_msg_allow, boolean process_Art9_personel_info) {
        // This is the only endpoint here with a trailing slash, and register is the only method
        // here that uses POST.
        String url = ConstParameter.BASE_HOST + SUB_USER_URL_NEW + "register/";
        Map<String, String> params = new HashMap<String, String>();
        params.put("username", username);
        params.put("password", password);
        params.put("name", name);
        params.put("surname", surname);
        params.put("email", email);
        params.put("phone", phone);
        params.put("country", country);
        params.put("country_code", country_code);
        params.put("province", province);
        params.put("city", city);
        params.put("address", address);
        params.put("owm_id", owm_id);
        params.put("postcode", postcode);
        params.put("language", language);
        // Privacy_Notice_consent is always sent as "1" whatever the arguments are. The three
        // boolean consents below map true to "1" and false to "0", so push_msg_allow=false sends
        // "0".
        params.put("Privacy_Notice_consent", "1");
        params.put("process_personal_info", process_personal_info ? "1" : "0");
        params.put("process_Art9_personel_info", process_Art9_personel_info ? "1" : "0");
        params.put("push_msg_allow", push_msg_allow ? "1" : "0");
        // Device fields carry an ac_ prefix in their keys here. The single-field setters further
        // down send the same values under unprefixed keys and put ac_ in the path instead.
        params.put("ac_brand", brand);
        params.put("ac_model", model);
        params.put("ac_code", code);
        params.put("ac_serial_number", serialNumber);
        // Every registration made through this method sends type "0".
        params.put("type", "0");
        ApiResponse<?> response = null;
        try {
            response = HttpEngine.doPost(url, params, new TypeToken<ApiResponse<String>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            response = new ApiResponse<>(false, "ERROR_TIME_OUT", ERROR_TIME_OUT);
        }
        return response;
    }

    @Override
    public ApiResponse changePassword(String userId, String token, String currentPassword, String newPassword) {
        // Uses SUB_USER_URL rather than SUB_USER_URL_NEW, as do all the PUT updates below. Besides
        // the token, the current password is sent with the new one.
        String url = ConstParameter.BASE_HOST + SUB_USER_URL + "password";
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", userId);
        params.put("token", token);
        params.put("current_password", currentPassword);
        params.put("new_password", newPassword);
        ApiResponse<?> response = null;
        try {
            response = HttpEngine.doPut(url, params, new TypeToken<ApiResponse<String>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            response = new ApiResponse<>(false, "ERROR_TIME_OUT", ERROR_TIME_OUT);
        }
        return response;
    }


    @Override
    public ApiResponse changeEmail(String userId, String token, String currentPassword, String newEmail) {
        // Same shape as changePassword, but the new value goes under new_email and the path suffix
        // is email.
        String url = ConstParameter.BASE_HOST + SUB_USER_URL + "email";
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", userId);
        params.put("token", token);
        params.put("current_password", currentPassword);
        params.put("new_email", newEmail);
        ApiResponse<?> response = null;
        try {
            response = HttpEngine.doPut(url, params, new TypeToken<ApiResponse<String>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            response = new ApiResponse<>(false, "ERROR_TIME_OUT", ERROR_TIME_OUT);
        }
        return response;
    }

    @Override
    public ApiResponse getUserInfo(String userId, String token) {
        // This is the only call that uses BASE_HOST_BESMART_AC. Because userId and token are
        // appended to the path without Uri.encode, they must contain only characters that are
        // valid in a URL path segment.
        String url = ConstParameter.BASE_HOST_BESMART_AC + SUB_USER_URL_NEW + "info/user_id/" + userId + "/token/" + token;
        ApiResponse<?> response = null;
        try {
            response = HttpEngine.doGet(url, null, new TypeToken<ApiResponse<JSONObject>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            response = new ApiResponse<>(false, "ERROR_TIME_OUT", ERROR_TIME_OUT);
        }
        return response;
    }

    @Override
    public ApiResponse setAddress(String userId, String token, String address) {
        // Single-field updater: a PUT to SUB_USER_URL plus a suffix, with user_id, the value and
        // token in the body. setCity, setPhone, setPostcode and the four ac_ setters follow the
        // same pattern and differ only in the suffix and the value key.
        String url = ConstParameter.BASE_HOST + SUB_USER_URL + "address";
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", userId);
        params.put("address", address);
        params.put("token", token);
        ApiResponse<?> response;
        try {
            response = HttpEngine.doPut(url, params, new TypeToken<ApiResponse<String>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            response = new ApiResponse<>(false, "ERROR_TIME_OUT", ERROR_TIME_OUT);
        }
        return response;
    }

    @Override
    public ApiResponse setLocation(String userId, String token, String country, String country_code, String province, String city, String owm_id, String zip) {
        String url = ConstParameter.BASE_HOST + SUB_USER_URL + "location";
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", userId);
        params.put("country", country);
        params.put("country_code", country_code);
        params.put("province", province);
        params.put("city", city);
        params.put("owm_id", owm_id);
        // The postcode goes under the key zip here, while register and setPostcode send it as
        // postcode.
        params.put("zip", zip);
        params.put("token", token);
        ApiResponse<?> response;
        try {
            response = HttpEngine.doPut(url, params, new TypeToken<ApiResponse<String>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            response = new ApiResponse<>(false, "ERROR_TIME_OUT", ERROR_TIME_OUT);
        }
        return response;
    }

    @Override
    public ApiResponse setCity(String userId, String token, String city) {
        String url = ConstParameter.BASE_HOST + SUB_USER_URL + "city";
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", userId);
        params.put("city", city);
        params.put("token", token);
        ApiResponse<?> response;
        try {
            response = HttpEngine.doPut(url, params, new TypeToken<ApiResponse<String>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            response = new ApiResponse<>(false, "ERROR_TIME_OUT", ERROR_TIME_OUT);
        }
        return response;
    }

    @Override
    public ApiResponse setPhone(String userId, String token, String phone) {
        String url = ConstParameter.BASE_HOST + SUB_USER_URL + "phone";
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", userId);
        params.put("phone", phone);
        params.put("token", token);
        ApiResponse<?> response;
        try {
            response = HttpEngine.doPut(url, params, new TypeToken<ApiResponse<String>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            response = new ApiResponse<>(false, "ERROR_TIME_OUT", ERROR_TIME_OUT);
        }
        return response;
    }

    @Override
    public ApiResponse setPostcode(String userId, String token, String postcode) {
        String url = ConstParameter.BASE_HOST + SUB_USER_URL + "postcode";
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", userId);
        params.put("postcode", postcode);
        params.put("token", token);
        ApiResponse<?> response;
        try {
            response = HttpEngine.doPut(url, params, new TypeToken<ApiResponse<String>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            response = new ApiResponse<>(false, "ERROR_TIME_OUT", ERROR_TIME_OUT);
        }
        return response;
    }

    @Override
    public ApiResponse setAcBrand(String userId, String token, String brand) {
        String url = ConstParameter.BASE_HOST + SUB_USER_URL + "ac_brand";
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", userId);
        // The value key is brand, but the path suffix is ac_brand. register sends the same value
        // as ac_brand.
        params.put("brand", brand);
        params.put("token", token);
        ApiResponse<?> response;
        try {
            response = HttpEngine.doPut(url, params, new TypeToken<ApiResponse<String>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            response = new ApiResponse<>(false, "ERROR_TIME_OUT", ERROR_TIME_OUT);
        }
        return response;
    }

    @Override
    public ApiResponse setAcCode(String userId, String token, String code) {
        String url = ConstParameter.BASE_HOST + SUB_USER_URL + "ac_code";
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", userId);
        // The value key is code, matching register's ac_code only through the path suffix.
        params.put("code", code);
        params.put("token", token);
        ApiResponse<?> response;
        try {
            response = HttpEngine.doPut(url, params, new TypeToken<ApiResponse<String>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            response = new ApiResponse<>(false, "ERROR_TIME_OUT", ERROR_TIME_OUT);
        }
        return response;
    }

    @Override
    public ApiResponse setAcModel(String userId, String token, String model) {
        String url = ConstParameter.BASE_HOST + SUB_USER_URL + "ac_model";
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", userId);
        // The value key is model, while register sends ac_model.
        params.put("model", model);
        params.put("token", token);
        ApiResponse<?> response;
        try {
            response = HttpEngine.doPut(url, params, new TypeToken<ApiResponse<String>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            response = new ApiResponse<>(false, "ERROR_TIME_OUT", ERROR_TIME_OUT);
        }
        return response;
    }

    @Override
    public ApiResponse setAcSerialNumber(String userId, String token, String serialNumber) {
        String url = ConstParameter.BASE_HOST + SUB_USER_URL + "ac_serial_number";
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", userId);
        // The value key is serial_number, while register sends ac_serial_number.
        params.put("serial_number", serialNumber);
        params.put("token", token);
        ApiResponse<?> response;
        try {
            response = HttpEngine.doPut(url, params, new TypeToken<ApiResponse<String>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            response = new ApiResponse<>(false, "ERROR_TIME_OUT", ERROR_TIME_OUT);
        }
        return response;
    }

    @Override
    public ApiResponse setUserInfo(String id, String token, String phone, String address, String city, String region, String country, String country_code, String postcode) {
        // A PUT to the bare prefix with no suffix updates several fields in one request. The
        // identifier key is id rather than user_id, and the region argument is sent as province.
        String url = ConstParameter.BASE_HOST + SUB_USER_URL;
        Map<String, String> params = new HashMap<String, String>();
        // Every value is put as given. HashMap accepts null values, so a null argument is still
        // placed in the map.
        params.put("id", id);
        params.put("phone", phone);
        params.put("country", country);
        params.put("country_code", country_code);
        params.put("province", region);
        params.put("city", city);
        params.put("address", address);
        params.put("postcode", postcode);
        params.put("token", token);
        ApiResponse<?> response;
        try {
            response = HttpEngine.doPut(url, params, new TypeToken<ApiResponse<String>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            response = new ApiResponse<>(false, "ERROR_TIME_OUT", ERROR_TIME_OUT);
        }
        return response;
    }

    @Override
    public ApiResponse bindClientId(String id, String token, String clientId) {
        // Binds a client identifier to the account. Like setUserInfo, it keys the user as id and
        // sends clientId under client_id.
        String url = ConstParameter.BASE_HOST + SUB_USER_URL + "bind_client_id";
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", id);
        params.put("client_id", clientId);
        params.put("token", token);
        ApiResponse<?> response;
        try {
            response = HttpEngine.doPut(url, params, new TypeToken<ApiResponse<String>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            response = new ApiResponse<>(false, "ERROR_TIME_OUT", ERROR_TIME_OUT);
        }
        return response;
    }
}
