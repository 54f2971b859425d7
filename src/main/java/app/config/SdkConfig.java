/*
 * Loads the SDK's JSON configuration into typed fields on one shared instance. init derives a
 * cache file name from the package and version, reads that file or else a shifted asset copy, and
 * hands the parsed root to applyConfig. init then fetches a remote copy, and the decrypted reply
 * goes to syncConfig, which applies it only when its v_api matches the current one and then
 * overwrites the cache, so the next start reads it first.
 */
package app.config;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import app.base.core.FileCache;
import app.log.Logger2;

import app.support.io.ConfigCipher;
import app.support.io.Hashes;

import com.android.client.AndroidSdk;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * SDK 配置管理类,包括管理广告位配置及广告设置项配置等.
 *
 */
public class SdkConfig {

    public static final SdkConfig instance = new SdkConfig();

    public String dataJson;

    /**
     * Each remote config's v_api is compared with this in syncConfig, and a mismatch drops that
     * config.
     */
    public int apiVersion;
    public int appId;
    public int jsonVersion;

    public String channel;
    /**
     * Hosts from the top-level comma-separated domain string, trimmed, stored in reverse order,
     * and rebuilt on every applyConfig.
     */
    public ArrayList<String> domains = new ArrayList<>();
    public JSONObject rootJson;
    public PaymentConfig paymentConfig;
    /**
     * Ad units keyed by unit name, with one map per type. syncConfig can rewrite these maps from
     * an OkHttp callback thread.
     */
    public ConcurrentHashMap<String, AdUnit> bannerAds = new ConcurrentHashMap<>();
    public ConcurrentHashMap<String, AdUnit> videoAds = new ConcurrentHashMap<>();
    public ConcurrentHashMap<String, AdUnit> fullAds = new ConcurrentHashMap<>();
    public ConcurrentHashMap<String, AdUnit> nativeAds = new ConcurrentHashMap<>();
    /**
     * Set once by init, where it also serves as the already-initialized guard; it names both the
     * cache file and the asset.
     */
    public volatile String configFileName;

    public static class PaymentConfig {

        public static class PaymentItem {
            public String feeName;
            public int rmbFee;
            public int feeValue;
            public int priceYuan;
            public int amount;

            public PaymentItem(String feeName, JSONObject data) {
                // feeName is read from the entry's feename key; amount defaults to 1.
                this.feeName = data.optString("feename");
                String title = data.optString("title");

                String currency = data.optString("currency", "USD");
                this.amount = data.optInt("amount", 1);
                this.feeValue = data.optInt("feeValue");

                String desc = data.optString("desc");

                this.rmbFee = data.optInt("rmb");
                // A zero or missing feeValue falls back to rmb, so {"rmb": 600} gives feeValue
                // 600.
                if (this.feeValue == 0) {
                    this.feeValue = this.rmbFee;
                }

                String price = data.optString("price", "\u00A5 " + this.rmbFee / 100);
                this.priceYuan = this.rmbFee / 100;

                try {
                    // Mutates the caller's JSON: an entry without price gains one built from
                    // truncated yuan, so rmb 650 stores "¥ 6" and priceYuan 6.
                    if (!data.has("price")) {
                        data.put("price", "\u00A5 " + rmbFee / 100);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Keyed by the object's own keys, or, for array input, by the index as a string ("0", "1",
         * ...).
         */
        public HashMap<String, PaymentItem> paymentItems = new HashMap<>(6);

        /**
         * A JSONObject or JSONArray fills the map, while null or any other type leaves it empty.
         * Entries that are not JSON objects are skipped, and an exception partway through keeps
         * the items added so far.
         */
        public PaymentConfig(Object dataObj) {
            if (dataObj == null) {
                return;
            }
            try {
                if (dataObj instanceof JSONObject) {
                    JSONObject data = (JSONObject) dataObj;
                    JSONObject item;
                    for (Iterator<String> iterator = data.keys(); iterator.hasNext(); ) {
                        String feeName = iterator.next();
                        item = data.optJSONObject(feeName);
                        if (item == null) {
                            continue;
                        }
                        this.paymentItems.put(feeName, new PaymentItem(feeName, item));
                    }
                } else if (dataObj instanceof JSONArray) {
                    JSONArray data = (JSONArray) dataObj;
                    JSONObject item;
                    for (int i = 0; i < data.length(); i++) {
                        item = data.optJSONObject(i);
                        String feeName = String.valueOf(i);
                        if (item == null) {
                            continue;
                        }
                        this.paymentItems.put(feeName, new PaymentItem(feeName, item));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Without a loaded rootJson or its "data" object, defaultValue is returned.
     */
    public boolean getDataBoolean(String key, boolean defaultValue){
        JSONObject data = rootJson != null ? rootJson.optJSONObject("data") : null;
        boolean result = defaultValue;
        // A key that is present but whose value optBoolean cannot read as a boolean also yields
        // defaultValue.
        if(data != null && data.has(key))
            result = data.optBoolean(key, defaultValue);
        return result;
    }

    /**
     * Null is ignored. Top-level keys set versions, app id, channel and domains, with defaults of
     * v_api 4, v_pub 1 and appid 0. A config without a data object keeps the previous ad maps,
     * dataJson and payment settings.
     */
    public final void applyConfig(JSONObject json) {
        if (json == null) {
            return;
        }
        this.apiVersion = json.optInt("v_api", 4);
        this.jsonVersion = json.optInt("v_pub", 1);

        this.appId = json.optInt("appid", 0);
        String gameId = json.optString("uid", "0");
        this.channel = json.optString("channel", "");

        String domainStr = json.optString("domain");
        domains.clear();
        if (domainStr != null) {
            String[] parts = domainStr.split(",");
            // Walks the parts from last to first, so "x, y" becomes [y, x].
            for (int i = parts.length; --i >= 0; ) {
                domains.add(parts[i].trim());
            }
        }

        JSONObject data = json.optJSONObject("data");
        if (data != null) {
            if (data.has("data")) {
                this.dataJson = data.optJSONObject("data").toString();
            }

            if (data.has("splashad")) {
                String strListData = data.optString("splashad");
            }
            JSONObject adGrid = data.optJSONObject("ads");
            if (adGrid != null) {
                parseAds("banner", adGrid.optJSONObject("banner"), bannerAds);
                parseAds("full", adGrid.optJSONObject("full"), fullAds);
                parseAds("video", adGrid.optJSONObject("video"), videoAds);
                parseAds("native", adGrid.optJSONObject("native"), nativeAds);
            }
            // Rebuilt on every call that has data; a missing payment value yields an empty item
            // map instead of keeping the old one.
            paymentConfig = new PaymentConfig(data.opt("payment"));
        }
    }

    /**
     * Rebuilds one ad-type map from an object that maps unit names to unit objects. A null obj
     * returns before clearing, so a type absent from ads keeps its old units.
     */
    public final void parseAds(String adType, JSONObject obj, ConcurrentHashMap<String, AdUnit> map) {
        if (obj == null) {
            return;
        }
        JSONObject unit;
        map.clear();
        for (Iterator<String> iter = obj.keys(); iter.hasNext(); ) {
            String unitName = iter.next();
            unit = obj.optJSONObject(unitName);
            if (unit == null) {
                continue;
            }

            AdUnit adUnit = new AdUnit(unitName, adType);
            // enable defaults to true. A disabled unit, or one left with no placements, is never
            // put into the map.
            adUnit.enabled = unit.optBoolean("enable", true);

            if (adUnit.enabled) {
                boolean preloadAll = unit.optBoolean("load-all");

                boolean cacheEnabled = unit.optBoolean("cache");

                // Each JSON-object entry of ids becomes one Placement that carries only its
                // placeId; other entries are skipped.
                JSONArray placements = unit.optJSONArray("ids");

                int len = placements.length();
                JSONObject placement;

                for (int i = 0; i < len; i++) {
                    placement = placements.optJSONObject(i);
                    if (placement == null) {
                        continue;
                    }
                    AdUnit.Placement placeConfig = new AdUnit.Placement(adUnit.name, adUnit.adType);
                    placeConfig.placeId = placement.optString("placeId");
                    if (placement.has("type")) {
                        String strType = placement.optString("type");
                    }

                    String provider = placement.optString("provider", "tt");

                    adUnit.placements.add(placeConfig);
                }

                if (adUnit.placements.size() == 0) {
                    adUnit.enabled = false;
                } else {
                    Collections.sort(adUnit.placements, new PlacementComparator(adUnit));
                }
            }

            if (adUnit.enabled) {
                map.put(unitName, adUnit);
            }
        }
    }

    /**
     * The asset starts with a key byte, a count h and a length len, followed by len payload bytes.
     * Each of the first h bytes is shifted down by key, and the trimmed text is cached under the
     * same name and returned.
     */
    public final String readAssetConfig() {
        final FileCache cache = FileCache.instance;
        String data = null;
        try {
            InputStream inputStream;
            try {
                inputStream = cache.context.getAssets().open(this.configFileName);
            } catch (Exception e) {
                e.printStackTrace();
                inputStream = null;
            }
            DataInputStream dataIS = new DataInputStream(inputStream);
            int key = dataIS.readByte();
            int h = dataIS.readInt();
            int len = dataIS.readInt();
            byte[] b = new byte[len];

            dataIS.read(b);
            for (int i = 0; i < b.length; i++) {
                int ch = b[i];
                // b[i] is a signed byte, so ch is always below 128 and the test reduces to h > 0.
                // With key 3, a byte of 72 becomes 69, and the cast wraps -127 to 126.
                if (h > 0 && (ch + key <= 255 || ch < 128)) {
                    ch -= key;
                }
                b[i] = (byte) ch;
                h--;
            }
            dataIS.close();
            data = new String(b).trim();
        } catch (Exception e) {
            e.printStackTrace();
        }
        cache.writeCache(this.configFileName, data.getBytes(), false);
        return data;

    }

    /**
     * Runs only once, and later calls return immediately. Loading goes cache file, then asset,
     * then an asynchronous remote fetch that takes effect only through syncConfig.
     */
    public void init(final Context context) {
        if (this.configFileName != null) {
            return;
        }
        String pkgName = context.getPackageName();
        int verCode = 1;
        try {
            PackageManager pm = context.getPackageManager();
            verCode = pm.getPackageInfo(pkgName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Hashing the package name plus versionCode gives each app version its own cache file; for
        // example, package p at version 12 hashes "config_p12". A failed lookup uses version 1.
        this.configFileName = Hashes.hash("config_" + pkgName + verCode);
        Logger2.warn("SdkConfig", "config file: " + this.configFileName);

        FileCache cache = FileCache.instance;
        String data = null;
        // Without a cache file, data stays null and the parse below fails, which falls through to
        // the asset copy.
        if (new File(cache.filePath(this.configFileName, false)).exists()) {
            Logger2.warn("SdkConfig", "external file found: ");
            data = cache.readCache(this.configFileName, false, false);
            Logger2.warn("SdkConfig", "json: " + data);
        }

        try {
            rootJson = new JSONObject(data);
            AndroidSdk.debugToast("ReadConfig from cache");
            Logger2.warn("SdkConfig", "Config#read from cache success");
        } catch (Exception e) {
            Logger2.error("SdkConfig", "no assets found, try the assets directory", e);
            e.printStackTrace();
            try {
                rootJson = new JSONObject(readAssetConfig());
                Logger2.warn("SdkConfig", "Config#read from asset success");
            } catch (Exception assetError) {
                assetError.printStackTrace();
                rootJson = null;
            }
        }
        applyConfig(rootJson);

        try {
            JSONObject json = rootJson;
            if (json != null) {
                json = json.optJSONObject("data");
                // The remote URL is data.domain inside the data object, not the top-level domain
                // list; an empty value skips the fetch.
                String url = json.optString("domain");
                if (url == null || "".equals(url)) {
                    return;
                }
                /**
                 * 制作请求
                 */
                OkHttpClient okClient = AndroidSdk.getOkHttpClient();
                Request req = new Request.Builder().url(url)
                        .build();
                Call call = okClient.newCall(req);
                call.enqueue(new Callback() {

                    @Override
                    public void onResponse(Call call, Response resp) throws IOException {
                        Logger2.debug("SdkConfig", "Remote Grid loaded");
                        // Unsuccessful responses are closed and ignored, as is onFailure, so the
                        // locally loaded config stays in effect.
                        if (resp == null || ! resp.isSuccessful()) {
                            if (resp != null) resp.close();
                            return;
                        }
                        try {
                            String s = resp.body().string();

                            if (s != null) {
                                try {
                                    // A decrypt error is rethrown to the outer catch, which shows
                                    // a debug toast and applies nothing.
                                    s = ConfigCipher.decrypt(context, s.getBytes());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    throw e;
                                }
                            }
                            syncConfig(context, s);
                        } catch (Throwable t) {
                            AndroidSdk.debugToast("无法解析下发的加密的文件, 请检查keystorehash是否正确！");
                        }
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                    }
                });

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ignores null input, a payload containing err, and any v_api that differs from apiVersion;
     * for example, while running v_api 4, a payload with v_api 5, or with no v_api (read as 0),
     * changes nothing. Errors are logged, never thrown.
     */
    public void syncConfig(Context context, String rawData) {
        try {
            Logger2.debug("SdkConfig", "SdkConfig#sync " + rawData);
            if (rawData == null) {
                return;
            }

            JSONObject json = new JSONObject(rawData);
            if (! json.has("err")) {
                int newApiVer = json.optInt("v_api");
                if (newApiVer != this.apiVersion) {
                    return;
                }

                Logger2.warn("SdkConfig", "New grid applied: " + json.toString());
                applyConfig(json);
                FileCache cache = FileCache.instance;
                // Applied before saving, so a failed write still leaves the new values active in
                // memory; a successful write becomes what the next init reads first.
                if (! cache.writeCache(this.configFileName, rawData.getBytes(), false)) {
                    if (Logger2.level <= Log.ERROR) {
                        Logger2.log(Log.ERROR, "SdkConfig", "SDKConfig saved failed", null);
                    }
                    AndroidSdk.debugToast("SDkConfig saved failed");
                } else {
                    AndroidSdk.debugToast("SdkConfig updated");
                }
            }
        } catch (Throwable e) {
            Logger2.error("SdkConfig", "sync config exception", e);
            e.printStackTrace();
        }
    }

    public static class AdUnit {
        public int adType;
        public String name;
        public boolean enabled;

        public ArrayList<Placement> placements = new ArrayList<>();

        public static class Placement {
            public String placeId;

            public Placement(String adUnit, int adType) {
            }
        }

        public AdUnit(String adUnit, String adType) {
            this.name = adUnit;
            // banner maps to 3, full to 1, video to 2 and native to 5; any other string leaves
            // adType at 0.
            switch (adType) {
                case "banner":
                    this.adType = 3;
                    break;

                case "full":
                    this.adType = 1;
                    break;

                case "video":
                    this.adType = 2;
                    break;

                case "native":
                    this.adType = 5;
                    break;
            }

        }
    }

}
