/*
 * Keeps a process-wide catalog of downloadable packs (UK voices, US voices and pictures). One HTTP
 * request fetches all three, and the response is parsed into PackInfo lists. The getters never
 * block: while a list is absent they start load() and return null. The outcome arrives later
 * through the static listener list as onChecked(true) or onChecked(false), so callers register
 * with addLoadListener, call a getter, and call it again after a successful notification. A failed
 * load clears all three lists, so the next getter call sends a fresh request.
 */
package com.dalvelix.pyrus.db;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dalvelix.pyrus.ZMApplication;
import com.dalvelix.pyrus.listeners.OnCheckedListener;
import com.dalvelix.pyrus.db.storage.AppStorage;
import com.dalvelix.pyrus.lib.packdoanload.model.PackInfo;
import com.dalvelix.pyrus.network.ApiUrls;
import com.dalvelix.pyrus.util.LogUtil;
import com.dalvelix.pyrus.util.http.RequestHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PackCatalog {
    
    /**
     * Created lazily on the first getInstance call and then reused.
     */
    private static PackCatalog instance;
    
    /**
     * The three lists are assigned together from one response and cleared together on failure;
     * null means either not loaded yet or the last load failed.
     */
    private List<PackInfo> ukVoices;
    private List<PackInfo> usVoices;
    private List<PackInfo> pictures;
    /**
     * Stops a second request while one is in flight; load() sets it, and only onLoadSuccess or
     * onLoadFailed clears it.
     */
    private boolean loading = false;
    /**
     * Static and copy-on-write, so notifyListeners iterates a snapshot and a listener may remove
     * itself from inside onChecked.
     */
    private static List<OnCheckedListener> listeners = new CopyOnWriteArrayList<>();
    
    private PackCatalog() {}
    
    public static PackCatalog getInstance() {
        if ( instance == null ) {
            instance = new PackCatalog();
        }
        return instance;
    }
    
    /**
     * Returns false without adding when the listener is already registered, so a listener is
     * notified once per load.
     */
    public static boolean addLoadListener( OnCheckedListener listener ) {
        if ( !listeners.contains( listener ) ) {
            listeners.add( listener );
            return true;
        }
        return false;
    }
    
    public static void removeLoadListener( OnCheckedListener listener ) {
        if ( listeners.contains( listener ) ) {
            listeners.remove( listener );
        }
    }
    
    /**
     * Returns null on the first call and starts the fetch; getUsVoiceList and getPictureList
     * follow the same pattern and share the single request.
     */
    public List<PackInfo> getUkVoiceList() {
        if ( ukVoices == null ) {
            load();
            return null;
        } else {
            return ukVoices;
        }
    }
    
    public List<PackInfo> getUsVoiceList() {
        if ( usVoices == null ) {
            load();
            return null;
        } else {
            return usVoices;
        }
    }
    
    public List<PackInfo> getPictureList() {
        if ( pictures == null ) {
            load();
            return null;
        } else {
            return pictures;
        }
    }
    
    /**
     * Calls made while loading is true return at once, so several getters called back to back
     * produce one request.
     */
    private synchronized void load() {
        if ( loading ) {
            return;
        }
        loading = true;
        LogUtil.logError( ">>>>>>>>>>>>>>>>>>>>>>  to load  >>>>>>>>>>>>>>>>>>>>>>>>>" );
        
        RequestHelper.getInstance( ZMApplication.context ).request(
                ApiUrls.PACK_LIST,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse( String response ) {
                        try {
                            JSONObject json = new JSONObject( response );
                            // A missing key or a false "success" ends in onLoadFailed, and lists
                            // assigned before an exception are cleared there as well.
                            if ( json.getBoolean( "success" ) ) {
                                ukVoices = parseList( json.getString( "uk_voice" ) );
                                usVoices = parseList( json.getString( "us_voice" ) );
                                pictures = parseList( json.getString( "pics" ) );
                                // parseList returns null when its text is not a JSON array, so one
                                // unparseable section fails the whole load.
                                if ( ukVoices != null && usVoices != null && pictures != null ) {
                                    onLoadSuccess();
                                } else {
                                    onLoadFailed();
                                }
                            } else {
                                onLoadFailed();
                            }
                        } catch ( JSONException e ) {
                            e.printStackTrace();
                            onLoadFailed();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse( VolleyError error ) {
                        onLoadFailed();
                    }
                },
                new HashMap<String, String>()
        );
    }
    
    private void onLoadSuccess() {
        loading = false;
        notifyListeners( true );
    }
    
    private void onLoadFailed() {
        loading = false;
        ukVoices = null;
        usVoices = null;
        pictures = null;
        notifyListeners( false );
    }
    
    private void notifyListeners( boolean success ) {
        for ( OnCheckedListener listener : listeners ) {
            listener.onChecked( success );
        }
    }
    
    /**
     * Returns null when the text is not a JSON array. A bad element does not fail the list:
     * parseItem yields null for it, and that null is stored as an entry.
     */
    public List<PackInfo> parseList( String responseString ) {
        try {
            JSONArray array = new JSONArray( responseString );
            List<PackInfo> packInfoList = new ArrayList<>();
            for ( int i = 0; i < array.length(); i++ ) {
                packInfoList.add( parseItem( array.getJSONObject( i ) ) );
            }
            return packInfoList;
        } catch ( Exception e ) {
            e.printStackTrace();
            return null;
        }
    }
    
    /**
     * Returns null when any field is missing or has the wrong type. The postfix is the "packname"
     * value with a leading dot, so "zip" becomes ".zip". The download and unzip folders are read
     * from AppStorage at parse time.
     */
    private PackInfo parseItem( JSONObject object ) {
        try {
            String md5 = object.getString( "md5" );
            String showName = object.getString( "showName" );
            String showDescription = object.getString( "showDescription" );
            long fileSize = object.getLong( "fileSize" );
            String downloadUrl = object.getString( "downloadUrl" );
            String postfix = "."+ object.getString( "packname" );
            String saveFolder = AppStorage.getInstance().getDownloadPath();
            String unZipFolderPath = AppStorage.getInstance().getRootPath();
            PackInfo info = new PackInfo(
                    md5,
                    showName,
                    showDescription,
                    fileSize,
                    downloadUrl,
                    postfix,
                    saveFolder,
                    unZipFolderPath,
                    null
            );
            
            return info;
        } catch ( Exception e ) {
            e.printStackTrace();
            return null;
        }
    }
    
    
}
