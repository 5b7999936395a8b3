/*
 * Sends uploads down the app's two request paths to the test backend as a logged-in lecturer.
 * RequestHelper.post with a VolleyCallback hands the parsed name to onVolleySuccess, and on a
 * server error it shows the server's text as a toast without calling it. The Retrofit API,
 * composed with RxSchedulers.ioToMain, sends the name to the first action and an ApiException to
 * the error action. Both tests add their results to one shared list, in arrival order, and check
 * the stored bytes through Backend.uploaded.
 */
package com.pelralia.fuhuishun.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.kymjs.rxvolley.client.HttpParams;
import com.pelralia.fuhuishun.Myapplication;
import com.pelralia.fuhuishun.TestSupport;
import com.pelralia.fuhuishun.engines_and_services.api.ApiParams;
import com.pelralia.fuhuishun.engines_and_services.api.RequestHelper;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.ApiClient;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.ApiException;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.RxSchedulers;
import com.pelralia.fuhuishun.engines_and_services.net.VolleyCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import rx.functions.Action1;

/** The app's two request paths reach the backend: RxVolley with VolleyCallback, Retrofit with RxSchedulers. */
@RunWith(RobolectricTestRunner.class)
public class NetworkLayerTest {

    /**
     * Successes and errors go into one list, so their order and count show which callbacks ran.
     */
    private final List<Object> results = new ArrayList<>();
    /**
     * The VolleyCallback gets this activity as its context.
     */
    private Activity activity;

    @Before
    public void login() {
        TestSupport.loginAs("lecturer");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void volleyCallbackParsesDataOrShowsTheErrorText() throws Exception {
        File image = new File(activity.getCacheDir(), "proof.jpg");
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        // buildImageUploadParams takes the name the file is stored under and the local file path,
        // so the backend keeps the bytes under proof-1.jpg.
        RequestHelper.post("http://app-server.example/web/image/upload",
                ApiParams.getInstance().buildImageUploadParams("proof-1.jpg", image.getAbsolutePath()),
                new VolleyCallback<String>(activity) {
                    @Override
                    public void onVolleySuccess(String name) {
                        results.add(name);
                    }
                });
        // The upload is asynchronous; the test waits for the first callback.
        TestSupport.await(() -> !results.isEmpty());
        assertEquals("proof-1.jpg", results.get(0));
        assertArrayEquals(new byte[]{1, 2, 3}, Backend.uploaded("proof-1.jpg"));

        // A request with only the token and no file, which the backend refuses with its error
        // text.
        HttpParams withoutFile = new HttpParams();
        withoutFile.put("token", Myapplication.token);
        RequestHelper.post("http://app-server.example/web/image/upload", withoutFile, new VolleyCallback<String>(activity) {
            @Override
            public void onVolleySuccess(String name) {
                results.add(name);
            }
        });
        // The error goes to a toast, and onVolleySuccess is not called, so results still holds one
        // entry.
        TestSupport.await(() -> "没有收到图片".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, results.size());
    }

    @Test
    public void retrofitCallDeliversTheDataOrAnError() {
        // The part is named "file", the field the backend reads the upload from.
        MultipartBody.Part file = MultipartBody.Part.createFormData("file", "card.jpg",
                RequestBody.create(MediaType.parse("multipart/form-data"), new byte[]{9, 8}));
        ApiClient.getSandboxApi().uploadImage("YOUR_APP_KEY", Myapplication.token, "card.jpg", file)
                .compose(RxSchedulers.<String>ioToMain())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String name) {
                        results.add(name);
                    }
                });
        TestSupport.await(() -> !results.isEmpty());
        assertEquals("card.jpg", results.get(0));
        assertArrayEquals(new byte[]{9, 8}, Backend.uploaded("card.jpg"));

        // A part named "other" carries no file, so the backend refuses the upload.
        MultipartBody.Part noFile = MultipartBody.Part.createFormData("other", "x");
        ApiClient.getSandboxApi().uploadImage("YOUR_APP_KEY", Myapplication.token, "none.jpg", noFile)
                .compose(RxSchedulers.<String>ioToMain())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String name) {
                        results.add(name);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable error) {
                        results.add(error);
                    }
                });
        // Both calls are done once results holds two entries; the second entry is the error.
        TestSupport.await(() -> results.size() == 2);
        // The backend's refusal reaches the subscriber as an ApiException.
        assertTrue(results.get(1) instanceof ApiException);
    }
}
