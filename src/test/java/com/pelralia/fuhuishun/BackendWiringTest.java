package com.pelralia.fuhuishun;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.util.Scanner;

import backend.Backend;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** The app's host names reach the backend stand-in over http and https from the app's test JVM. */
@RunWith(RobolectricTestRunner.class)
public class BackendWiringTest {

    private final OkHttpClient client = new OkHttpClient();

    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    @Test
    public void hostNamesReachTheBackend() throws Exception {
        JSONObject version = json(new Request.Builder().url("http://sandbox-server.example/app/area/getVersion").build());
        assertEquals("100", version.getString("code"));
        assertEquals("1.1x", version.getString("version"));

        JSONObject cities = json(new Request.Builder().url("https://sandbox.example/app/area/getPermittedArea")
                .post(new FormBody.Builder().add("province", "广东省").build()).build());
        assertEquals("[\"广州市\",\"深圳市\"]", cities.getJSONArray("areas").toString());

        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        JSONObject upload = json(new Request.Builder().url("http://app-server.example/web/image/upload")
                .post(new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("imageName", "wiring.png")
                        .addFormDataPart("file", "local.png", RequestBody.create(MediaType.get("image/png"), png)).build()).build());
        assertEquals("100", upload.getString("code"));
        try (Response served = client.newCall(new Request.Builder().url("http://files.example/UploadedFile/wiring.png").build()).execute()) {
            assertArrayEquals(png, served.body().bytes());
        }
        assertArrayEquals(png, Backend.uploaded("wiring.png"));
    }

    @Test
    public void areaAssetHoldsTheBackendsAreas() throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("area.json")) {
            JSONArray assetAreas = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONArray("data");
            JSONArray served = json(new Request.Builder().url("http://sandbox-server.example/app/area/getAll").build()).getJSONArray("data");
            assertEquals(served.toString(), assetAreas.toString());
        }
    }

    private JSONObject json(Request request) throws Exception {
        try (Response response = client.newCall(request).execute()) {
            return new JSONObject(response.body().string());
        }
    }
}
