/*
 * Calls account operations directly through the biz layer (UserActionImplement) and the api layer
 * (UserApiImplement). It then reads the test cloud's stored account to check that each value
 * landed under its field name. The second test starts its own local HTTPS server and sends a
 * multipart upload through HttpEngine.uploadFile. It then compares what arrived, part by part,
 * with what was sent.
 */
package com.norlebex.besmart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.norlebex.api.ApiResponse;
import com.norlebex.api.HttpEngine;
import com.norlebex.api.UserApi;
import com.norlebex.api.UserApiImplement;
import com.norlebex.core.biz.ActionCallBackListener;
import com.norlebex.core.biz.UserAction;
import com.norlebex.core.biz.UserActionImplement;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;
import org.junit.Test;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/** Account calls that no screen makes yet, called through the biz and api layers as a caller would. */
public class UserApiTest extends AppTest {
    private final UserAction userAction = new UserActionImplement();
    private final UserApi api = new UserApiImplement();

    @Test
    public void setLocationUserInfoClientIdAndAcFieldsArriveUnderTheirNames() throws Exception {
        // Signs in through the api layer to get the account id and token that every later call
        // needs. The response message is parsed JSON holding a user object.
        JSONObject user = ((JSONObject) api.login("alice", "secret1").getMessage()).getJSONObject("user");
        String id = user.getString("id");
        String token = user.getString("token");

        call(listener -> userAction.setLocation(id, token, "Spain", "ES", "Madrid", "Alcala", "3129", "28801", listener));
        check("country", "Spain", "country_code", "ES", "province", "Madrid", "city", "Alcala", "owm_id", "3129",
                "postcode", "28801");

        // setUserInfo writes city, province, country, country code and postcode again, so the
        // check below expects the new values over those from setLocation.
        assertTrue(api.setUserInfo(id, token, "0911", "Calle Mayor 3", "Toledo", "Castilla", "Espana", "ES",
                "45001").isSuccess());
        check("phone", "0911", "address", "Calle Mayor 3", "city", "Toledo", "province", "Castilla",
                "country", "Espana", "country_code", "ES", "postcode", "45001");

        // Api-layer calls return their ApiResponse directly, so success is asserted at once.
        // Biz-layer calls answer through a listener instead and so go through call.
        assertTrue(api.bindClientId(id, token, "client77").isSuccess());
        check("client_id", "client77");

        // The four AC setters are stored on the account under ac_-prefixed field names.
        call(listener -> userAction.setAcBrand(id, token, "Brand1", listener));
        call(listener -> userAction.setAcModel(id, token, "Model2", listener));
        call(listener -> userAction.setAcCode(id, token, "Code3", listener));
        call(listener -> userAction.setAcSerialNumber(id, token, "Serial4", listener));
        check("ac_brand", "Brand1", "ac_model", "Model2", "ac_code", "Code3", "ac_serial_number", "Serial4");
    }

    @Test
    public void uploadFileSendsTextFieldsAndFileIntact() throws Exception {
        Map<String, String> received = new HashMap<>();
        char[] password = "cloudstub".toCharArray();
        KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        // The server's key comes from a JKS keystore file under target, opened with the same
        // password for the store and the key.
        keys.init(KeyStore.getInstance(new File("target/cloud.jks"), password), password);
        SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
        context.init(keys.getKeyManagers(), null, null);
        // Port 0 lets the system pick a free port, read back below through getAddress().getPort().
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(context));
        // The receiver: splits the multipart body (read as Latin-1, one char per byte) into named parts.
        server.createContext("/", exchange -> {
            // The boundary is whatever follows boundary= in the request's Content-Type header.
            String boundary = exchange.getRequestHeaders().getFirst("Content-Type").split("boundary=")[1];
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
            // Splitting on the delimiter gives a leading piece before the first boundary and,
            // last, the remainder after the final one. Only the pieces in between are parts.
            String[] parts = body.split("--" + boundary);
            for (int i = 1; i < parts.length - 1; i++) {
                // Headers end at the first blank line. The value runs from just after it up to the
                // CRLF that precedes the next delimiter, hence end + 4 and length - 2.
                int end = parts[i].indexOf("\r\n\r\n");
                // The part name is taken from the name attribute in the part's headers.
                String name = parts[i].substring(0, end).replaceAll("(?s).*?; name=\"([^\"]*)\".*", "$1");
                received.put(name, parts[i].substring(end + 4, parts[i].length() - 2));
            }
            // The closing remainder is kept under end; a well-formed body ends with -- and CRLF
            // after the last boundary.
            received.put("end", parts[parts.length - 1]);
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write("{\"status\":true,\"message\":\"ok\",\"error_code\":0}".getBytes());
            exchange.close();
        });
        server.start();
        try {
            // Binary content, written to a temp file and sent as the portrait part.
            byte[] content = {0, 1, 13, 10, (byte) 0xff, 45, 45, 65};
            File file = File.createTempFile("portrait", ".png");
            Files.write(file.toPath(), content);
            ApiResponse<?> response = HttpEngine.uploadFile("https://127.0.0.1:" + server.getAddress().getPort()
                    + "/upload", Map.of("user_id", "1", "note", "Zürich café"), Map.of("portrait", file),
                    new TypeToken<ApiResponse<String>>() {
                    }.getType());

            assertTrue(response.isSuccess());
            assertEquals("1", received.get("user_id"));
            // The note was read as Latin-1. Turning those chars back into bytes and decoding them
            // as UTF-8 recovers the accented text, which holds only if the client sent it as
            // UTF-8.
            assertEquals("Zürich café", new String(received.get("note").getBytes(StandardCharsets.ISO_8859_1),
                    StandardCharsets.UTF_8));
            // Latin-1 maps each byte to one char, so the file's bytes decoded the same way must
            // equal the received part exactly.
            assertEquals(new String(content, StandardCharsets.ISO_8859_1), received.get("portrait"));
            assertEquals("--\r\n", received.get("end"));
        } finally {
            // stop(0) closes the server without waiting, even when an assertion has failed.
            server.stop(0);
        }
    }

    /** Makes a biz-layer call and waits until its listener reports success. */
    private static void call(Consumer<ActionCallBackListener<String>> action) {
        // A one-element array lets the anonymous listener store its outcome. Success stores ok;
        // failure stores the server's message, so the assertion shows it.
        String[] result = new String[1];
        action.accept(new ActionCallBackListener<String>() {
            @Override
            public void onSuccess(String data) {
                result[0] = "ok";
            }

            @Override
            public void onFailed(int errorCode, String message, boolean isAppErrorCode) {
                result[0] = message;
            }
        });
        waitFor(() -> result[0] != null);
        assertEquals("ok", result[0]);
    }

    /**
     * pairs alternate field name and expected value. The field name is the assertion message, so a
     * failure names the field. An odd count runs past the array's end.
     */
    private void check(String... pairs) {
        JsonObject account = cloud.account("alice");
        for (int i = 0; i < pairs.length; i += 2) {
            assertEquals(pairs[i], pairs[i + 1], account.get(pairs[i]).getAsString());
        }
    }
}
