/*
 * Keeps a local area table filled and answers parent-id queries against it for the picker.
 * syncAreas compares a stored version number with one fetched from the server. A strictly newer
 * server version triggers a full download that replaces the table. Request failures, an equal or
 * older version, or a stored version of 0 fall back to the bundled area.json asset, which is only
 * read when the table is empty. Parsing and database writes run on newly created single-thread
 * executors, and only saveAreas updates the stored version.
 */
package com.pelralia.fuhuishun.widget.dialog;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;

import com.pelralia.fuhuishun.bean.Area;
import com.pelralia.fuhuishun.engines_and_services.api.RequestHelper;
import com.pelralia.fuhuishun.engines_and_services.database.MessageDbHelper;
import com.pelralia.fuhuishun.utils.AppPreferences;
import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.client.HttpParams;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AreaRepository {

    /**
     * Returns at once; all further work happens in HTTP callbacks or on background executors.
     */
    public static void syncAreas(final Context context) {
        final float localVersion = getLocalVersion(context);
        // A stored version of exactly 0 skips the version request and goes straight to the asset
        // load.
        if (localVersion != 0.0f) {
            //先从网络获取版本号，看是否和本地的一致，以决定是否从网络更新
            HttpParams params = new HttpParams();
            params.put("accessKey", "YOUR_ACCESS_KEY");
            RequestHelper.get("http://sandbox-server.example/app/area/getVersion", params, new HttpCallback() {
                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                    //从assets目录下的json文件解析
                    ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();
                    singleThreadExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            loadFromAssets(context);
                        }
                    });
                }

                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    try {
                        JSONObject json = new JSONObject(t);
                        // A code other than "100", or a response that fails to parse, leaves the
                        // table and the stored version unchanged, because the catch blocks below
                        // do nothing.
                        if ("100".equals(json.optString("code"))) {
                            String version = json.optString("version");
                            // The last character is dropped before parsing; for example "1.25"
                            // would become "1.2" and parse as 1.2. An empty string throws
                            // StringIndexOutOfBoundsException, which is caught below.
                            float versionNumner = Float.parseFloat(version.substring(0, version.length()-1));//去掉最后一个字符后才能转成float
                            // Only a strictly greater server version downloads everything. An
                            // equal or lower one runs the asset load, which does nothing if the
                            // table already has rows.
                            if (versionNumner > localVersion) {
                                fetchAll(context);
                            } else {
                                ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();
                                singleThreadExecutor.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadFromAssets(context);
                                    }
                                });
                            }
                        }
                    } catch (JSONException e) {
                    } catch (NumberFormatException e) {
                    }catch (StringIndexOutOfBoundsException e) {
                    }
                }
            });
        } else {
            //从assets目录下的json文件解析
            ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();
            singleThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    loadFromAssets(context);
                }
            });
        }
    }

    /**
     * Reads the version that saveAreas stored after its last successful write.
     */
    private static float getLocalVersion(Context context) {
        AppPreferences appPreferences = new AppPreferences(context);
        return appPreferences.getAreaVersion();
    }
    /**
     * Downloads the full area list. On success the list is parsed and written off the callback
     * thread; on failure the asset fallback runs instead.
     */
    private static void fetchAll(final Context context) {
        HttpParams params = new HttpParams();
        params.put("accessKey", "YOUR_ACCESS_KEY");
        RequestHelper.get("http://sandbox-server.example/app/area/getAll", params, new HttpCallback() {
            @Override
            public void onSuccess(final String t) {
                super.onSuccess(t);
                //开启子线程把数据解析出来，并写入数据库
                ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();
                singleThreadExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            saveAreas(context, t);
                        } catch (JSONException | NumberFormatException | StringIndexOutOfBoundsException e) {
                            // A parse failure is only logged, so the table and the stored version
                            // stay as they were.
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                //从assets目录下的json文件解析
                ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();
                singleThreadExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        loadFromAssets(context);
                    }
                });
            }

        });
    }


    /**
     * Fills the table from the area.json asset only when the table has no rows, so an existing
     * table is kept even if it came from an older download.
     */
    private static void loadFromAssets(Context context) {
        MessageDbHelper db = MessageDbHelper.getInstance();
        Cursor cursor = db.query("select * from area", (String[]) null);
        int count = cursor.getCount();
        if(count ==0 ) {
            AssetManager assetManager = context.getAssets();
            StringBuilder builder = new StringBuilder();
            try {
                BufferedReader in = new BufferedReader(new InputStreamReader(assetManager.open("area.json")));
                String line;
                // Lines are joined without separators and handed to saveAreas as one JSON string.
                while ((line = in.readLine()) != null) {
                    builder.append(line);
                }
                saveAreas(context, builder.toString());
            } catch (IOException | JSONException | NumberFormatException | StringIndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Replaces every row of the area table with the "data" array, but only when the code is "100".
     * The version is stored only after the rows have been written.
     */
    private static void saveAreas(Context context, String t) throws JSONException {
        JSONObject json = new JSONObject(t);
        if ("100".equals(json.optString("code"))) {
            String version = json.optString("version");
            float versionNumner = Float.parseFloat(version.substring(0, version.length()-1));//去掉最后一个字符后才能转成float

            // If "data" is missing, a JSONException is thrown before the table is touched.
            JSONArray array = json.getJSONArray("data");

                String tbName = "area";
                List<android.content.ContentValues> contentValuesList = new ArrayList<>();
                // Each array element becomes one row; fields that are missing become empty strings
                // or 0 through optString and optLong.
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    android.content.ContentValues contentValues = new android.content.ContentValues();
                    contentValues.put("strId", item.optString("id"));
                    contentValues.put("aId", item.optString("aId"));
                    contentValues.put("name", item.optString("name"));
                    contentValues.put("pId", item.optString("pId"));
                    contentValues.put("timestamp", item.optLong("timestamp"));

                    contentValuesList.add(contentValues);
                }
            //所有区域都全部重新删除
                MessageDbHelper.getInstance().delete("area", null, null);
                MessageDbHelper.getInstance().insertAll(tbName,contentValuesList);
            //更新本地版本，方便下次去对比
            AppPreferences appPreferences = new AppPreferences(context);
            appPreferences.setAreaVersion(versionNumner);


        }
    }



    /**
     * Returns the rows whose pId equals aId as Area.Item objects, in cursor order. No match gives
     * an empty list, never null.
     */
    public static List<Area.Item> queryByParent(String aId) {
        MessageDbHelper db = MessageDbHelper.getInstance();
        Cursor cursor = db.query("select * from area where pId = ?", new String[]{aId});

        List<Area.Item> items = new ArrayList<>();
        while (cursor.moveToNext()) {
            Area.Item item = new Area.Item();
            item.setId(cursor.getString(cursor.getColumnIndex("strId")));
            item.setaId(cursor.getString(cursor.getColumnIndex("aId")));
            item.setName(cursor.getString(cursor.getColumnIndex("name")));
            item.setpId(cursor.getString(cursor.getColumnIndex("pId")));
            item.setTimestamp(cursor.getLong(cursor.getColumnIndex("timestamp")));
            items.add(item);
        }
        cursor.close();//注意，使用完cursor必须关闭，否则会内存泄漏
        return items;
    }



}
